// Stand-in for com.example.library.banner's RecyclerViewBannerBase (not served). Only its item click
// listener is used here (NormalRecyclerAdapter).
package com.example.library.banner;

public class RecyclerViewBannerBase {
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
