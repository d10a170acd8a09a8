/*
 * Shows a dialog with a transparent frame window style whose one button starts MainActivity from
 * the context given at construction. onCreate inflates the layout and wires the button, so the
 * views exist only after the dialog is created. A listener set through setUpdateOnClickListener
 * hears only dismissal; its two button callbacks are never invoked here.
 */
package com.velrolin.zhengqi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.MainActivity;

public class NoopenDialog  extends Dialog
{
    Context context;
    private Button btn_go;
    private View view_v;
    public UpdateOnclickListener mListener = null;

    public NoopenDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_noopen);
        this.initViews();
    }

    private void initViews() {
        this.btn_go = ((Button) this.findViewById(R.id.btn_rightnowopen));
        this.btn_go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog stays open after starting the activity; nothing here dismisses it.
                NoopenDialog.this.context.startActivity(new Intent(NoopenDialog.this.context, MainActivity.class));
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Called after the base dismiss, and skipped when no listener is set.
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
