/*
 * Binds each TalensTypesInfo to a row showing its name above a nested RecyclerView laid out as a
 * three-column grid with 1dp spacing. It also holds a click listener set through setListener.
 */
package com.tallaria.talens.ui.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensTypesInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.widget.GridSpacingItemDecoration;
import com.gtdev5.geetolsdk.mylibrary.util.DensityUtils;

import java.util.List;

/**
 * 标签父项适配器
 */
public class TalensTypeAdapter extends BaseQuickAdapter<TalensTypesInfo, BaseViewHolder> {


    private TalensTypeAdapterItemOnClickListener listener;
    public void setListener(TalensTypeAdapterItemOnClickListener listener) {
        this.listener = listener;
    }

    public TalensTypeAdapter(int layoutResId, @Nullable List<TalensTypesInfo> data) {
        super(layoutResId, data);
    }

    public TalensTypeAdapter(@Nullable List<TalensTypesInfo> data) {
        super(R.layout.item_talens_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalensTypesInfo item) {
        helper.setText(R.id.tv_type, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.rv_in);
        // A fresh GridLayoutManager is set on every bind, replacing the one a recycled row already
        // had.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // recycled views already carry the decoration
        if (recyclerView.getItemDecorationCount() == 0) {
            // The 1dp spacing is converted to pixels for the current screen density before the
            // decoration is built.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.Dp2Px(mContext, 1), false));
        }

    }
}
