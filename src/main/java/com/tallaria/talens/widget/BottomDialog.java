/*
 * Shows a full-width dialog at the bottom of the screen whose layout is set in the constructor, so
 * its views can be found and wired before show(). Every id in listenedItems gets this dialog as
 * its click listener. onClick passes the dialog and the clicked view to the one registered
 * callback, and the dialog never closes itself.
 */
package com.tallaria.talens.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.R;

/**
 * 从屏幕底部弹出、铺满宽度的对话框：内容是 layoutResID，listenedItems 里的每个 view 被点击时
 * 交给 OnCenterItemClickListener（由回调决定是否关闭）
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(BottomDialog dialog, View view);
    }

    private OnCenterItemClickListener listener;

    public BottomDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.WidgetsBottomDialog);
        setContentView(layoutResID);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each id must exist in the layout, because the lookup result is used without a null
        // check.
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /** 给内容里 id 为 rvId 的 RecyclerView 装上布局管理器和适配器 */
    public void initRecyclerView(int rvId, BaseQuickAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        // Can be called right after construction, since the content is already set; rvId must name
        // a RecyclerView.
        RecyclerView recyclerView = findViewById(rvId);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Passing the clicked view lets one callback tell the items apart by id; with no
            // callback set, clicks are ignored.
            listener.OnCenterItemClick(this, view);
        }
    }
}
