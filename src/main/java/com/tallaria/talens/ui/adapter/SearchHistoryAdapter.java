/*
 * Shows search history strings, one per row. The delete icon is registered as a child click
 * target, so taps on it reach the adapter's item-child click listener with the row position.
 */
package com.tallaria.talens.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_history_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_info, item);
        helper.addOnClickListener(R.id.iv_delete);
    }

}
