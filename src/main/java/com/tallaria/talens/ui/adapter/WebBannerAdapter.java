/*
 * Feeds a BannerLayout from a list of TalensInfo, showing each entry's image as a circle and
 * reporting clicks as the index into that list. Each row's view holder caches one ImageView, and
 * binding loads the image and installs a fresh click handler on it.
 */
package com.tallaria.talens.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.library.banner.BannerLayout;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.utils.ImageLoader;

import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {

    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read its current size when they run.
     */
    private List<TalensInfo> talensList;

    public WebBannerAdapter(Context context, List<TalensInfo> talensList) {
        this.context = context;
        this.talensList = talensList;
    }

    /**
     * May stay null, in which case image clicks do nothing.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, int position) {
        // The empty-list return also keeps the modulo below from dividing by zero.
        if (talensList == null || talensList.isEmpty())
            return;

        // Maps the adapter position back into talensList. With getItemCount equal to the list size
        // this leaves the position unchanged, but it keeps indexes valid if the count is larger:
        // position 7 with 3 images gives 2.
        final int realPosition = position % talensList.size();

        String url = talensList.get(realPosition).getImage();
        // The launcher foreground is passed for both drawable arguments, shown while the image
        // loads or in place of it.
        ImageLoader.getInstance().loadCircleImage(context, holder.imageView, url, R.mipmap.ic_launcher_foreground, R.mipmap.ic_launcher_foreground);


        // A new listener is set on each bind, so a recycled view reports its current row rather
        // than an earlier one.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    // Reports the index into talensList, not the raw adapter position.
                    onBannerItemClickListener.onItemClick(realPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return talensList != null ? talensList.size() : 0;
    }

    /**
     * Looks up the ImageView with id image once, so binds reuse it without searching the view
     * again.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        MzViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }
}
