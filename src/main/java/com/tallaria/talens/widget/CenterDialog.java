/*
 * Shows a centered dialog whose layout is set only in onCreate, which the platform runs on the
 * first show(); the constructor just stores the layout and the clickable ids. From then on, each
 * listed view sends its clicks through onClick to the registered callback, which receives this
 * dialog and the view.
 */
package com.tallaria.talens.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallaria.talens.R;

/**
 * 居中显示的对话框：布局由调用者给出，ids中的控件点击后回调OnCenterItemClickListener
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    private final int layoutResID;
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.CenterDialogStyle);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Transparent so that only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layoutResID);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is four fifths of the screen width, e.g. 1080 px gives 864 px; integer
        // division rounds down.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setAttributes(lp);
        // Each listed id must exist in the layout, because the lookup isn't checked for null.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置某个TextView的文字，需在show()之后调用
     */
    public void setText(int id, String text) {
        TextView view = findViewById(id);
        // Before show() no content is set and the lookup finds nothing, so the call is silently
        // ignored.
        if (view != null) view.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.OnCenterItemClick(this, view);
    }
}
