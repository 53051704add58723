package com.tallaria.talens.suggest.bean;

/**
 * 服务器返回：是否成功、状态码（"0x1002" 表示登录失效）、消息和数据；与SDK的DataResultBean相同
 */
public class DataResultBean<T> extends com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<T> {
}
