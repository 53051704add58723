// Stand-in for youth banner 1.x's OnBannerListener (com.youth.banner, not served): a tap on the
// banner's image at the given index of its image list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
