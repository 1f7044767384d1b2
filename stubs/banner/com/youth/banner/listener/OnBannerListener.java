// Stand-in for the youth banner library's click listener, written for this project from its
// caller (MainFragment): a tap on the banner reports the position of the page shown.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
