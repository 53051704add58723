/*
 * Two callbacks with no arguments; an implementer must supply both, one for each button.
 */
package com.tallaria.talens.widget;

/**
 * 提示对话框的两个按键回调
 */
public interface OnDialogClickListener {
    void OnDialogOK();

    void OnDialogExit();
}
