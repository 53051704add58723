/*
 * Shared Glide wrapper. It loads a URL as is, loads a URL with placeholder and error images and an
 * optional center crop, and loads a URL or a Uri with a circle crop. Both circle overloads build
 * their options in circle(). Each request is tied to the given Context through Glide.with.
 */
package com.tallaria.talens.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    /**
     * The instance is created eagerly and holds no state, so getInstance always returns this one
     * object.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * centerCrop为true时按比例裁剪填满控件
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholder, int error, boolean centerCrop) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        // The result of centerCrop() is assigned back to options, so the later apply() uses the
        // options with the crop included.
        if (centerCrop) options = options.centerCrop();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void loadCircleImage(Context context, ImageView imageView, String url, int placeholder, int error) {
        circle(Glide.with(context).load(url), placeholder, error).into(imageView);
    }

    public void loadCircleImage(Context context, ImageView imageView, Uri uri, int placeholder, int error) {
        circle(Glide.with(context).load(uri), placeholder, error).into(imageView);
    }

    private RequestBuilder<Drawable> circle(RequestBuilder<Drawable> builder, int placeholder, int error) {
        // The circle crop, placeholder and error image are combined in one options object and
        // applied to the builder.
        return builder.apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error));
    }
}
