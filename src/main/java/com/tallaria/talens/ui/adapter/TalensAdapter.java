/*
 * Binds TalensInfo items into grid cells with an image, info, title and a VIP type icon. The image
 * loader is chosen on each bind from enDiskCacheStrategy: loadImage1 when it is set, loadImage
 * otherwise.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class TalensAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {

    public TalensAdapter(int layoutResId, List<TalensInfo> data) {
        super(layoutResId, data);
    }

    public TalensAdapter(final List<TalensInfo> data) {
        super(R.layout.item_talen_gride_layout, data);
    }
    /**
     * Read in convert; the setter does not notify, so only cells bound afterwards use the new
     * loader.
     */
    private boolean enDiskCacheStrategy = false;
    public void setEnDiskCacheStrategy(boolean enDiskCacheStrategy) {
        this.enDiskCacheStrategy = enDiskCacheStrategy;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {
        ImageView imageView = helper.getView(R.id.iv_square);
        if(enDiskCacheStrategy) {
            ImageViewUtils.loadImage1(mContext, imageView, item);
        }else{
            ImageViewUtils.loadImage(mContext, imageView, item);
        }
        helper.setText(R.id.tv_talen_info, item.getInfo());
        helper.setText(R.id.tv_talen_title, item.getTitle());


        // The icon follows isNeedVip rather than price; both branches set it because cells are
        // recycled.
        if (item.isNeedVip()) {
            helper.setVisible(R.id.iv_talen_type, true);
        } else {
            helper.setVisible(R.id.iv_talen_type, false);
        }


    }
}
