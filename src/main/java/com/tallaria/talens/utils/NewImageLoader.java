/*
 * Abstract hook. Each subclass decides how one list item, of any type, is put into the ImageView.
 */
package com.tallaria.talens.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * widget.Banner 显示每张图的方式：path 是 setImages 给的列表里的一项
 */
public abstract class NewImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
