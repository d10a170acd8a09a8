/*
 * rebuildItems builds one child per index from currentItem - visibleItems/2 to currentItem +
 * visibleItems/2. The index wraps when the wheel is cyclic, and an index out of range gives an
 * empty item when it is not. Each setter and each adapter change rebuilds the rows, so the current
 * item stays the middle child. A drag adds up pixels; each full row height moves currentItem by
 * one, and the remainder scrolls the content. itemHeight, taken from the first child, must be set
 * before the lines are drawn or touches are handled.
 */
package com.velrolin.zhengqi.utils.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velrolin.zhengqi.adapter.WheelViewAdapter;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter around the current item, which
 * sits in the middle between two lines. Dragging moves the wheel one row per row height; a
 * cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    private int itemHeight;
    private float scrollingOffset;
    private float lastY;
    private final Paint linePaint = new Paint();
    /**
     * Registered in setViewAdapter and removed from the old adapter there, so a replaced adapter
     * no longer triggers rebuilds.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xffff6600);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null)
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null)
            viewAdapter.registerDataSetObserver(dataObserver);
        rebuildItems();
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0)
            return;
        // Cyclic: the double modulo brings any index into range, so with 10 items -1 gives 9 and
        // 12 gives 2. Otherwise the index is clamped to 0..count-1.
        if (isCyclic)
            index = (index % count + count) % count;
        else
            index = Math.max(0, Math.min(index, count - 1));
        // onTouchEvent compares currentItem before and after this call to learn whether a step
        // happened.
        if (index != currentItem) {
            currentItem = index;
            rebuildItems();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null)
            return;
        int count = viewAdapter.getItemsCount();
        // With visibleItems 5 and currentItem 0, i runs from -2 to 2, and on a non-cyclic wheel -2
        // and -1 get empty items. An even visibleItems such as 4 still gives 5 rows.
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            int index = isCyclic && count > 0 ? (i % count + count) % count : i;
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            // A blank View stands in for a null so the row count and the middle position stay
            // fixed.
            if (item == null)
                item = new View(getContext());
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight > 0) {
            // The lines border a band one row high, centred in the view. A height of 250 and
            // itemHeight 50 give lines at 100 and 150.
            int top = (getHeight() - itemHeight) / 2;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || itemHeight == 0)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero. An offset of 130 with 50-pixel rows gives 2
                // rows, toward earlier items, and leaves 30.
                int rows = (int) (scrollingOffset / itemHeight);
                if (rows != 0) {
                    int before = currentItem;
                    setCurrentItem(currentItem - rows);
                    // At a non-cyclic end the index cannot move, so nothing is subtracted and the
                    // offset is dropped instead of building up.
                    if (currentItem == before)
                        rows = 0;
                    scrollingOffset -= rows * itemHeight;
                    if (!isCyclic && currentItem == before)
                        scrollingOffset = 0;
                }
                scrollTo(0, (int) -scrollingOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a remainder above half a row, such as 30 of 50, counts as one more
                // step in the drag direction. Then the content snaps back.
                if (Math.abs(scrollingOffset) > itemHeight / 2)
                    setCurrentItem(currentItem - (scrollingOffset > 0 ? 1 : -1));
                scrollingOffset = 0;
                scrollTo(0, 0);
                break;
        }
        return true;
    }
}
