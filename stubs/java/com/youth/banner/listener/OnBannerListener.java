// Stand-in for the youth banner library's OnBannerListener (not served by any registry):
// told which banner picture was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
