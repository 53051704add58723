package com.tallaria.talens.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.R;

import java.util.List;

/**
 * 标签选择子项适配器
 */
public class TalensTypeInAdapter extends BaseQuickAdapter<SeminarInfo, BaseViewHolder> {

    public TalensTypeInAdapter(int layoutResId, @Nullable List<SeminarInfo> data) {
        super(layoutResId, data);
    }

    public TalensTypeInAdapter(@Nullable List<SeminarInfo> data) {
        super(R.layout.item_talens_types_in_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeminarInfo item) {
        helper.setText(R.id.tv_type, item.getTitle());

        // getInfo() must not be null or this throws; only the exact value "热" shows the hot badge.
        helper.setVisible(R.id.iv_hot, item.getInfo().equals("热"));

        // The loaded bitmap is tinted with colorAccent before display, so every icon shows in the
        // accent colour whatever its own colours are.
        // Tied to the row's icon view, so a recycled row's earlier load is cancelled and cannot set
        // another item's icon.
        CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(helper.getView(R.id.iv_type_icon)) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable bitmapDrawable = new BitmapDrawable(resource);
                DrawableCompat.setTint(bitmapDrawable,mContext.getResources().getColor(R.color.colorAccent));
                helper.setImageDrawable(R.id.iv_type_icon, bitmapDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {

            }
        };

        // Loads as a bitmap rather than a drawable so it can be wrapped and tinted in the target.
        Glide.with(mContext).asBitmap().load(item.getImg()).into(target);

    }
}
