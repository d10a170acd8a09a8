/*
 * Sets, changes or resets the six-digit trade password from one layout whose rows are shown per
 * mode. The mode comes from the mode extra, and INITIAL is used when the extra is absent. forget
 * switches UPDATE to FORGET in place. getCode asks for a reset SMS code and starts a 60-second
 * resend countdown. commit checks the fields for the current mode and builds the matching
 * ChangeTradePwdRequest. When the result is TRUE, it broadcasts
 * AccountSafeActivity.CHECK_TRADEPWDSETTING_ACTION and closes.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.SmsCaptchaRequest1;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.ChangeTradePwdRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易密码: mode INITIAL sets the first one, UPDATE changes it with the old one, and FORGET
 * (reached from UPDATE) resets it with an SMS code.
 */
public class ForgetTradePasswordActivity extends BaseActivity {

    /**
     * These values are passed as the mode extra. Any other number gets the FORGET title in
     * setMode, with all optional rows hidden, and is sent with the INITIAL request in commit.
     */
    public static final int INITIAL = 1;
    public static final int FORGET = 2;
    public static final int UPDATE = 3;
    private int mode;
    private TextView title, tv_forget;
    private EditText et_oldpwd, et_code, et_pwd, et_repeat;
    private View lay_old, lay_code;
    private Button btn_code;
    /**
     * Kept so that onDestroy can cancel a running countdown. Otherwise its ticks would keep
     * updating btn_code after the screen is gone.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pwd);
        title = (TextView) findViewById(R.id.title);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        lay_old = findViewById(R.id.lay_old);
        lay_code = findViewById(R.id.lay_code);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_repeat = (EditText) findViewById(R.id.et_repeat);
        btn_code = (Button) findViewById(R.id.btn_code);
        setMode(getIntent().getIntExtra("mode", INITIAL));
    }

    /**
     * Stores the mode for commit and toggles the rows. The old-password row and the forget link
     * show only in UPDATE, and the SMS code row only in FORGET.
     */
    private void setMode(int mode) {
        this.mode = mode;
        title.setText(mode == INITIAL ? "设置交易密码" : mode == UPDATE ? "修改交易密码" : "找回交易密码");
        lay_old.setVisibility(mode == UPDATE ? View.VISIBLE : View.GONE);
        tv_forget.setVisibility(mode == UPDATE ? View.VISIBLE : View.GONE);
        lay_code.setVisibility(mode == FORGET ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point for other screens. Pass INITIAL, FORGET or UPDATE.
     */
    public static void startAc(Context context, int mode) {
        Intent intent = new Intent(context, ForgetTradePasswordActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reached from the forget link, which is visible only in UPDATE. Any old password already
     * typed stays in its hidden field, and commit does not use it in FORGET.
     */
    public void forget(View view) {
        setMode(FORGET);
    }

    /**
     * 获取验证码
     */
    public void getCode(View view) {
        // The code is requested for the stored user id with the reset purpose string. Only a
        // successful reply starts the countdown, so after a failed send the button stays usable.
        showProgress("正在发送验证码");
        SmsCaptchaRequest1 request = new SmsCaptchaRequest1(preferenceStorageService.getUserId(),
                "CONFIRM_CREDITMARKET_RESET_PAYMENTPASSWORD", ApiResponse.class);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                cancelProgress();
                if (response != null && response.isSuccess()) {
                    showSystemShortToast("验证码已发送");
                    startCountDown();
                } else {
                    showSystemShortToast(response == null ? "发送失败" : response.getErrorMessage());
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                setWlanFalseMessage("发送失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    /**
     * Disables the button for 60 seconds and relabels it each second with the whole seconds left,
     * e.g. a tick at 59000 ms shows 59. When the time runs out it is re-enabled as 重新获取.
     */
    private void startCountDown() {
        btn_code.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                btn_code.setText("重新获取");
                btn_code.setEnabled(true);
            }
        }.start();
    }

    public void commit(View view) {
        String old = et_oldpwd.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String repeat = et_repeat.getText().toString().trim();
        // Checks run in order and stop at the first failure. UPDATE needs the old password and
        // FORGET needs the code. Then the new password must be exactly six digits (123456 passes,
        // 12345 and 12a456 fail) and must equal the repeat.
        if (mode == UPDATE && TextUtils.isEmpty(old)) {
            showSystemShortToast("请输入原交易密码");
            return;
        }
        if (mode == FORGET && TextUtils.isEmpty(code)) {
            showSystemShortToast("请输入短信验证码");
            return;
        }
        if (!pwd.matches("\\d{6}")) {
            showSystemShortToast("交易密码为6位数字");
            return;
        }
        if (!pwd.equals(repeat)) {
            showSystemShortToast("两次密码输入不同");
            return;
        }
        String userId = preferenceStorageService.getUserId();
        ApiRequest request;
        // Each mode uses its own constructor. UPDATE sends the old and new passwords, FORGET sends
        // the SMS code and the new one, and INITIAL sends only the new one.
        if (mode == UPDATE) {
            request = new ChangeTradePwdRequest(userId, old, pwd, Boolean.class);
        } else if (mode == FORGET) {
            request = new ChangeTradePwdRequest("0", userId, code, pwd);
        } else {
            request = new ChangeTradePwdRequest(userId, pwd, Boolean.class);
        }
        showProgress("提交中");
        request.setListener(new GlobalListener<Boolean>(this) {
            @Override
            public void onResponse(Boolean response) {
                super.onResponse(response);
                cancelProgress();
                // Only Boolean.TRUE counts as success. False or null gets a message chosen by
                // mode.
                if (Boolean.TRUE.equals(response)) {
                    showSystemShortToast(mode == UPDATE ? "修改成功" : "设置成功");
                    // Sent before finish so that receivers of this action can recheck whether a
                    // trade password is set.
                    sendBroadcast(new Intent(AccountSafeActivity.CHECK_TRADEPWDSETTING_ACTION));
                    finish();
                } else if (mode == UPDATE) {
                    showSystemShortToast("原交易密码错误");
                } else if (mode == FORGET) {
                    showSystemShortToast("验证码错误");
                } else {
                    showSystemShortToast("设置失败");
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

    public void back(View view) {
        finish();
    }
}
