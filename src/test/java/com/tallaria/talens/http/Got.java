package com.tallaria.talens.http;

import com.blankj.utilcode.util.EncryptUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.tallaria.talens.AppTestBase;
import com.tallaria.talens.Beans.LoginDataBean;


import backend.BackendServer;
import okhttp3.Request;
import okhttp3.Response;

/** A callback that keeps the answer (use as new Got<Bean>() {}, so the bean type is known). */
public abstract class Got<T> extends BaseCallback<T> {
    public T bean;
    public Exception error;
    private boolean done;

    @Override
    public void onRequestBefore() {
    }

    @Override
    public void onFailure(Request request, Exception e) {
        error = e;
        done = true;
    }

    @Override
    public void onSuccess(Response response, T t) {
        bean = t;
        done = true;
    }

    @Override
    public void onError(Response response, int errorCode, Exception e) {
        error = e;
        done = true;
    }

    /** Logs in a shipped account by phone and password, as LoginActivity does. */
    public static void login(String tel) {
        Got<DataResultBean<LoginDataBean>> got = new Got<DataResultBean<LoginDataBean>>() {};
        TalenHttpUtils.PostLogin(tel, EncryptUtils.encryptMD5ToString("123456").toLowerCase(), got);
        if (!got.await().getIssucc()) {
            throw new AssertionError(got.bean.getMsg());
        }
        TalenHttpUtils.savaLoginInfo(got.bean.getData());
    }

    /** Makes the account a VIP member until 2099: only a test does this, no stand-in sells or grants VIP. */
    public static void member(String tel) {
        BackendServer.get().userByTel(tel).vip = "2099-12-31 23:59:59";
    }

    /** Runs the device until the answer came. */
    public T await() {
        AppTestBase.waitUntil(() -> done);
        if (error != null) {
            throw new AssertionError(error);
        }
        return bean;
    }
}
