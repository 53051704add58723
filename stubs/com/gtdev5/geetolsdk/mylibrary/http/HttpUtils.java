// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the requests to the maker's server,
// sent for real with okhttp3 to the backend stand-in (stubs/backend).
package com.gtdev5.geetolsdk.mylibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs with okhttp3 (async). The body is parsed with Gson into the callback's type; every
 * callback runs on the main thread. Each request carries the device, the app version and the
 * logged-in user (Utils.setLoginInfo).
 */
public class HttpUtils {

    /** The one setting: the backend's address (system property talens.backend). */
    public static final String BASE_URL = System.getProperty("talens.backend", "http://127.0.0.1:18080/");
    /** WeChat's web API host; post() sends its calls to the backend's stand-in unless talens.weixin says otherwise. */
    private static final String WEIXIN_HOST = "https://api.weixin.qq.com/";
    private static final String WEIXIN_TARGET = System.getProperty("talens.weixin", BASE_URL + "weixin/");

    private static HttpUtils instance;
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /** Device, package, version and the logged-in user's id and key. */
    public static Map<String, String> getCommonParams() {
        Context context = Utils.getApplication();
        Map<String, String> map = new HashMap<>();
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("device", device == null ? "unknown" : device);
        map.put("appname", context.getPackageName());
        map.put("ver", Utils.getVersion(context));
        map.put("user_id", Utils.getUserId());
        map.put("ukey", Utils.getUserKey());
        return map;
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = getCommonParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public void postRegister(BaseCallback<?> callback) {
        send(BASE_URL + "api/register", params(), callback, null);
    }

    /** The app configuration; a successful one is saved in DataSaveUtils before onSuccess runs. */
    public void postUpdate(BaseCallback<?> callback) {
        send(BASE_URL + "api/update", params(), callback, body -> {
            UpdateBean bean = gson.fromJson(body, UpdateBean.class);
            if (bean != null && bean.getIssucc()) {
                DataSaveUtils.getInstance().saveAppData(bean);
            }
        });
    }

    /** The OSS upload parameters; kept for Utils.getAliOssParam(). */
    public void getAliOss(BaseCallback<?> callback) {
        send(BASE_URL + "api/aliOss", params(), callback, body -> {
            JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = obj.get("data");
            if (obj.get("issucc").getAsBoolean() && data != null) {
                SpUtils.getInstance().putString(Utils.KEY_ALI_OSS, data.toString());
            }
        });
    }

    /** Version check: the server compares the version sent with its newest. */
    public void postNews(BaseCallback<?> callback) {
        send(BASE_URL + "api/news", params(), callback, null);
    }

    /** Asks for an SMS code; the answer's code is the key that the login then sends with it. */
    public void getVarCode(String tel, String tpl, String sign, BaseCallback<?> callback) {
        send(BASE_URL + "api/varcode", params("tel", tel, "tpl", tpl, "sign", sign), callback, null);
    }

    public void userCodeLogin(String tel, String code, String key, BaseCallback<?> callback) {
        send(BASE_URL + "api/codeLogin", params("tel", tel, "code", code, "key", key), callback, null);
    }

    public void wechatLogin(String openid, String nickname, String sex, String headimgurl, BaseCallback<?> callback) {
        send(BASE_URL + "api/wechatLogin", params("openid", openid, "nickname", nickname, "sex", sex,
                "headimgurl", headimgurl), callback, null);
    }

    /** Alipay order (pway 2). */
    public void postOrder(int type, int gid, double amount, int pway, BaseCallback<?> callback) {
        send(BASE_URL + "api/order", params("type", String.valueOf(type), "gid", String.valueOf(gid),
                "amount", String.valueOf(amount), "pway", String.valueOf(pway)), callback, null);
    }

    /** WeChat Pay order (pway 1). */
    public void PostOdOrder(int type, int gid, double amount, int pway, BaseCallback<?> callback) {
        send(BASE_URL + "api/order", params("type", String.valueOf(type), "gid", String.valueOf(gid),
                "amount", String.valueOf(amount), "pway", String.valueOf(pway)), callback, null);
    }

    /** A plain form POST to any URL (WeChat's web calls go to the backend's stand-in of them). */
    public void post(String url, Map<String, String> map, BaseCallback<?> callback) {
        if (url.startsWith(WEIXIN_HOST)) {
            url = WEIXIN_TARGET + url.substring(WEIXIN_HOST.length());
        }
        send(url, map, callback, null);
    }

    private interface BodyHook {
        void onBody(String body);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(String url, Map<String, String> map, BaseCallback callback, BodyHook hook) {
        FormBody.Builder form = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        handler.post(callback::onRequestBefore);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    handler.post(() -> callback.onError(response, response.code(),
                            new IOException("HTTP " + response.code())));
                    return;
                }
                Object bean;
                try {
                    String body = response.body().string();
                    if (hook != null) {
                        hook.onBody(body);
                    }
                    bean = callback.mType == String.class ? body : gson.fromJson(body, callback.mType);
                } catch (Exception e) {
                    handler.post(() -> callback.onError(response, response.code(), e));
                    return;
                }
                handler.post(() -> callback.onSuccess(response, bean));
            }
        });
    }
}
