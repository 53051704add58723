/*
 * Single-choice list of strings where the row equal to curent_type gets the accent colour and a
 * visible marker. Selection is tracked both as a value (curent_type) and as an index (curent_pos),
 * and changing it refreshes only the old and new rows.
 */
package com.tallaria.talens.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;

import java.util.List;

public class TypeChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String curent_type;
    private int curent_pos;

    public TypeChooseAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public TypeChooseAdapter(@Nullable List<String> data) {
        super(R.layout.item_choose_type_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_state, item);
        // Rows are compared by string value, so if the list holds duplicate strings, all of them
        // are highlighted.
        if (curent_type.equals(item)) {
            helper.setTextColor(R.id.tv_state,mContext.getResources().getColor(R.color.colorAccent));
            helper.setVisible(R.id.iv_state, true);
        } else {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#595959"));
            helper.setVisible(R.id.iv_state, false);
        }
    }

    public String getCurent_type() {
        return curent_type;
    }

    /**
     * One pass finds the old type's index (t_pos) and the new type's index (curent_pos). With data
     * A, B, C, current A, and new value C, t_pos is 0 and curent_pos is 2, so rows 0 and 2 redraw.
     * If the old value is not found, t_pos stays 0.
     */
    public void setCurent_type(String curent_type) {
        int t_pos = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).equals(this.curent_type)) {
                t_pos = i;
            } else if (mData.get(i).equals(curent_type)) {
                this.curent_pos = i;
            }
        }

        this.curent_type = curent_type;
        // The size checks keep notifyItemChanged within the list's range.
        if(mData.size() > t_pos) {
            notifyItemChanged(t_pos);
        }

        if(mData.size() > curent_pos){
            notifyItemChanged(curent_pos);
        }
    }

    public int getCurent_pos() {
        return curent_pos;
    }

    /**
     * Selects by index by looking up the string at that position, so the index must be within
     * mData.
     */
    public void setCurent_pos(int curent_pos) {
        setCurent_type(mData.get(curent_pos));
    }
}
