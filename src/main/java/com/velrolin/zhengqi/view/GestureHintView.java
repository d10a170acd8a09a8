/*
 * setCode stores the pattern, turning null into empty, and redraws. onDraw lays out a 3 by 3 grid
 * of cells centred in the square part of the view. For each dot it checks whether the dot's digit
 * occurs anywhere in the code, so order and repeats make no difference.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small nine-dot preview of a pattern drawn on a {@link GestureView}: the dots whose numbers
 * (1 to 9) are in the code are filled.
 */
public class GestureHintView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode = "";

    public GestureHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCode(String code) {
        mCode = code == null ? "" : code;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A cell is a third of the shorter side. A 120 by 120 px view gives cells of 40, dots of
        // radius 10 and centres at 20, 60 and 100.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float r = cell / 4;
        mPaint.setStrokeWidth(Math.max(1, r / 4));
        for (int i = 0; i < 9; i++) {
            float x = (getWidth() - cell * 3) / 2 + cell * (i % 3 + 0.5f);
            float y = (getHeight() - cell * 3) / 2 + cell * (i / 3 + 0.5f);
            // Dot index i stands for digit i + 1, so the centre dot, index 4, is "5".
            boolean on = mCode.indexOf(String.valueOf(i + 1)) >= 0;
            mPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(on ? 0xffff6600 : 0xffcccccc);
            canvas.drawCircle(x, y, r, mPaint);
        }
    }
}
