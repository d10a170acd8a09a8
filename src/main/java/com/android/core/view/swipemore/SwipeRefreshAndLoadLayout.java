package com.android.core.view.swipemore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

/**
 * Pull-down-to-refresh and pull-up-to-load layout. Its children are a head, the content and a
 * foot, in that order; with a single child (the content) it makes a spinner for head and foot.
 * Pulling the content down past the head's height starts a refresh, pulling it up past the
 * foot's height (mode BOTH only) starts a load; the head or foot stays shown until
 * setRefreshing(false).
 */
public class SwipeRefreshAndLoadLayout extends ViewGroup {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    protected static final int INIT = 0;
    protected static final int REFRESHING = 1;
    protected static final int LOADING = 2;

    protected int mState = INIT;
    private View mHeadView;
    private View mContentView;
    private View mFootView;
    private ProgressBar mDefaultHead;
    private ProgressBar mDefaultFoot;
    private float mPullDownY;
    private float mPullUpY;
    private float mLastY;
    private boolean mPulling;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener mListener;

    public SwipeRefreshAndLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 3) {
            mHeadView = getChildAt(0);
            mContentView = getChildAt(1);
            mFootView = getChildAt(2);
        } else if (getChildCount() > 0) {
            mContentView = getChildAt(0);
            mDefaultHead = new ProgressBar(getContext());
            mDefaultFoot = new ProgressBar(getContext());
            mHeadView = mDefaultHead;
            mFootView = mDefaultFoot;
            addView(mHeadView, 0);
            addView(mFootView);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setmMode(Mode mode) {
        mMode = mode;
    }

    /** Tints the spinners this layout made itself with the first colour. */
    public void setColorScheme(int... colorResIds) {
        if (mDefaultHead == null || colorResIds.length == 0)
            return;
        ColorStateList tint = ColorStateList.valueOf(getResources().getColor(colorResIds[0]));
        mDefaultHead.setIndeterminateTintList(tint);
        mDefaultFoot.setIndeterminateTintList(tint);
    }

    /** True while a refresh or a load is running. */
    public boolean isRefreshing() {
        return mState != INIT;
    }

    /** true shows the head as refreshing (without calling the listener); false ends a refresh or load. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            mState = REFRESHING;
            mPullUpY = 0;
            mPullDownY = mHeadView != null ? mHeadView.getMeasuredHeight() : 0;
        } else {
            mState = INIT;
            mPullDownY = 0;
            mPullUpY = 0;
        }
        requestLayout();
    }

    /** Called when a pull starts a refresh. */
    protected void onStartRefresh() {
        if (mListener != null)
            mListener.onRefresh();
    }

    /** Called when a pull starts a load. */
    protected void onStartLoadMore() {
        if (mListener != null)
            mListener.onLoadMore();
    }

    protected boolean canPullDown() {
        return !canScroll(mContentView, -1);
    }

    protected boolean canPullUp() {
        return !canScroll(mContentView, 1);
    }

    /** Whether the view, or for a plain container any visible child, can scroll that way. */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction))
            return true;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction))
                    return true;
            }
        }
        return false;
    }

    private float triggerDistance(View v) {
        int h = v.getMeasuredHeight();
        return h > 0 ? h : 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null)
            return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mState != INIT)
                    break;
                boolean wasPulling = mPulling;
                if (mPullDownY > 0 || (mPullUpY == 0 && dy > 0 && canPullDown())) {
                    mPullDownY = Math.max(0, mPullDownY + dy / 2);
                    mPulling = true;
                } else if (mPullUpY > 0 || (dy < 0 && mMode == Mode.BOTH && canPullUp())) {
                    mPullUpY = Math.max(0, mPullUpY - dy / 2);
                    mPulling = true;
                }
                if (mPulling) {
                    requestLayout();
                    if (!wasPulling) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == INIT && mPulling) {
                    if (mPullDownY >= triggerDistance(mHeadView)) {
                        mState = REFRESHING;
                        mPullDownY = mHeadView.getMeasuredHeight();
                        requestLayout();
                        onStartRefresh();
                    } else if (mPullUpY >= triggerDistance(mFootView)) {
                        mState = LOADING;
                        mPullUpY = mFootView.getMeasuredHeight();
                        requestLayout();
                        onStartLoadMore();
                    } else {
                        mPullDownY = 0;
                        mPullUpY = 0;
                        requestLayout();
                    }
                    mPulling = false;
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = mContentView != null ? mContentView.getMeasuredWidth() : 0;
        int h = mContentView != null ? mContentView.getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContentView == null)
            return;
        int width = r - l;
        int offset = (int) (mPullDownY - mPullUpY);
        int contentHeight = mContentView.getMeasuredHeight();
        mHeadView.layout(0, offset - mHeadView.getMeasuredHeight(), width, offset);
        mContentView.layout(0, offset, width, offset + contentHeight);
        mFootView.layout(0, offset + contentHeight, width, offset + contentHeight + mFootView.getMeasuredHeight());
    }
}
