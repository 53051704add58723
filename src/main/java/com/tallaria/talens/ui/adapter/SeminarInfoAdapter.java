/*
 * Binds SeminarInfo items into seminar rows. The picture goes through ImageViewUtils.loadImage,
 * and the title and info fill two text views.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class SeminarInfoAdapter extends BaseQuickAdapter<SeminarInfo, BaseViewHolder> {

    public SeminarInfoAdapter(int layoutResId, List<SeminarInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to the seminar row layout; convert looks up the picture, title and info ids in
     * whichever layout is used.
     */
    public SeminarInfoAdapter(List<SeminarInfo> data) {
        super(R.layout.item_seminar_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeminarInfo item) {
        ImageView imageView = helper.getView(R.id.iv_seminar_pic);
        ImageViewUtils.loadImage(mContext, imageView, item);
        helper.setText(R.id.tv_seminar_title, item.getTitle());
        helper.setText(R.id.tv_seminar_info, item.getInfo());

    }

}
