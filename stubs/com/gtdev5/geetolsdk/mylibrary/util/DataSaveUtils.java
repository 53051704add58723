// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the stored app configuration.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last UpdateBean (HttpUtils.postUpdate saves it) as JSON in SpUtils. */
public class DataSaveUtils {

    private static final String KEY_APP_DATA = "app_data";
    private static DataSaveUtils instance;

    public static synchronized DataSaveUtils getInstance() {
        if (instance == null) {
            instance = new DataSaveUtils();
        }
        return instance;
    }

    public void saveAppData(UpdateBean bean) {
        SpUtils.getInstance().putString(KEY_APP_DATA, GsonUtils.getStringFromBean(bean));
    }

    /** Null until the first configuration was saved. */
    public UpdateBean getUpdate() {
        return GsonUtils.getFromClass(SpUtils.getInstance().getString(KEY_APP_DATA), UpdateBean.class);
    }

    public List<Swt> getSwt() {
        UpdateBean bean = getUpdate();
        return bean == null || bean.getSwt() == null ? new ArrayList<>() : bean.getSwt();
    }

    public Contract getContract() {
        UpdateBean bean = getUpdate();
        return bean == null ? null : bean.getContract();
    }

    public String getContractNum() {
        Contract contract = getContract();
        return contract == null ? "" : contract.getNum();
    }
}
