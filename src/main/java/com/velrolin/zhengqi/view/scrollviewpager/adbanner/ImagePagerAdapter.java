/*
 * Adapter that turns a list of CMSResponse banners into stretched ImageViews. Glide loads each
 * banner's media into its view, and a tap starts WebViewActivity with the banner's title and url.
 * getItem folds any position back into the list. Because of that, the Integer.MAX_VALUE count of
 * loop mode can be paged through without running past the list.
 */
package com.velrolin.zhengqi.view.scrollviewpager.adbanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrolin.event.response.CMSResponse;
import com.velrolin.zhengqi.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: each shows a CMS entry's media image and, when tapped, opens its url. With the
 * infinite loop on, the count is very large and position i shows banner i modulo the list size.
 */
public class ImagePagerAdapter extends BaseAdapter {
    private Context context;
    private List<CMSResponse> bannerList = new ArrayList<CMSResponse>();
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setBannerList(List<CMSResponse> bannerList) {
        // A null list is replaced with an empty one, so the other methods can call isEmpty and
        // size without a null check.
        this.bannerList = bannerList == null ? new ArrayList<CMSResponse>() : bannerList;
    }

    public void setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
    }

    @Override
    public int getCount() {
        // The empty check comes first, so loop mode never reports positions when there is nothing
        // to show.
        if (bannerList.isEmpty())
            return 0;
        return isInfiniteLoop ? Integer.MAX_VALUE : bannerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 banners, position 7 maps to banner 1.
        return bannerList.get(position % bannerList.size());
    }

    @Override
    public long getItemId(int position) {
        // Returns the raw looping position, so two pages showing the same banner still get
        // different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused; any other convertView is ignored and a new view is
        // created.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final CMSResponse banner = (CMSResponse) getItem(position);
        Glide.with(context).load(banner.getMedia()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Banners with an empty url are still shown, but taps on them do nothing.
                if (!TextUtils.isEmpty(banner.getUrl()))
                    WebViewActivity.startAc(context, banner.getTitle(), 3, banner.getUrl(), "");
            }
        });
        return imageView;
    }
}
