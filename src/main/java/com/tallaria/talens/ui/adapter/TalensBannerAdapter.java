/*
 * Binds TalensInfo items to single-image banner pages in the item_image layout. Each cover is
 * loaded into R.id.image through ImageViewUtils.loadImage, and no text or click targets are set.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class TalensBannerAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {

    public TalensBannerAdapter( List<TalensInfo> data) {
        super(R.layout.item_image, data);

    }



    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {
        item.getImage();
        ImageView imageView = helper.getView(R.id.image);

        ImageViewUtils.loadImage(mContext,imageView,item);
    }
}
