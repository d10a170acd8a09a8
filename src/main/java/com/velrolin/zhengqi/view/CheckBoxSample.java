/*
 * Draws a circle that depends on mChecked: a grey ring when unchecked, and when checked a filled
 * orange disc with a white tick made of two lines. setChecked and toggle redraw only when the
 * state really changes.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check mark drawn by hand. It does not toggle on click by itself: the owner calls
 * toggle() or setChecked() from its click listener.
 */
public class CheckBoxSample extends View implements Checkable {
    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 20 dp, which is 60 px at density 3. resolveSize lets an exact or smaller
        // size from the parent win.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The radius is 2 px inside half the shorter side. A 60 px side gives r = 28 and a stroke
        // of max(2, 4.67).
        float r = Math.min(w, h) / 2 - 2;
        mPaint.setStrokeWidth(Math.max(2, r / 6));
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xffff6600);
            canvas.drawCircle(w / 2, h / 2, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xffffffff);
            // The tick runs from left of centre down to a point just below the centre, then up to
            // the right. Every point scales with r, so the tick fits any size.
            canvas.drawLine(w / 2 - r / 2, h / 2, w / 2 - r / 8, h / 2 + r / 2.5f, mPaint);
            canvas.drawLine(w / 2 - r / 8, h / 2 + r / 2.5f, w / 2 + r / 2, h / 2 - r / 3, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xff999999);
            canvas.drawCircle(w / 2, h / 2, r, mPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
