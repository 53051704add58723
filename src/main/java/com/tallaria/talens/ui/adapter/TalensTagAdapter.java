/*
 * Binds each string to a tag view with a background picked at random from four drawables on every
 * bind, so a row can change colour when it is redrawn. If a colour array was given, its entry at
 * the same random index sets the text colour.
 */
package com.tallaria.talens.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;

import java.util.List;
import java.util.Random;

/**
 * 标签适配器
 */
public class TalensTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * bgs and colors are parallel arrays: colors[i] is the text colour used with background
     * bgs[i].
     */
    int[] bgs = {R.drawable.shape_tag_blue, R.drawable.shape_tag_green, R.drawable.shape_tag_red, R.drawable.shape_tag_yelow};
    int[] colors = null;
    Random random = new Random();

    public TalensTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public TalensTagAdapter(@Nullable List<String> data) {
        super(R.layout.item_tag_layout, data);
    }

    /**
     * colors holds colour resource ids, read through getColor, and must have exactly four entries
     * to match bgs.
     */
    public TalensTagAdapter(int[] colors, @Nullable List<String> data) {
        super(R.layout.item_tag_layout, data);
        this.colors = colors;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int index = random.nextInt(bgs.length);
        helper.setBackgroundRes(R.id.tv_tag, bgs[index]);
        // With three colours, for example, every bind throws; with null colours the text keeps the
        // layout's colour.
        if(colors != null && colors.length == bgs.length){
            helper.setTextColor(R.id.tv_tag,mContext.getResources().getColor(colors[index]));
        }
        else if(colors != null && colors.length != bgs.length){
            throw new IndexOutOfBoundsException("颜色数组与背景数组长度不匹配");
        }

        helper.setText(R.id.tv_tag, item);
    }
}
