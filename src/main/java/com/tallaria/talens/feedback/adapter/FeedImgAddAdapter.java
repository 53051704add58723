/*
 * Backs the image grid of a feedback form: mDatas holds the chosen image paths and, while there is
 * room, one extra cell at the end acts as the add button. Clicks report either a picture's
 * position or how many images may still be added. The caller feeds results back through AddDatas
 * or repeleceData.
 */
package com.tallaria.talens.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tallaria.talens.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片列表：已选图片（点击可替换）加一个“添加图片”格子，满maxCount张后不再显示添加格子
 */
public class FeedImgAddAdapter extends RecyclerView.Adapter<FeedImgAddAdapter.ViewHolder> {

    private final Context mContext;
    private final int mMaxCount;
    /**
     * getDatas returns this live list, so edits made through it skip the notify calls.
     */
    private final List<String> mDatas = new ArrayList<>();
    private final OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * 点击已选图片，position为它的位置
         */
        void OnItemClick(int position);

        /**
         * 点击添加格子，参数为还能添加的张数
         */
        void OnAddItemClick(int remainCount);
    }

    public FeedImgAddAdapter(Context context, int maxCount, List<String> datas, OnItemClickListener listener) {
        mContext = context;
        mMaxCount = maxCount;
        mListener = listener;
        if (datas != null) {
            // The input is copied, so later changes to the caller's list do not reach the adapter,
            // and a null list starts empty.
            mDatas.addAll(datas);
        }
    }

    public List<String> getDatas() {
        return mDatas;
    }

    /**
     * 追加图片，超出maxCount的部分丢弃
     */
    public void AddDatas(List<String> datas) {
        for (String data : datas) {
            // Paths past maxCount are dropped in order: with maxCount 3 and 2 held, adding 3 keeps
            // only the first.
            if (mDatas.size() < mMaxCount) {
                mDatas.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public void repeleceData(String data, int position) {
        // position must index an existing image; the add cell's position makes List.set throw.
        mDatas.set(position, data);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feed_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < mDatas.size()) {
            holder.mAddView.setVisibility(View.GONE);
            Glide.with(mContext).load(mDatas.get(position)).into(holder.mPicView);
            // The position is read at click time, so it stays right after items change.
            holder.itemView.setOnClickListener(v -> mListener.OnItemClick(holder.getAdapterPosition()));
        } else {
            holder.mAddView.setVisibility(View.VISIBLE);
            // Clears any picture left from a recycled holder that last showed an image.
            holder.mPicView.setImageDrawable(null);
            // Reports the room left at click time: maxCount 3 with 1 image reports 2.
            holder.itemView.setOnClickListener(v -> mListener.OnAddItemClick(mMaxCount - mDatas.size()));
        }
    }

    @Override
    public int getItemCount() {
        // There is one extra cell while below the limit: with maxCount 3, 0 images give 1 cell, 2
        // give 3, and 3 give 3 with no add cell.
        return mDatas.size() < mMaxCount ? mDatas.size() + 1 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPicView;
        TextView mAddView;

        ViewHolder(View itemView) {
            super(itemView);
            mPicView = itemView.findViewById(R.id.iv_pic);
            mAddView = itemView.findViewById(R.id.tv_add);
        }
    }
}
