// Stand-in for com.zhihu.matisse.engine.impl.GlideEngine (Matisse, not served): loads a picked image into a view
// with the served Glide 4.11. The system picker draws its own thumbnails, so the pick itself doesn't call it.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine {

    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
