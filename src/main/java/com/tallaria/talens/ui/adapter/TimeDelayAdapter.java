/*
 * Single-choice list of strings in which one row shows a checked icon and all others show an
 * unchecked one.
 */
package com.tallaria.talens.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;

import java.util.List;

public class TimeDelayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Position of the checked row; -1, the starting value, means no row is checked.
     */
    private int curent_p = -1;

    public int getCurent_p() {
        return curent_p;
    }

    /**
     * Refreshes both the previous and the new row, so only those two rebind. Moving from 1 to 3
     * redraws rows 1 and 3.
     */
    public void setCurent_p(int curent_p) {
        int temp = this.curent_p;
        this.curent_p = curent_p;
        notifyItemChanged(temp);
        notifyItemChanged(curent_p);
    }

    public TimeDelayAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public TimeDelayAdapter(@Nullable List<String> data) {
        super(R.layout.item_delaytime_set_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_delaytime, item);
        // The match is made against the row's adapter position, not against the string's value.
        if(helper.getAdapterPosition() == curent_p){
            helper.setImageResource(R.id.iv_check, R.mipmap.sadcs);
        }else {
            helper.setImageResource(R.id.iv_check, R.mipmap.qwerfd);
        }
    }
}
