/*
 * Shows TalensInfo items as list rows with a delete button and, in manager mode, a selection
 * marker. convert fills the image, VIP badge, title, info, space-joined tags and play count, then
 * picks the marker image by checking whether the row's adapter position is in choseid. addChoose
 * records a position and redraws that row. setMangerMode flips the mode and redraws every row, so
 * all markers appear or vanish together.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ColectionListAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {
    /**
     * Holds adapter positions, not item identities; getChoseid hands out this same list, and
     * addChoose adds without checking, so a position added twice is stored twice.
     */
    List<Integer> choseid = new ArrayList<>();
    private  boolean isMangerMode = false;


    public ColectionListAdapter(int layoutResId, List<TalensInfo> data) {
        super(layoutResId, data);
    }

    public ColectionListAdapter(List<TalensInfo> data) {
        super(R.layout.item_talens_common_info_layout1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {
        ImageView imageView = helper.getView(R.id.iv_taleninfo_icon);
        ImageViewUtils.loadImage(mContext,imageView,item);
        // Both branches set the badge because rows are recycled; a price above zero, such as 1.5,
        // shows it, and zero or less hides it.
        if (item.getPrice()>0.0f){

            helper.setVisible(R.id.iv_taleninfo_vip_icon,true);
        }else{

            helper.setVisible(R.id.iv_taleninfo_vip_icon,false);
        }
        helper.setText(R.id.tv_taleninfo_title,item.getTitle());
        helper.setText(R.id.tv_taleninfo_info,item.getInfo());
        StringBuilder sb = new StringBuilder();
        // Each tag is followed by a space, so tags a and b give "a b " with a trailing space; the
        // suffix "次" on the play count means times.
        for (String tag : item.getTag()) {
            sb.append(tag).append(" ");
        }
        helper.setText(R.id.tv_taleninfo_tag,sb.toString());
        helper.setText(R.id.tv_taleninfo_pnum,item.getPlaynum()+"次");
        helper.setVisible(R.id.iv_taleninfo_delete,true);
        // Registers the delete icon as a child click target, so a tap reaches the adapter's
        // item-child click listener with this row's position.
        helper.addOnClickListener(R.id.iv_taleninfo_delete);

        if(isMangerMode){
            helper.setVisible(R.id.cb_taleninfo_choose,true);
            if(choseid.contains(helper.getAdapterPosition())){
                helper.setImageResource(R.id.cb_taleninfo_choose,R.mipmap.dergty);
            }else{
                helper.setImageResource(R.id.cb_taleninfo_choose,R.mipmap.asdahg);
            }
        }else{
            helper.setVisible(R.id.cb_taleninfo_choose,false);
        }

    }

    public List<Integer> getChoseid() {
        return choseid;
    }

    public void addChoose(int pos){
        choseid.add(pos);
        notifyItemChanged(pos);

    }

    public void setMangerMode(boolean isManger) {
        this.isMangerMode = isManger;
        notifyDataSetChanged();
    }
}
