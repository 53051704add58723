/*
 * Binds SeminarInfo items into banner cards showing an image, the title and a count label, built
 * as getNumber plus "个故事" (stories). Collect, image, download and play are registered as child
 * click targets for the base adapter's child-click listener. Both setters store playback state and
 * call notifyDataSetChanged, which rebinds every visible card.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class SeminarInfoBannerAdapter extends BaseQuickAdapter<SeminarInfo, BaseViewHolder> {


    /**
     * Starts at -1 and holds that value until setCurentPlayTalenID is called.
     */
    private int curentPlayTalenID = -1;
    private boolean isPasue = false;

    public SeminarInfoBannerAdapter(int layoutResId, List<SeminarInfo> data) {
        super(layoutResId, data);
    }

    public SeminarInfoBannerAdapter(List<SeminarInfo> data) {
        super(R.layout.item_suggest_banner_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SeminarInfo item) {
        item.getImg();
        ImageView imageView = helper.getView(R.id.riv_main_img);
        ImageViewUtils.loadImage(mContext, imageView, item);
        helper.setText(R.id.tv_tatlen_title, item.getTitle());
        helper.setText(R.id.tv_tatlen_playnum, item.getNumber() + "个故事");
        helper.addOnClickListener(R.id.iv_talen_colect);
        helper.addOnClickListener(R.id.riv_main_img);
        helper.addOnClickListener(R.id.iv_talen_download);
        helper.addOnClickListener(R.id.iv_talen_paly);
    }


    /**
     * Calls notifyDataSetChanged after storing the id, so every visible card runs convert again.
     */
    public void setCurentPlayTalenID(int curentPlayTalenID) {
        this.curentPlayTalenID = curentPlayTalenID;
        notifyDataSetChanged();
    }

    public int getCurentPlayTalenID() {
        return curentPlayTalenID;
    }

    public void setPasue(boolean pasue) {
        isPasue = pasue;
        notifyDataSetChanged();
    }
}
