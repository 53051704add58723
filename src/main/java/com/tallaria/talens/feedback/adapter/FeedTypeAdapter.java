/*
 * Binds each FeedType to one row, showing its type text and choosing background and text color
 * from its checked flag. The flag is read only while a row is bound, so a change shows only after
 * that row is rebound.
 */
package com.tallaria.talens.feedback.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;
import com.tallaria.talens.feedback.FeedType;

import java.util.List;

/**
 * 反馈类型的单选列表，选中的一项高亮
 */
public class FeedTypeAdapter extends BaseQuickAdapter<FeedType, BaseViewHolder> {

    public FeedTypeAdapter(List<FeedType> data) {
        // The item layout passed here must contain the tv_type view that convert looks up.
        super(R.layout.item_feed_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedType item) {
        TextView typeView = helper.getView(R.id.tv_type);
        typeView.setText(item.getType());
        // Background and color are both set in every branch because a recycled row would otherwise
        // keep the previous item's look. Checked rows get white text on the checked shape; all
        // others get the feedback_text color on the unchecked shape.
        typeView.setBackgroundResource(item.isChecked() ? R.drawable.shape_feed_type_checked : R.drawable.shape_feed_type_unchecked);
        typeView.setTextColor(item.isChecked() ? Color.WHITE : ContextCompat.getColor(typeView.getContext(), R.color.feedback_text));
    }
}
