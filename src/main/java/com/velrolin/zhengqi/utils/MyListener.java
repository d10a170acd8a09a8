/*
 * Implements PullToRefreshLayout's refresh and load-more callbacks without fetching data: each
 * call creates a Handler on the calling thread's Looper and posts an empty message delayed 5000
 * ms, whose handler reports completion with result 0 so the layout leaves its refreshing or
 * loading state.
 */
package com.velrolin.zhengqi.utils;

import android.os.Handler;
import android.os.Message;

import com.velrolin.zhengqi.view.PullToRefreshLayout;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

}
