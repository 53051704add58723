/*
 * Runs the startup chain and hands off to the subclass at the end. A subclass calls initData,
 * which posts device registration. When registration succeeds, the app config is requested, saved,
 * and the agreement version is recorded from it; then the subclass loads OSS data and jumps on.
 * Network failures, error responses and unsuccessful results all open one non-cancellable dialog.
 * Its retry button restarts the chain from registration, and its other button finishes the
 * activity.
 */
package com.tallaria.talens.ui.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.tallaria.talens.R;
import com.tallaria.talens.widget.CenterDialog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动页基类：注册设备、获取应用配置并保存，成功后交给子类跳转；失败时提示重试
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    private CenterDialog mRestartDialog;

    //配置获取完成，进入下一页
    protected abstract void jumpToNext();

    protected abstract int getLayoutID();

    //获取阿里云OSS参数
    protected abstract void getAliOssData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }

    /**
     * 注册设备，然后获取配置
     */
    protected void initData() {
        // initData is not called from onCreate, so the subclass decides when the chain starts.
        // Config is only requested after registration reports success.
        HttpUtils.getInstance().postRegister(new RestartOnFailure<ResultBean>() {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean != null && resultBean.isIssucc()) {
                    getUpdate();
                } else {
                    showRestartDialog();
                }
            }
        });
    }

    private void getUpdate() {
        HttpUtils.getInstance().postUpdate(new RestartOnFailure<UpdateBean>() {
            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                if (updateBean != null && updateBean.getIssucc()) {
                    DataSaveUtils.getInstance().saveAppData(updateBean);
                    //记录用户同意时的协议版本（开关S1914474的val2），协议变化后需重新同意
                    for (Swt swt : DataSaveUtils.getInstance().getSwt()) {
                        if ("S1914474".equals(swt.getCode())) {
                            SpUtils.getInstance().putString("last_user", swt.getVal2());
                        }
                    }
                    // The OSS hook is called first and jumpToNext right after it, both on the same
                    // callback.
                    getAliOssData();
                    jumpToNext();
                } else {
                    showRestartDialog();
                }
            }
        });
    }

    //请求失败时提示重试
    private abstract class RestartOnFailure<T> extends BaseCallback<T> {
        @Override
        public void onRequestBefore() {
        }

        /**
         * Transport failures and error responses take the same path as an unsuccessful result, so
         * every request in the chain ends either in the next step or in the retry dialog.
         */
        @Override
        public void onFailure(Request request, Exception e) {
            showRestartDialog();
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            showRestartDialog();
        }
    }

    /**
     * 获取配置失败，提示重试或退出
     */
    protected void showRestartDialog() {
        // No dialog is shown once the activity is finishing, for example after the user pressed
        // exit.
        if (isFinishing()) return;
        // The dialog is built once and reused, so repeated failures show the same dialog instead
        // of stacking new ones.
        if (mRestartDialog == null) {
            mRestartDialog = new CenterDialog(this, R.layout.dialog_tip_2_bt_layout, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
            mRestartDialog.setOnCenterClickListener((dialog, view) -> {
                dialog.dismiss();
                // Retry dismisses the dialog and runs the whole chain again from registration, not
                // just the step that failed.
                if (view.getId() == R.id.dialog_bt_ok) {
                    initData();
                } else {
                    finish();
                }
            });
            mRestartDialog.setCancelable(false);
        }
        mRestartDialog.show();
        mRestartDialog.setText(R.id.dialog_tv_title, "提示");
        mRestartDialog.setText(R.id.dialog_tv_text, "获取数据失败，请检查网络后重试");
        mRestartDialog.setText(R.id.dialog_bt_ok, "重试");
        mRestartDialog.setText(R.id.dialog_bt_dis, "退出");
    }

    //Android 10及以上需要的权限
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    //Android 9及以下需要的权限
    protected String[] getPermissions28() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
