/*
 * initSeekBar must run before any other method, because it inflates the layout and fetches the
 * seek bar and label that setProgress and the listener setter use. setProgress sets the value and
 * the text at once. It defers placing the label with post, since the widths are only known after
 * layout.
 */
package com.velrolin.zhengqi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrolin.zhengqi.R;

/**
 * Progress bar (0 to 100) with a label such as "45%" that sits above the thumb. It shows a value
 * set by the code; the user cannot drag it.
 */
public class SeekBarRelativeLayout extends RelativeLayout {
    private SeekBar seekBar;
    private TextView tv_progress;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSeekBar() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_seekbar_progress, this, true);
        seekBar = (SeekBar) findViewById(R.id.seekbar_progress);
        tv_progress = (TextView) findViewById(R.id.tv_seekbar_progress);
        seekBar.setMax(100);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setProgress(0);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Reading the progress back shows the clamped value, so 130 is shown as 100%.
        tv_progress.setText(seekBar.getProgress() + "%");
        post(new Runnable() {
            public void run() {
                int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                // Thumb centre is the track start plus the progress fraction of the track. With
                // left 0, padding 10 on each side, width 220 and progress 50, the track is 200 and
                // thumbX is 110.
                float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * seekBar.getProgress() / (float) seekBar.getMax();
                float x = thumbX - tv_progress.getWidth() / 2f;
                // Clamping keeps the label inside this layout. setTranslationX is relative to the
                // label's laid-out left, so that left is subtracted.
                x = Math.max(0, Math.min(x, getWidth() - tv_progress.getWidth()));
                tv_progress.setTranslationX(x - tv_progress.getLeft());
            }
        });
    }
}
