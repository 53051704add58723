// Stand-in for com.example.library.banner's BannerLayout (not served). Only its item click listener
// is used here (WebBannerAdapter); the app's own carousel of this kind is widget.FairyBannerLayout.
package com.example.library.banner;

public class BannerLayout {
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
