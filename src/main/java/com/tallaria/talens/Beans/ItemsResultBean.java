/*
 * Adds a typed list of items to the base result fields; items has only a getter, so it is filled
 * by parsing.
 */
package com.tallaria.talens.Beans;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;

import java.util.List;

/**
 * 分页列表的返回：是否成功、状态码、消息和本页的条目
 */
public class ItemsResultBean<T> extends ResultBean {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
