/*
 * An immutable event carrying one int code, set at construction, that subscribers branch on.
 */
package com.tallaria.talens.Beans;

/**
 * EventBus 消息，what 区分事件（如 1107：分类数据已更新）
 */
public class MessageEvent {
    private int what;

    public MessageEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
