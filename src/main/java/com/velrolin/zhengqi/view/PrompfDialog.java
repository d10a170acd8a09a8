/*
 * A two-button prompt dialog that holds its four texts in fields until its views exist. The
 * constructor only stores the texts. onCreate inflates the layout, wires each button to the
 * listener and pushes the texts into the views. setDialogContent can swap the texts later, before
 * or after that point. Each call to dismiss also notifies the listener, after the base dialog has
 * closed.
 */
package com.velrolin.zhengqi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrolin.zhengqi.R;

/**
 * Prompt with a title, a message and two buttons. The buttons only report to the listener; the
 * caller decides whether the dialog closes.
 */
public class PrompfDialog extends Dialog {
    private String yesText;
    private String noText;
    private String content;
    private String title;
    private TextView tv_title;
    private TextView tv_content;
    private Button btn_yes;
    private Button btn_cancle;
    /**
     * This field is public and may be null. Every callback checks it first, so a click before a
     * listener is set does nothing.
     */
    public UpdateOnclickListener mListener = null;

    public PrompfDialog(Context context, int theme, String yesText, String noText, String content, String title) {
        super(context, theme);
        this.yesText = yesText;
        this.noText = noText;
        this.content = content;
        this.title = title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompf);
        tv_title = (TextView) findViewById(R.id.tv_prompf_title);
        tv_content = (TextView) findViewById(R.id.tv_prompf_content);
        btn_yes = (Button) findViewById(R.id.btn_prompf_yes);
        btn_cancle = (Button) findViewById(R.id.btn_prompf_cancle);
        // The button handlers only forward the clicked view. Neither handler closes the dialog.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.BtnYesOnClickListener(v);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.BtnCancleOnClickListener(v);
            }
        });
        showTexts();
    }

    /** Replaces the texts; shown at once if the dialog was already created. */
    public void setDialogContent(String yesText, String noText, String content, String title) {
        this.yesText = yesText;
        this.noText = noText;
        this.content = content;
        this.title = title;
        // tv_title is assigned only in onCreate, so null here means the views are not built yet.
        // The stored texts are then applied when onCreate calls showTexts.
        if (tv_title != null)
            showTexts();
    }

    /**
     * This requires the four views looked up in onCreate. Both callers make sure that step has run
     * first.
     */
    private void showTexts() {
        tv_title.setText(title);
        tv_content.setText(content);
        btn_yes.setText(yesText);
        btn_cancle.setText(noText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener learns of the dismissal only after super.dismiss has run, so it sees the
        // dialog already closed.
        if (mListener != null)
            mListener.dismiss();
    }

    public void setUpdateOnClickListener(UpdateOnclickListener onclickListener) {
        this.mListener = onclickListener;
    }

    public interface UpdateOnclickListener {
        public void BtnYesOnClickListener(View v);
        public void BtnCancleOnClickListener(View v);
        public void dismiss();
    }
}
