/*
 * Stacks its children top to bottom and scrolls the whole group vertically between two rest
 * offsets: scrollY 0 shows the first child, and scrollY equal to the first child's height shows
 * the second. Interception hands a vertical drag to this group only when the visible page can't
 * scroll further that way. onTouchEvent then follows the finger at half speed. On release,
 * smoothScroll animates through the Scroller and computeScroll to either the same page or the
 * other one. mPage records the page the group rests on or is heading to, and the touch and scroll
 * checks all read it.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each usually a scroll view. Pulling up at the bottom of page 1
 * shows page 2; pulling down at the top of page 2 goes back to page 1.
 */
public class PullUpToLoadMore extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    /**
     * Holds 1 or 2. smoothScroll forces any other value back into this range.
     */
    private int mPage = 1;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures each child with an exact height equal to the group's own, so each page is
        // exactly one screen of this view tall.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are laid edge to edge with no padding, so page 2 starts exactly at page 1's
            // height, which is the offset smoothScroll targets.
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    /** Scrolls to page 1 (the first child) or page 2 (the second). */
    public void smoothScroll(int page) {
        // Example: smoothScroll(2) with only one child resolves to page 1 and scrolls back to 0.
        mPage = page == 2 && getChildCount() > 1 ? 2 : 1;
        int targetY = mPage == 2 ? getChildAt(0).getHeight() : 0;
        // Animates from the current offset over 400 ms. computeScroll applies each step.
        mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 400);
        invalidate();
    }

    /** Lets a parent (e.g. a SwipeRefreshLayout) see whether the shown page can still scroll. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (getChildCount() == 0)
            return false;
        if (getChildAt(mPage - 1).canScrollVertically(direction))
            return true;
        // This covers movement past the page's own content. Scrolling up is possible whenever the
        // group sits below offset 0. Scrolling down is possible only from page 1 when a second
        // page exists.
        return direction < 0 ? getScrollY() > 0 : mPage == 1 && getChildCount() > 1;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            // Keeps requesting frames until the Scroller reports that it has finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is measured from the down position, so the slop test uses total movement, not
                // the last step.
                if (getChildCount() > 1 && Math.abs(dy) > mTouchSlop) {
                    View page = getChildAt(mPage - 1);
                    // The group takes over only for a pull up at the bottom of page 1 or a pull
                    // down at the top of page 2. All other drags stay with the page's own
                    // scrolling.
                    if (mPage == 1 && dy < 0 && !page.canScrollVertically(1)
                            || mPage == 2 && dy > 0 && !page.canScrollVertically(-1)) {
                        mDragging = true;
                        // Resetting mLastY here makes onTouchEvent's first step start at the
                        // current finger position, so the slop distance is not applied as a jump.
                        mLastY = ev.getY();
                    }
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy. The step is halved and clamped to [0,
                // first child height]. Example: dy 30 at scrollY 100 moves the group to 115.
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int maxY = getChildCount() > 1 ? getChildAt(0).getHeight() : 0;
                scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() + dy / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int moved = Math.abs(getScrollY() - (mPage == 2 ? getChildAt(0).getHeight() : 0));
                // The page turns when the drag covered more than an eighth of the group's height.
                // Example: with height 800, a 101 px pull flips the page and a 100 px pull springs
                // back.
                boolean turn = moved > getHeight() / 8;
                // 3 - mPage swaps 1 and 2.
                smoothScroll(turn ? 3 - mPage : mPage);
                break;
        }
        return true;
    }
}
