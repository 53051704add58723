package com.tallaria.talens.feedback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tallaria.talens.R;

/**
 * 注销账号时输入手机号和验证码的对话框：ids中的控件点击后回调OnCenterItemClickListener，
 * 可读取输入框文字、设置文字和可用状态
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

    private final int layoutResID;
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public LogoutDialog(Context context, int layoutResID, int[] listenedItems, boolean isCancelable) {
        super(context, R.style.CenterDialogStyle);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        setCancelable(isCancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layoutResID);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(lp);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(LogoutDialog dialog, View view);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public String getEditText(int id) {
        EditText editText = findViewById(id);
        return editText.getText().toString().trim();
    }

    public void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
    }

    public void setEnabled(int id, boolean enabled) {
        findViewById(id).setEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.OnCenterItemClick(this, view);
    }
}
