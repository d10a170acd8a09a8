/*
 * Recharge or withdrawal screen for the bound card. onCreate reads mode, availableAmount and
 * account from the extras that startAc writes. If haveCard is false or no account was sent, it
 * switches to NOCARD and shows only the card-binding layout. Otherwise it shows the card number
 * and calls getUserInfo, whose reply fills cardNbr. commit checks the amount, builds a
 * WithdrawRequest for DRAW and a RechangeNewRequest for any other mode, and on success passes the
 * reply's page on and closes.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.RechangeNewRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.request.WithdrawRequest;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 充值 / 提现 from the e-account to the bound card. The bank page of the answer goes to
 * RechargeWebViewActivity. Without a card (or in mode NOCARD) it only leads to card binding.
 */
public class RechargeDrawActivity extends BaseActivity {

    /**
     * Values of the "mode" extra. Once the card check has passed, any mode other than DRAW runs as
     * a recharge.
     */
    public static final int DRAW = 2;
    public static final int NOCARD = 3;
    private int mode;
    private double availableAmount;
    private FundAccount account;
    private String cardNbr;
    private EditText et_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_draw);
        Intent intent = getIntent();
        // If no mode extra is given, the default is NOCARD, so a bare intent only offers card
        // binding.
        mode = intent.getIntExtra("mode", NOCARD);
        availableAmount = intent.getDoubleExtra("availableAmount", 0.0);
        account = (FundAccount) intent.getSerializableExtra("account");
        ((TextView) findViewById(R.id.title)).setText(mode == DRAW ? "提现" : "充值");
        // Forcing NOCARD here when account is null means the code after the return below never
        // dereferences a null account.
        if (!intent.getBooleanExtra("haveCard", false) || account == null) {
            mode = NOCARD;
        }
        ((TextView) findViewById(R.id.tv_available)).setText(
                GetTransInformation.getSeperateWithFloatAmount(availableAmount) + "元");
        // Looked up before the NOCARD return, so et_amount is set in every mode.
        et_amount = (EditText) findViewById(R.id.et_amount);
        if (mode == NOCARD) {
            findViewById(R.id.lay_amount).setVisibility(View.GONE);
            findViewById(R.id.lay_nocard).setVisibility(View.VISIBLE);
            return;
        }
        // The regex adds a space after each group of four digits except a group at the very end;
        // for example, "12345678" becomes "1234 5678".
        String card = account.getAccount().getAccount();
        ((TextView) findViewById(R.id.tv_card)).setText(card == null ? "" : card.replaceAll("\\d{4}(?!$)", "$0 "));
        et_amount.setHint(mode == DRAW ? "请输入提现金额" : "请输入充值金额");
        // cardNbr stays null until this reply arrives, and commit refuses to submit while it is
        // empty.
        getUserInfo();
    }

    public static void startAc(Context context, int mode, boolean haveCard, double availableAmount, FundAccount account) {
        Intent intent = new Intent(context, RechargeDrawActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("haveCard", haveCard);
        intent.putExtra("availableAmount", availableAmount);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * The e-account number (cardnbr) is sent with every recharge and withdrawal.
     */
    private void getUserInfo() {
        showProgress("加载中");
        UserInfoRequest request = new UserInfoRequest(preferenceStorageService.getUserId(), UserInfoResponse.class);
        request.setListener(new GlobalListener<UserInfoResponse>(this) {
            @Override
            public void onResponse(UserInfoResponse response) {
                super.onResponse(response);
                cancelProgress();
                // If the reply has an error flag or no user, cardNbr stays unset, and commit later
                // reports that no depository account is open.
                if (response != null && !response.isError() && response.getUser() != null) {
                    cardNbr = response.getUser().getCardnbr();
                } else {
                    showSystemShortToast("获取信息失败");
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                setWlanFalseMessage("网络连接异常，请稍后重试");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    public void commit(View view) {
        // The trimmed text, not the parsed double, is what gets sent, so the server receives the
        // amount exactly as typed, for example "100.50".
        String amount = et_amount.getText().toString().trim();
        double money;
        // Empty or non-numeric text throws here and is reported as a missing amount.
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            showSystemShortToast("请输入金额");
            return;
        }
        if (money <= 0) {
            showSystemShortToast("金额应该大于0元");
            return;
        }
        // Only a withdrawal is capped by the available balance. An amount exactly equal to it
        // passes; for example, 500 with 500.0 available is allowed.
        if (mode == DRAW && money > availableAmount) {
            showSystemShortToast("提现金额不能大于可用余额");
            return;
        }
        if (TextUtils.isEmpty(cardNbr)) {
            showSystemShortToast("您尚未开通银行存管账户");
            return;
        }
        // Declared final because the response listener below uses it for its toasts.
        final String titleStr = mode == DRAW ? "提现" : "充值";
        String cardBind = account.getAccount().getAccount();
        // The withdrawal sends the e-account and the card without a user id; the recharge also
        // sends the stored user id.
        ApiRequest request = mode == DRAW
                ? new WithdrawRequest(cardNbr, cardBind, amount, RechargeResponse.class)
                : new RechangeNewRequest(preferenceStorageService.getUserId(), cardNbr, cardBind, amount, RechargeResponse.class);
        showProgress("正在提交");
        request.setListener(new GlobalListener<RechargeResponse>(this) {
            @Override
            public void onResponse(RechargeResponse response) {
                super.onResponse(response);
                cancelProgress();
                if (response == null) {
                    showSystemShortToast(titleStr + "失败");
                } else if (response.getResult()) {
                    // On success the message is the page to open, and RechargeWebViewActivity
                    // receives it together with the title; this screen then closes.
                    RechargeWebViewActivity.startAc(RechargeDrawActivity.this, response.getMessage(), titleStr);
                    finish();
                } else {
                    // On failure the server's message is shown exactly as received.
                    showSystemShortToast(response.getMessage());
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                setWlanFalseMessage("网络连接错误，请重试");
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    public void bindCard(View view) {
        // This screen is closed once card binding starts.
        BindCardActivity.startAc(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void back(View view) {
        finish();
    }
}
