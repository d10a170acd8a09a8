/*
 * Draws one circle per page reported by the attached ViewFlow's getViewsCount, evenly spaced and
 * centred horizontally. The circle for the last position passed to onSwitched is highlighted.
 * ViewFlow pushes position changes through onSwitched. setViewFlow requests a new layout because
 * the measured width depends on the count.
 */
package com.velrolin.zhengqi.view.scrollviewpager.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velrolin.zhengqi.R;

/**
 * Row of dots under a {@link ViewFlow}, one per distinct page; the dot of the shown page is
 * filled with the active colour.
 */
public class CircleFlowIndicator extends View {
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewFlow mViewFlow;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mActivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mInactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
        // The radius defaults to 4 dp, converted to pixels with the display density.
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        requestLayout();
        invalidate();
    }

    /** position is the ViewFlow's (looping) index; the dot shown is position modulo the page count. */
    public void onSwitched(int position) {
        mCurrent = position;
        invalidate();
    }

    private int count() {
        // With no ViewFlow attached the count is 0, so onMeasure asks for zero width and onDraw
        // draws nothing.
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a cell four radii wide: its diameter plus a diameter of gap. Example: 3
        // dots of radius 8 px ask for 96 x 32 px.
        int w = (int) (count() * mRadius * 4);
        int h = (int) (mRadius * 4);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count <= 0)
            return;
        float step = mRadius * 4;
        // This is the centre of the first dot: the whole row is centred in the view and each dot
        // sits in the middle of its cell.
        float left = (getWidth() - step * count) / 2 + step / 2;
        float y = getHeight() / 2f;
        // Example: with 3 pages and position 7, dot 1 is the active one.
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, y, mRadius, i == mCurrent % count ? mActivePaint : mInactivePaint);
    }
}
