/*
 * Collects a password in a dialog and, on confirm, sends either an invest request or a
 * delete-bank-card request, chosen by the type passed at construction. Each constructor fills only
 * the fields its action reads: the bank card pair for deletion, or the amount with loan and
 * placement ids for investing. onCreate inflates the layout and wires the buttons, and the confirm
 * handler trims the input and calls invest or deleteBankCard, which queue the request on
 * BaseActivity.volleyHttpClient. Each response and network-error handler ends by dismissing the
 * dialog.
 */
package com.velrolin.zhengqi.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.LianLianInvestRequest;
import com.velrolin.model.ApiError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.LianLianDeleteBankCardRequest;

public class InputPwDDialog extends Dialog {

    /**
     * Selects the confirm action by comparison with the three constants below; it is public, so
     * callers can change it before the button is pressed.
     */
    public int type=0;
    public static final int INVEST_TYPE=0;
    public static final int WITHDRAW_TYPE=1;
    public static final int DELETEBANKCARD_TYPE=2;
    private EditText et_content;
    private Button  btn_cancle, btn_yes;
    private View view_v;
    BaseActivity context;
    /**
     * Read only by invest, together with placementId and amount.
     */
    private String loanId;
    private String placementId;
    private double amount;
    /**
     * Sent with the password by deleteBankCard, alongside bankCardNbr.
     */
    private String bankCardNo;
    private String bankCardNbr;


    public InputPwDDialog(BaseActivity context, int theme, int type, String bankCardNo, String bankCardNbr) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.bankCardNo = bankCardNo;
        this.bankCardNbr = bankCardNbr;
    }

    /**
     * Sets only amount and type, so loanId and placementId stay null.
     */
    public InputPwDDialog(BaseActivity context, int theme, double amount, int type) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.amount = amount;
    }

    public InputPwDDialog(BaseActivity context, int theme,String loanId,String placementId,double amount, int type) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.amount = amount;
        this.loanId=loanId;
        this.placementId=placementId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_inputpwd);
        initViews();
    }

    private void initViews() {
        btn_yes = (Button) findViewById(R.id.btn_ok);
        btn_cancle = (Button) findViewById(R.id.btn_cancel);
        view_v=findViewById(R.id.view_v);
        et_content = (EditText) findViewById(R.id.dialog_content);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and shows the
                // prompt toast instead of sending a request.
                String pwd=et_content.getText().toString().trim();
                if(!TextUtils.isEmpty(pwd)){
                    // Only INVEST_TYPE and DELETEBANKCARD_TYPE send anything; for any other type
                    // the click does nothing and the dialog stays open.
                    if(type!=WITHDRAW_TYPE){
                        if(type==INVEST_TYPE){
                            invest(pwd);
                        }else if(type==DELETEBANKCARD_TYPE){
                            deleteBankCard(pwd);
                        }
                    }
                }else{
                    context.showSystemShortToast("请输入用户密码");
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    //投标
    private void invest(String pwd) {
        context.showProgress("投标中");
        // The amount goes out as a string built by concatenation, so 100.0 is sent as "100.0"; the
        // user id comes from preference storage.
        LianLianInvestRequest request = new LianLianInvestRequest(BaseActivity.preferenceStorageService.getUserId(),
                this.loanId, pwd, amount + "", placementId, ApiResponse.class);
        request.setListener(new GlobalListener<ApiResponse>(context) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On success a refresh broadcast goes out before
                // ActivityCollector.finishAllExcept() is called; the dialog is dismissed
                // afterwards in both branches.
                if (response.isSuccess()) {
                    context.showSystemToast("投标成功");
                    Intent intent=new Intent("INTENT.ACTION.REFRESHBANKCARD");
                    context.sendBroadcast(intent);
                    ActivityCollector.finishAllExcept();
                } else {
                    String error_msg;
                    try {
                        // Takes the message of the first error; any exception from a null or empty
                        // list or a non-ApiError entry falls back to the fixed unknown-error text.
                        error_msg = ((ApiError) response.getError().get(0)).getMessage();
                    } catch (Exception e) {
                        error_msg = "未知错误";
                    }
                    context.showSystemShortToast(error_msg);
                }
                InputPwDDialog.this.dismiss();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Runs the base error handling first, then sets a fixed network-error message and
                // closes the dialog.
                setWlanFalseMessage("网络连接错误，请重试");
                InputPwDDialog.this.dismiss();
            }
        });
        BaseActivity.volleyHttpClient.doNetTask(4, request, false, true);
    }

    private void deleteBankCard(String pwd){
        context.showProgress("删除银行卡中");
        Log.i("Cardccc","bankCardNo=="+bankCardNo);
        Log.i("Cardccc","bankCardNbr=="+bankCardNbr);
        LianLianDeleteBankCardRequest bindBankCardRequest = new LianLianDeleteBankCardRequest(BaseActivity.preferenceStorageService.getUserId(),
                pwd,bankCardNo,bankCardNbr, ApiResponse.class);
        bindBankCardRequest.setListener(new GlobalListener<ApiResponse>(context) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // On success two refresh broadcasts go out, then the hosting activity itself
                    // is finished.
                    context.showSystemToast("请联系客服 进行下一步操作");
                    Intent intent = new Intent("REFRESH_ACTION");
                    context.sendBroadcast(intent);
                    Intent intent1=new Intent("intent.action.refresh.mycard.myaccountmanageractivity");
                    context.sendBroadcast(intent1);
                    context.finish();
                } else {
                    String error_msg;
                    try {
                        error_msg = ((ApiError) response.getError().get(0)).getMessage();
                    } catch (Exception e) {
                        error_msg = "未知错误";
                    }
                    context.showSystemShortToast(error_msg);
                }
                InputPwDDialog.this.dismiss();
            }
        });
        bindBankCardRequest.setErrorlistener(new GlobalWlanErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("网络连接错误，请重试");
                InputPwDDialog.this.dismiss();
            }
        });
        BaseActivity.volleyHttpClient.doNetTask(4, bindBankCardRequest, false, true);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, which assigns et_content, so the clear must
        // come after it; clearing also keeps a reused dialog from showing the previous password.
        super.show();
        et_content.setText("");
    }
}
