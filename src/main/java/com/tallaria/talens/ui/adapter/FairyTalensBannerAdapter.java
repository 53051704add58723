/*
 * Binds TalensInfo items into banner cards showing a cover image, the title and a listened-count
 * label, built as the play number plus "人听过" (people listened). Four child views are registered
 * for clicks, so the base adapter's child-click listener receives taps on collect, image, download
 * and play. The two setters store playback state and call notifyDataSetChanged, which re-runs
 * convert for every visible card.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class FairyTalensBannerAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {


    /**
     * Starts at -1 and holds that value until setCurentPlayTalenID is called.
     */
    private int curentPlayTalenID = -1;
    private boolean isPasue = false;

    public FairyTalensBannerAdapter(int layoutResId, List<TalensInfo> data) {
        super(layoutResId, data);
    }

    public FairyTalensBannerAdapter(List<TalensInfo> data) {
        super(R.layout.item_suggest_banner_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {
        item.getImage();
        ImageView imageView = helper.getView(R.id.riv_main_img);
        ImageViewUtils.loadImage(mContext, imageView, item);
        helper.setText(R.id.tv_tatlen_title, item.getTitle());
        helper.setText(R.id.tv_tatlen_playnum, item.getPlaynum() + "人听过");
        // The child-click listener tells these four targets apart by view id, and each tap carries
        // the card's position.
        helper.addOnClickListener(R.id.iv_talen_colect);
        helper.addOnClickListener(R.id.riv_main_img);
        helper.addOnClickListener(R.id.iv_talen_download);
        helper.addOnClickListener(R.id.iv_talen_paly);
    }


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
