/*
 * Adapter over TalensInfo built on BaseQuickAdapter. One constructor takes a row layout id and the
 * list, and the other passes only the list to the base class.
 */
package com.tallaria.talens.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;

import java.util.List;

public class CommonTalensListAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {
    public CommonTalensListAdapter(int layoutResId, List<TalensInfo> data) {
        super(layoutResId, data);
    }

    public CommonTalensListAdapter(List<TalensInfo> data) {
        super(data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {

    }


}
