/*
 * Loads cover images with Glide from SeminarInfo.getImg() or TalensInfo.getImage(). The same
 * placeholder drawable is shown while loading and after a failure. loadImage1 differs from the
 * TalensInfo loadImage only in its disk cache strategy.
 */
package com.tallaria.talens.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;

/**
 * 故事和专题的封面：加载中和加载失败都显示占位图
 */
public class ImageViewUtils {

    public static void loadImage(Context context, ImageView imageView, SeminarInfo info) {
        Glide.with(context)
                .load(info.getImg())
                .placeholder(R.drawable.widgets_img_placeholder)
                .error(R.drawable.widgets_img_placeholder)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, TalensInfo info) {
        Glide.with(context)
                .load(info.getImage())
                .placeholder(R.drawable.widgets_img_placeholder)
                .error(R.drawable.widgets_img_placeholder)
                .into(imageView);
    }

    /**
     * 同 loadImage，另把原图也存进磁盘缓存
     */
    public static void loadImage1(Context context, ImageView imageView, TalensInfo info) {
        // DiskCacheStrategy.ALL stores both the downloaded source data and the decoded,
        // transformed image on disk, instead of Glide's default choice.
        Glide.with(context)
                .load(info.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.widgets_img_placeholder)
                .error(R.drawable.widgets_img_placeholder)
                .into(imageView);
    }
}
