/*
 * Touch events build mCode, and onDraw reads it. It draws lines between the dots passed, a line
 * from the last dot to the finger while touching, and a ring for each dot with a filled centre
 * when the dot is used. Dot positions come from a grid of equal cells centred in the square area,
 * recomputed from the current size on every call.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Nine-dot pattern lock. The dots are numbered 1 to 9, row by row; when the finger lifts, the
 * listener gets the numbers of the dots passed, in order (for example "1235"), and the pattern
 * is cleared.
 */
public class GestureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder mCode = new StringBuilder();
    private float mTouchX, mTouchY;
    private boolean mTouching;
    private OnCodeChangedListener mListener;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCodeChangedListener(OnCodeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the width, or is the smaller of the two when the height is constrained,
        // so the view is square when space allows.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w
                : Math.min(w, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(w, h);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float dotX(int index) {
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float dotY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /** Index 0..8 of the dot under (x, y), or -1. */
    private int dotAt(float x, float y) {
        // The hit radius equals the drawn ring radius, a third of a cell, so with 90 px cells the
        // finger must be within 30 px of a centre.
        float r = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - dotX(i), dy = y - dotY(i);
            if (dx * dx + dy * dy <= r * r)
                return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            // DOWN clears any old pattern and falls through into MOVE, so the dot under the first
            // touch is recorded at once.
            case MotionEvent.ACTION_DOWN:
                mCode.setLength(0);
                mTouching = true;
            case MotionEvent.ACTION_MOVE:
                int dot = dotAt(mTouchX, mTouchY);
                // Each digit is added once, so a code has no repeats and at most nine digits. Dots
                // lying between two passed dots are not added.
                if (dot >= 0 && mCode.indexOf(String.valueOf(dot + 1)) < 0)
                    mCode.append(dot + 1);
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                // The code is copied and cleared before the listener runs, so the view is already
                // empty by then. A lift that touched no dot is not reported.
                String code = mCode.toString();
                mCode.setLength(0);
                if (code.length() > 0 && mListener != null)
                    mListener.gestureCode(code);
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                mCode.setLength(0);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cellSize() / 3;
        mPaint.setStrokeWidth(Math.max(2, r / 8));
        mPaint.setColor(0xffff6600);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < mCode.length(); i++) {
            // Digits turn back into 0-based indices, so "1235" draws 1 to 2, 2 to 3 and 3 to 5.
            int a = mCode.charAt(i - 1) - '1', b = mCode.charAt(i) - '1';
            canvas.drawLine(dotX(a), dotY(a), dotX(b), dotY(b), mPaint);
        }
        if (mTouching && mCode.length() > 0) {
            int last = mCode.charAt(mCode.length() - 1) - '1';
            canvas.drawLine(dotX(last), dotY(last), mTouchX, mTouchY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = mCode.indexOf(String.valueOf(i + 1)) >= 0;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(on ? 0xffff6600 : 0xffcccccc);
            canvas.drawCircle(dotX(i), dotY(i), r, mPaint);
            if (on) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(dotX(i), dotY(i), r / 3, mPaint);
            }
        }
    }

    public interface OnCodeChangedListener {
        void gestureCode(String code);
    }
}
