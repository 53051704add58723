/*
 * Drives an endlessly scrolling image banner. The adapter reports Integer.MAX_VALUE items and maps
 * each position back onto urlList with a modulo, then loads that URL with Glide into a full-size
 * ImageView created in code. A click reports the wrapped index to the banner's item click listener
 * when one was given.
 */
package com.tallaria.talens.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.library.banner.RecyclerViewBannerBase;

import java.util.List;

/**
 * RecyclerView图片轮播适配器
 * 用于实现无限轮播，因此需要将item的数量设定成Integer.MAX_VALUE
 */

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {
    private Context context;
    private List<String> urlList;
    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    public NormalRecyclerAdapter(Context context, List<String> urlList, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {
        // With a null or empty list nothing is bound, which also avoids a modulo by zero; the
        // recycled view keeps whatever it showed before.
        if (urlList == null || urlList.isEmpty())
            return;
        // Wraps the huge position onto the list; with 3 URLs, position 7 gives index 1.
        String imgUrl = urlList.get(position % urlList.size());
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(context)
                .load(imgUrl)
                .into(imageView);
        // A new listener is set on each bind and captures this position, so the reported index
        // matches the image just loaded.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(position % urlList.size());
                }

            }
        });
    }

    /**
     * 为实现无限轮播，将item个数设定为Integer.MAX_VALUE
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView bannerItem;

        NormalHolder(View itemView) {
            super(itemView);
            this.bannerItem = (ImageView) itemView;
            // Match-parent params and FIT_XY make each image fill the banner, stretched if its
            // aspect ratio differs.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(layoutParams);
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
