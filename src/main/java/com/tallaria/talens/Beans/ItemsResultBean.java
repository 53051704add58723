package com.tallaria.talens.Beans;

import java.util.List;

/**
 * 分页列表的返回：是否成功、状态码、消息和本页的条目
 */
public class ItemsResultBean<T> {
    private boolean issucc;
    private String code;
    private String msg;
    private List<T> items;

    public boolean isIssucc() {
        return issucc;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getItems() {
        return items;
    }
}
