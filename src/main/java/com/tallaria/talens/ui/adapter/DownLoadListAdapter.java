/*
 * Lists DownLoadTalens entries as rows with a delete button and a manager-mode selection marker,
 * reading every display field from each entry's wrapped TalensInfo. convert also shows a
 * completion label from the entry's download state. addChoose and setMangerMode trigger redraws
 * that re-run convert, which reads choseid and isMangerMode. getTalens unwraps the current data
 * into plain TalensInfo objects.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.DownLoadTalens;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadListAdapter extends BaseQuickAdapter<DownLoadTalens, BaseViewHolder> {
    /**
     * Holds adapter positions rather than entries; a position added twice appears twice, and
     * inserting or removing rows does not shift the stored numbers.
     */
    List<Integer> choseid = new ArrayList<>();
    private  boolean isMangerMode = false;
    public DownLoadListAdapter(int layoutResId, List<DownLoadTalens> data) {
        super(layoutResId, data);
    }

    public DownLoadListAdapter(List<DownLoadTalens> data) {
        super(R.layout.item_talens_common_info_layout1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownLoadTalens item) {
        ImageView imageView = helper.getView(R.id.iv_taleninfo_icon);
        ImageViewUtils.loadImage(mContext,imageView,item.getTalensInfo());
        // A price above 0.0f shows the VIP badge; both branches run, so a recycled row never keeps
        // another item's badge.
        if (item.getTalensInfo().getPrice()>0.0f){

            helper.setVisible(R.id.iv_taleninfo_vip_icon,true);
        }else{

            helper.setVisible(R.id.iv_taleninfo_vip_icon,false);
        }
        helper.setText(R.id.tv_taleninfo_title,item.getTalensInfo().getTitle());
        helper.setText(R.id.tv_taleninfo_info,item.getTalensInfo().getInfo());
        StringBuilder sb = new StringBuilder();
        for (String tag : item.getTalensInfo().getTag()) {
            sb.append(tag).append(" ");
        }
        helper.setText(R.id.tv_taleninfo_tag,sb.toString());
        helper.setText(R.id.tv_taleninfo_pnum,item.getTalensInfo().getPlaynum()+"次");
        helper.setVisible(R.id.iv_taleninfo_delete,true);
        helper.addOnClickListener(R.id.iv_taleninfo_delete);

        if(isMangerMode){
            helper.setVisible(R.id.cb_taleninfo_choose,true);
            // The check uses the row's current adapter position, the same kind of number addChoose
            // stores.
            if(choseid.contains(helper.getAdapterPosition())){
                helper.setImageResource(R.id.cb_taleninfo_choose,R.mipmap.dergty);
            }else{
                helper.setImageResource(R.id.cb_taleninfo_choose,R.mipmap.asdahg);
            }
        }else{
            helper.setVisible(R.id.cb_taleninfo_choose,false);
        }
        // The time view is made visible and reused as a status label; any state other than 8, such
        // as 0 or a negative value, reads "未完成" (unfinished).
        helper.setVisible(R.id.tv_taleninfo_ctime,true);
        // state 8 means the download has completed
        helper.setText(R.id.tv_taleninfo_ctime,item.getDownloadState() != 8?"未完成":"已完成");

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

    /**
     * Builds a new list in data order, one TalensInfo per entry; empty data gives an empty list,
     * and changing the returned list leaves the adapter's data untouched.
     */
    public List<TalensInfo> getTalens(){
        List<TalensInfo> result = new ArrayList<>();
        for (DownLoadTalens datum : getData()) {
            result.add(datum.getTalensInfo());
        }
        return result;
    }
}
