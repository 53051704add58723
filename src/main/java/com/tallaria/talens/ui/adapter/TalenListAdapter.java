/*
 * Binds TalensInfo rows with image, VIP badge, title, info, tags and play count, and controls a
 * rank marker. The rank views depend on two values read in convert: curentType on this adapter and
 * the static TalensListActivity.type. With type 5 and activity type 0, showNoView shows a rank
 * icon or number by position; with another type and activity type 0, both rank views are hidden.
 */
package com.tallaria.talens.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.R;
import com.tallaria.talens.ui.activity.TalensListActivity;
import com.tallaria.talens.utils.ImageViewUtils;

import java.util.List;

public class TalenListAdapter extends BaseQuickAdapter<TalensInfo, BaseViewHolder> {

    public TalenListAdapter(int layoutResId, List<TalensInfo> data) {
        super(layoutResId, data);
    }

    public TalenListAdapter(List<TalensInfo> data) {
        super(R.layout.item_talens_common_info_layout, data);
    }

    /**
     * Starts at -1, which is not 5, so rank views are hidden under activity type 0 until
     * setCurentType is called; the setter does not notify, so a change shows on the next bind.
     */
    private int curentType = -1;

    public void setCurentType(int curentType) {
        this.curentType = curentType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalensInfo item) {
        ImageView imageView = helper.getView(R.id.iv_taleninfo_icon);
        ImageViewUtils.loadImage(mContext, imageView, item);


        // A positive price shows the VIP badge; both branches set it, so recycled rows stay
        // correct.
        if (item.getPrice() > 0.0f) {

            helper.setVisible(R.id.iv_taleninfo_vip_icon, true);
        } else {

            helper.setVisible(R.id.iv_taleninfo_vip_icon, false);
        }
        helper.setText(R.id.tv_taleninfo_title, item.getTitle());
        helper.setText(R.id.tv_taleninfo_info, item.getInfo());
        StringBuilder sb = new StringBuilder();
        for (String tag : item.getTag()) {
            sb.append(tag).append(" ");
        }
        helper.setText(R.id.tv_taleninfo_tag, sb.toString());
        helper.setText(R.id.tv_taleninfo_pnum, item.getPlaynum() + "次");

        // When TalensListActivity.type is not 0, neither branch touches the rank views, so a
        // recycled row keeps whatever rank state it last had.
        if (curentType == 5) {
            if (TalensListActivity.type == 0) {
                showNoView(helper);
            }

        } else {
            if (TalensListActivity.type == 0) {
                helper.setGone(R.id.iv_taleninfo_no, false);
                helper.setGone(R.id.tv_taleninfo_no, false);
            }

        }

    }

    // the first three positions show a rank icon, the rest show the rank number
    private void showNoView(BaseViewHolder helper) {

        // A position of -1, which getAdapterPosition returns for a row with no position, falls to
        // the number branch.
        if (helper.getAdapterPosition() >= 0 && helper.getAdapterPosition() < 3) {
            helper.setVisible(R.id.iv_taleninfo_no, true);
            helper.setGone(R.id.tv_taleninfo_no, false);
        }else {
            helper.setVisible(R.id.tv_taleninfo_no, true);
            helper.setGone(R.id.iv_taleninfo_no, false);
        }
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setImageResource(R.id.iv_taleninfo_no, R.mipmap.adsdf);
                break;
            case 1:
                helper.setImageResource(R.id.iv_taleninfo_no, R.mipmap.dfsrggbx);
                break;
            case 2:
                helper.setImageResource(R.id.iv_taleninfo_no, R.mipmap.kidjfl);
                break;
            default:
                // Ranks are one-based, so position 3 shows "4".
                helper.setText(R.id.tv_taleninfo_no, String.valueOf(helper.getAdapterPosition() + 1));
                break;
        }
    }

}
