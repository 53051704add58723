/*
 * Lists Gds purchase options, each showing a price chosen by the payment type that
 * PayUtil.checkType reports, a struck-through original price, a name and a remark. The row at
 * curent_pos is drawn with a selected background, icon and text colours. setCurent_pos refreshes
 * the old and new rows, and replaceData resets the selection to the first row, so both ways of
 * changing data keep exactly one highlighted row.
 */
package com.tallaria.talens.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.R;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.PayUtil;

import java.util.Collection;
import java.util.List;

public class VipGoodsAdapter extends BaseQuickAdapter<Gds, BaseViewHolder> {
    /**
     * Defaults to 0 through field initialisation whichever constructor runs, so the first item
     * starts selected.
     */
    private int curent_pos;

    public VipGoodsAdapter(int layoutResId, @Nullable List<Gds> data) {
        super(layoutResId, data);
        if(data != null && data.size() > 0){
            this.curent_pos = 0;
        }

    }

    public VipGoodsAdapter(@Nullable List<Gds> data) {
        super(R.layout.item_vip_goods_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gds item) {
        // WeChat-only goods show getXwprice, goods payable through Alipay show getPrice, and
        // NO_PAY goods show an error text instead of a price. Any other result sets no price text.
        switch (PayUtil.checkType(item)){
            case ONLY_WECHAT:
                helper.setText(R.id.tv_charge, item.getXwprice()+"元");
                break;
            case BOTH_ZFB_WECHAT:
                helper.setText(R.id.tv_charge, item.getPrice()+"元");
                break;
            case NO_PAY:
                helper.setText(R.id.tv_charge, "数据错误");
                break;
            case ONLY_ZFB:
                helper.setText(R.id.tv_charge, item.getPrice()+"元");
                break;

        }
        helper.setText(R.id.tv_old_charge, item.getOriginal()+"元");
        TextView tv = helper.getView(R.id.tv_old_charge);
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间线
        helper.setText(R.id.tv_goods_title, item.getName());
        helper.setText(R.id.tv_goods_info,item.getRemark());
        if (helper.getAdapterPosition() == curent_pos) {
            helper.setImageResource(R.id.imageView2, R.mipmap.drtgdt);
            helper.setBackgroundRes(R.id.cl, R.drawable.shape_item_vip_choose);
            helper.setTextColor(R.id.tv_goods_title, Color.parseColor("#72501A"));
            helper.setTextColor(R.id.tv_old_charge, Color.parseColor("#72501A"));
            helper.setTextColor(R.id.tv_charge, Color.parseColor("#72501A"));
            helper.setTextColor(R.id.tv_goods_info,Color.parseColor("#72501A"));
        } else {
            helper.setImageResource(R.id.imageView2, R.mipmap.u7iy);
            helper.setBackgroundRes(R.id.cl, R.drawable.shape_item_vip_no_choose);
            helper.setTextColor(R.id.tv_goods_title, Color.parseColor("#727261"));
            helper.setTextColor(R.id.tv_old_charge, Color.parseColor("#727261"));
            // The price keeps the same colour whether or not the row is selected.
            helper.setTextColor(R.id.tv_charge, Color.parseColor("#72501A"));
            helper.setTextColor(R.id.tv_goods_info,Color.parseColor("#615173"));
        }
        // The top icon depends only on being at position 0, not on the selection.
        if(helper.getAdapterPosition() == 0){
            helper.setVisible(R.id.iv_icon_top,true);
        }else{
            helper.setVisible(R.id.iv_icon_top,false);
        }
    }

    public int getCurent_pos() {
        return curent_pos;
    }

    /**
     * Refreshes the old and the new row; going from 0 to 2 redraws rows 0 and 2.
     */
    public void setCurent_pos(int curent_pos) {
        int temp = this.curent_pos;
        this.curent_pos = curent_pos;
        notifyItemChanged(temp);
        notifyItemChanged(curent_pos);
    }

    @Override
    public void replaceData(@NonNull Collection<? extends Gds> data) {
        // The reset comes before super.replaceData so that the rebind it triggers already draws
        // the first row as selected.
        this.curent_pos = 0;
        super.replaceData(data);
    }
}
