package com.velrolin.zhengqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;

/**
 * Pull-to-refresh layout whose children are the head (e.g. a {@link MyGifView}), the content and
 * the foot, in that order. A content view implementing {@link Pullable} decides itself when a
 * pull may start. Each refresh or load stays shown until refreshFinish / loadmoreFinish;
 * loadmoreF turns pulling up off (last page reached), loadmoreFR turns it back on.
 */
public class PullToRefreshLayout extends SwipeRefreshAndLoadLayout {
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** result 0 = succeeded, 1 = failed; either way the head goes away. */
    public void refreshFinish(int result) {
        if (mState == REFRESHING)
            setRefreshing(false);
    }

    /** result 0 = succeeded, 1 = failed; either way the foot goes away. */
    public void loadmoreFinish(int result) {
        if (mState == LOADING)
            setRefreshing(false);
    }

    public void loadmoreF() {
        setmMode(Mode.PULL_FROM_START);
    }

    public void loadmoreFR() {
        setmMode(Mode.BOTH);
    }

    @Override
    protected void onStartRefresh() {
        super.onStartRefresh();
        if (mListener != null)
            mListener.onRefresh(this);
    }

    @Override
    protected void onStartLoadMore() {
        super.onStartLoadMore();
        if (mListener != null)
            mListener.onLoadMore(this);
    }

    @Override
    protected boolean canPullDown() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : super.canPullDown();
    }

    @Override
    protected boolean canPullUp() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : super.canPullUp();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
