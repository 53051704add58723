/*
 * Binds each SeminarInfo into a billboard row. The cover image goes through
 * ImageViewUtils.loadImage, and the title and introduce text fill two text views; convert does
 * this for each row the list binds.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class BillboardAdapter extends BaseQuickAdapter<SeminarInfo, BaseViewHolder> {

    public BillboardAdapter(int layoutResId, List<SeminarInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to the billboard row layout; with the other constructor, convert still looks up the
     * icon, title and info ids in whichever layout the caller supplies.
     */
    public BillboardAdapter(List<SeminarInfo> data) {
        super(R.layout.item_billboard_list_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeminarInfo item) {
        ImageView imageView = helper.getView(R.id.iv_billboard_icon);
        ImageViewUtils.loadImage(mContext,imageView,item);
        helper.setText(R.id.tv_billboard_title,item.getTitle());
        helper.setText(R.id.tv_billboard_info,item.getIntroduce());

    }

}
