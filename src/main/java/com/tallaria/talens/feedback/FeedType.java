/*
 * A selectable feedback type: the type string is fixed at construction and only checked can
 * change, so a list can track the picked entry.
 */
package com.tallaria.talens.feedback;

/**
 * 反馈类型：名称（发送给服务器的 type）和是否选中。
 */
public class FeedType {
    private String type;
    private boolean checked;

    public FeedType(String type, boolean checked) {
        this.type = type;
        this.checked = checked;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
