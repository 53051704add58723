/*
 * A CenterDialog with two helpers for the logout form; whether it can be cancelled is set at
 * construction.
 */
package com.tallaria.talens.feedback;

import android.content.Context;
import android.widget.EditText;

import com.tallaria.talens.widget.CenterDialog;

/**
 * 注销账号时输入手机号和验证码的对话框：在居中对话框之上可读取输入框文字、设置控件可用状态
 */
public class LogoutDialog extends CenterDialog {

    public LogoutDialog(Context context, int layoutResID, int[] listenedItems, boolean isCancelable) {
        super(context, layoutResID, listenedItems);
        setCancelable(isCancelable);
    }

    public String getEditText(int id) {
        // The id must name an EditText. The text comes back trimmed, so input of only spaces reads
        // as empty.
        EditText editText = findViewById(id);
        return editText.getText().toString().trim();
    }

    public void setEnabled(int id, boolean enabled) {
        findViewById(id).setEnabled(enabled);
    }
}
