/*
 * setMovieResource decodes the raw resource into a Movie and asks for layout, so the view measures
 * to the GIF's own size unless the parent sets one. Each onDraw picks the frame from the time
 * since the first draw modulo the duration. It scales the frame evenly to fit, centres it, and
 * schedules the next frame while visible, which keeps the animation looping.
 */
package com.velrolin.zhengqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop with android.graphics.Movie. Shows nothing when the resource
 * cannot be decoded.
 */
public class MyGifView extends View {
    private Movie mMovie;
    private long mMovieStart;

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (Exception e) {
        }
        // Resetting the start makes the next draw play the new GIF from time 0.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mMovie != null ? mMovie.width() : 0;
        int h = mMovie != null ? mMovie.height() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0)
            return;
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0)
            mMovieStart = now;
        // A duration of 0 is treated as 1000 ms, so the modulo never divides by zero. At 2500 ms
        // elapsed with a 1000 ms GIF, the frame at 500 is shown.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // A 100 by 50 GIF in a 300 by 300 view gets scale 3. It is drawn 300 by 150 and moved down
        // 75 to centre it.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE)
            postInvalidateOnAnimation();
    }
}
