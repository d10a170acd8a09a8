/*
 * Keeps a small window of adapter views as children, laid side by side, and shows the current one
 * by horizontal scroll offset. mFirstIndex is the adapter position of child 0, so child i holds
 * position mFirstIndex + i and offset (mCurrentIndex - mFirstIndex) * width shows the current
 * page. resetViews rebuilds the window whenever the adapter, the selection or the settled page
 * changes. snapToIndex animates toward a target, and computeScroll rebuilds the window once the
 * animation ends, so the new page gets its own neighbours. A main-thread Handler drives the
 * optional auto-advance, and each rebuild reports the index to the indicator if one is set.
 */
package com.velrolin.zhengqi.view.scrollviewpager.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter, one full-width page at a time, that can flip forward on a
 * timer. Only the selected page and its two neighbours exist as child views. The side buffer is
 * the number of distinct pages (the banner count), which the indicator shows as dots.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private int mCurrentIndex;
    /**
     * Every conversion between a scroll offset and an adapter position goes through this value.
     */
    private int mFirstIndex;
    /**
     * Only stored here and returned by getViewsCount for the indicator. No paging arithmetic reads
     * it.
     */
    private int mSideBuffer;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private CircleFlowIndicator mIndicator;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mDownX;
    private boolean mDragging;
    /**
     * Set when snapToIndex starts an animation, so that computeScroll rebuilds the child window
     * once the scroll settles.
     */
    private boolean mNeedReset;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFlowRunnable = new Runnable() {
        public void run() {
            // Advancing stops at the last adapter position, but the runnable still reschedules
            // itself below.
            if (mAutoFlow && mAdapter != null && mCurrentIndex + 1 < mAdapter.getCount())
                snapToIndex(mCurrentIndex + 1);
            // Rescheduling continues while mAutoFlow is set. Only removeCallbacks, on touch or on
            // detach, breaks the chain.
            if (mAutoFlow)
                mHandler.postDelayed(this, mTimeSpan);
        }
    };
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds the children from scratch, and resetViews clamps the
            // selection to the new count.
            resetViews();
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    /** Number of distinct pages, as given by setmSideBuffer. */
    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        // The indicator learns about this view and the current index immediately, so it can size
        // itself and highlight a dot before the first page change.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(mCurrentIndex);
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing the callback first keeps repeated calls from stacking several timers.
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer stops when the view is detached. mAutoFlow stays set, so onAttachedToWindow
        // restarts it.
        mHandler.removeCallbacks(mFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow)
            startAutoFlowTimer();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves with the adapter, so a replaced adapter no longer triggers rebuilds.
        if (mAdapter != null)
            mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null)
            mAdapter.registerDataSetObserver(mObserver);
        mCurrentIndex = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        // The child index is the adapter position minus mFirstIndex. Example: position 5 with
        // mFirstIndex 4 is child 1.
        return getChildAt(mCurrentIndex - mFirstIndex);
    }

    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0)
            return;
        // The position is clamped to the adapter range. Example: 9 on a 4-item adapter selects 3.
        mCurrentIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        resetViews();
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentIndex;
    }

    /** Rebuilds the child views for the selected page and its neighbours. */
    private void resetViews() {
        removeAllViewsInLayout();
        // Any running animation is stopped, because its offsets refer to the old set of children.
        mScroller.forceFinished(true);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mCurrentIndex >= count)
            mCurrentIndex = Math.max(0, count - 1);
        // Example: current 0 of 5 builds positions 0..1, and current 2 builds 1..3. With a count
        // of 0, last is -1 and the loop adds nothing, so a null adapter is never used.
        mFirstIndex = Math.max(0, mCurrentIndex - 1);
        int last = Math.min(count - 1, mCurrentIndex + 1);
        for (int i = mFirstIndex; i <= last; i++) {
            // No recycled view is offered to the adapter, so every child comes from a fresh
            // getView call.
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null)
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, -1, params, true);
        }
        // Jumps without animation, so the current page stays on screen while the children shift.
        // Before the first layout the width is 0, and onLayout sets the offset again later.
        scrollTo((mCurrentIndex - mFirstIndex) * getWidth(), 0);
        if (mIndicator != null)
            mIndicator.onSwitched(mCurrentIndex);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is forced to exactly this view's size, one page per screen width.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        // The offset is re-centred only when no animation is running, so a layout pass during a
        // snap does not cut the animation short.
        if (mScroller.isFinished())
            scrollTo((mCurrentIndex - mFirstIndex) * width, 0);
    }

    private void snapToIndex(int index) {
        if (mAdapter == null)
            return;
        index = Math.max(0, Math.min(index, mAdapter.getCount() - 1));
        // Before the first layout there is no width to animate across, so the window is rebuilt
        // directly at the new index.
        if (getWidth() == 0) {
            mCurrentIndex = index;
            resetViews();
            return;
        }
        // The target offset is computed inside the current window. Touch and the timer pass only
        // the current page or a neighbour, and the window already holds those.
        int targetX = (index - mFirstIndex) * getWidth();
        mCurrentIndex = index;
        mNeedReset = true;
        mScroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (mNeedReset) {
            mNeedReset = false;
            // The rebuild is posted, so the children are replaced after the current draw pass
            // rather than in the middle of it.
            post(new Runnable() {
                public void run() {
                    resetViews();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch during a running snap is taken over at once, so the page can be caught
                // mid-flight.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts. Any horizontal movement past the slop takes the
                // gesture, whatever the vertical movement.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses auto-flow and halts any animation. The release branch restarts
                // the timer if auto-flow is on.
                mHandler.removeCallbacks(mFlowRunnable);
                mScroller.forceFinished(true);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                // Dragging is clamped to the children present, so one gesture can reach at most
                // the neighbours of the current page.
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // Adding half a width rounds to the nearest child. Example: width 1000, scrollX
                // 1600 and mFirstIndex 4 give child 2, which is position 6.
                int page = mFirstIndex + (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
                // A fling faster than 1000 px/s overrides rounding. Positive velocity, a finger
                // moving right, goes back one page. Negative velocity goes forward one page.
                // Either applies only if rounding did not already go that way.
                if (velocity > 1000 && page >= mCurrentIndex)
                    page = mCurrentIndex - 1;
                else if (velocity < -1000 && page <= mCurrentIndex)
                    page = mCurrentIndex + 1;
                // snapToIndex clamps the result to the adapter range. Example: a fling back from
                // position 0 stays at 0.
                snapToIndex(page);
                if (mAutoFlow)
                    startAutoFlowTimer();
                break;
        }
        return true;
    }
}
