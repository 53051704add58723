package com.tallaria.talens.suggest.bean;

/**
 * 服务器返回：是否成功、状态码（"0x1002" 表示登录失效）、消息和数据
 */
public class DataResultBean<T> {
    private boolean issucc;
    private String code;
    private String msg;
    private T data;

    public boolean getIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
