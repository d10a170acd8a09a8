/*
 * Shows a themed dialog with a title, two labels, an investment input and a calculate button, all
 * taking texts given to the constructor and applied once the layout is inflated. Calculate taps
 * and every dismissal go to an optional UpdateOnclickListener, which must be set before the user
 * acts or those taps do nothing. The investment field regroups its digits with thousands
 * separators as the user types.
 */
package com.velrolin.zhengqi.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.zhengqi.R;

import java.text.DecimalFormat;

public class CalculatorDialog extends Dialog {
    private TextView text_title;
    private ImageView imageview_back;
    private TextView text_invest;
    private TextView text_profit;
    /**
     * Assigned only in initViews, so it stays null until the dialog's onCreate has run.
     */
    public EditText et_invest;
    /**
     * Bound to the same view as text_profit, so both fields refer to one TextView.
     */
    public TextView tv_profit;
    private Button btn_calculate;
    private String invest;
    private String profit;
    private String calculte;
    private String title;
    public UpdateOnclickListener mListener = null;
    Context context;

    /**
     * Only stores the texts, because the views do not exist yet; initViews applies them after
     * inflation.
     */
    public CalculatorDialog(Context context, int theme,String tv_title,String tv_invest,String tv_profit,String btn_calculte) {
        super(context, theme);
        this.context = context;
        this.invest = tv_invest;
        this.profit = tv_profit;
        this.calculte = btn_calculte;
        this.title = tv_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since findViewById can only find views in the inflated
        // layout.
        setContentView(R.layout.dialog_calculator);

        initViews();
    }

    private void initViews() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(title);
        imageview_back = (ImageView) findViewById(R.id.image_btn_back);
        imageview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image closes the dialog only when a listener has been set.
                if (mListener != null) {
                    dismiss();
                }
            }
        });

        text_invest = (TextView) findViewById(R.id.text_touru);
        text_invest.setText(invest);
        text_profit = (TextView) findViewById(R.id.tv_shouyi);
        text_profit.setText(profit);
        btn_calculate = (Button) findViewById(R.id.btn_calculate);
        btn_calculate.setText(calculte);
        btn_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.BtnCalculateOnClickListener(v);
                }
            }
        });
        /**
         * 增加了投资编辑栏输入千位显示","
         */
        et_invest= (EditText) findViewById(R.id.et_touru);
        et_invest.addTextChangedListener(new TextWatcher() {
            // Replacing the text below fires afterTextChanged again; this flag makes that nested
            // call skip its work, so the edit is not repeated.
            boolean isEditing = false;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isEditing) {
                    isEditing = true;
                    // Existing commas are stripped first so the digits can be regrouped as they
                    // grow, e.g. typing 6 after "12,345" gives "123456" and then "123,456".
                    String str = s.toString().trim().replace(",", "");
                    if (!TextUtils.isEmpty(str)) {
                        // Up to 7 digits always fit an int, e.g. "1234567" becomes "1,234,567";
                        // an eighth digit is dropped.
                        DecimalFormat df = new DecimalFormat("#,###");
                        s.replace(0, s.length(), df.format(Integer.valueOf(str.length() < 8 ? str : str.substring(0, 7))));

                    }
                    isEditing = false;
                }
            }
        });

        tv_profit=(TextView)findViewById(R.id.tv_shouyi);
    }

    @Override
    public void dismiss() {
        // The listener is told after the dialog closes, so every call to dismiss, including the
        // one from the back image, reaches it.
        super.dismiss();
        if(mListener != null){
            mListener.dismiss();
        }
    }

    public void setUpdateOnClickListener(UpdateOnclickListener mListener){
        this.mListener = mListener;
    }

    /**
     * One callback receives the calculate button's view on each tap; the other runs after every
     * dismiss.
     */
    public interface UpdateOnclickListener{
        public void BtnCalculateOnClickListener(View v);
        public void dismiss();
    }
}
