/*
 * Renders strings as tag chips. The first five positions get the accent background and colour, and
 * the rest are grey.
 */
package com.tallaria.talens.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;

import java.util.List;

public class FlowTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FlowTagAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public FlowTagAdapter(List<String> data) {
        super(R.layout.item_tagflow_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Positions 0 to 4 get the accent style, so position 4 is accent and 5 is grey; both
        // branches set background and colour because chips are recycled.
        if (helper.getAdapterPosition() <= 4) {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.shape_tag_acent_bg);
            helper.setTextColor(R.id.tv_tag, mContext.getResources().getColor(R.color.colorAccent));
        } else {
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.shape_tag_gre_bg);
            helper.setTextColor(R.id.tv_tag, mContext.getResources().getColor(R.color.color_text_gre));
        }
        helper.setText(R.id.tv_tag, item);
    }

}
