package com.tallaria.talens.http;

import com.blankj.utilcode.util.EncryptUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.tallaria.talens.Beans.LoginDataBean;

import org.robolectric.shadows.ShadowLooper;

import okhttp3.Request;
import okhttp3.Response;

/** A callback that keeps the answer; await() pumps the main looper until it came (use as new Got<Bean>() {}). */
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

    /** Starts the backend; on a free port unless talens.backend is set (other worktrees run tests too). */
    public static void startBackend() {
        if (System.getProperty("talens.backend") == null) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                System.setProperty("talens.backend", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        backend.BackendServer.start();
    }

    public T await() {
        await(() -> done);
        if (error != null) {
            throw new AssertionError(error);
        }
        return bean;
    }

    /** Pumps the main looper until the condition holds (10 s at most). */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
