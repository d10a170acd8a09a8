/*
 * Modal dialog whose content is the loading_process_dialog_anim layout. The constructor looks up
 * its message TextView once, and setMessage changes that text later.
 */
package com.velrolin.zhengqi.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velrolin.zhengqi.R;

/** A spinner with a line of text below it. */
public class LoadingProgressDialog extends Dialog {
    private final TextView message;

    public LoadingProgressDialog(Context context, int theme, String msg) {
        super(context, theme);
        setContentView(R.layout.loading_process_dialog_anim);
        message = (TextView) findViewById(R.id.loading_process_dialog_msg);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        message.setText(msg);
        // A null or empty message sets the TextView to GONE, so the spinner is left with no blank
        // line under it.
        message.setVisibility(msg == null || msg.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
