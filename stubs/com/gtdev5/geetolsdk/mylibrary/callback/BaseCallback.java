// Stand-in for the maker's SDK (com.gtdev5.geetolsdk, not served): the request callback.
package com.gtdev5.geetolsdk.mylibrary.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback of HttpUtils; every method runs on the main thread. T is the bean the body is parsed
 * into (String gives the raw body).
 */
public abstract class BaseCallback<T> {

    /** The type of T, read from the subclass's generic superclass. */
    public Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public abstract void onRequestBefore();

    public abstract void onFailure(Request request, Exception e);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int errorCode, Exception e);
}
