package com.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.velrolin.zhengqi.R;

/**
 * ImageButton that draws a line of text centred over its image (e.g. "获取验证码" until the
 * captcha image arrives).
 */
public class TextImageButton extends ImageButton {
    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton);
        String t = a.getString(R.styleable.TextImageButton_ibText);
        if (t != null)
            text = t;
        paint.setColor(a.getColor(R.styleable.TextImageButton_ibTextColor, 0xff333333));
        paint.setTextSize(a.getDimension(R.styleable.TextImageButton_ibTextSize,
                14 * getResources().getDisplayMetrics().scaledDensity));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() > 0) {
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }
}
