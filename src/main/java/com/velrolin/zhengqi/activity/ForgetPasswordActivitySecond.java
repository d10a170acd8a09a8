/*
 * Second step of a password reset or change: reads mode, mobile, code and isY from the launching
 * intent, then picks the title from mode. It checks the new password and its confirmation, and
 * sends them with mobile, code and isY as a NewChangePwdRequest through volleyHttpClient. A server
 * error shows its message and keeps the screen open; success shows a toast and closes it. onResume
 * and onPause report page start and end to MobclickAgent, and startAc builds the intent with the
 * extras that getIntents reads.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.core.view.ClearEditText;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.NewChangePwdRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivitySecond extends BaseActivity {

    private TextView title, cancel;
    private ClearEditText cet_repeat_pwd, cet_code, cet_pwd;

    /**
     * Set only in getIntents and used only to pick the title text; a missing extra gives FORGET.
     */
    private int mode;
    public static final int FORGET = 1;
    public static final int UPDATE = 2;
    private Button btn_code;
    private String mobile;
    private String isY;
    /**
     * Passed unchanged from the intent into the request; stays null if the extra is absent.
     */
    private String code;
    /**
     * pwd and repeatPwd are filled by checkNull, so updatePwd must run after a successful
     * checkNull to send current values.
     */
    private String pwd;
    private String repeatPwd;


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_second);
        getIntents();
        findView();
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntents() {
        Intent intent = getIntent();
        // With no intent, mode stays 0, which is not UPDATE, so the title falls to the new_pwd
        // branch.
        if (intent != null) {
            mode = intent.getIntExtra("mode", FORGET);
            mobile = intent.getStringExtra("mobile");
            code = intent.getStringExtra("code");
            isY = intent.getStringExtra("isY");

        }


    }

    /**
     * 初始化界面
     */
    private void findView() {

        title = (TextView) findViewById(R.id.title);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_repeat_pwd = (ClearEditText) findViewById(R.id.cet_commitpwd);
        cet_repeat_pwd.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The Done key on the confirmation field submits just like the button; null is
                // passed because getMessage never reads its view.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getMessage(null);
                    return true;
                }
                return false;
            }
        });
        if (mode == UPDATE) {
            title.setText(getString(R.string.updatepwd));
        } else {
            title.setText(getString(R.string.new_pwd));
        }
    }

    // 友盟统计方法
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    // 友盟统计方法
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * 收集数据，判空，并提交
     *
     * @param view
     */
    public void getMessage(View view) {
        // Hides the soft keyboard through the decor view's window token before the input is
        // checked.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (checkNull()) {
            updatePwd();
            return;
        }

    }

    private boolean checkNull() {

        pwd = cet_pwd.getText().toString().trim();
        repeatPwd = cet_repeat_pwd.getText().toString().trim();

        // 8-16位，不能全为数字、全为字母或全为特殊字符
        if (!pwd.matches("(?![\\d]+$)(?![a-zA-Z]+$)(?![$@$!%*#?&]+$)[\\da-zA-Z$@$!%*#?&]{8,16}")) {
            showSystemShortToast(getString(R.string.register_hint_pwd));
            cet_pwd.requestFocus();
            return false;
        }
        // An empty confirmation gets its own hint before the equality test runs.
        if (TextUtils.isEmpty(repeatPwd)) {
            showSystemShortToast(getString(R.string.regesiter_user_hintcommitpwd));
            cet_repeat_pwd.requestFocus();
            return false;
        }

        if (!pwd.equals(repeatPwd)) {
            showSystemShortToast("两次密码输入不同");
            cet_pwd.requestFocus();
            // The second requestFocus wins, so focus ends on the confirmation field.
            cet_repeat_pwd.requestFocus();
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            showSystemShortToast(getString(R.string.register_hint_pwd));
            cet_pwd.requestFocus();
            return false;
        }

        return true;

    }

    private void updatePwd() {
        // Sends mobile, code and isY from the intent and pwd from checkNull.
        final NewChangePwdRequest request = new NewChangePwdRequest(
                mobile, code, pwd, isY);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                // On an error response the activity stays open so the user can edit and resubmit.
                if (apiResponse.isError()) {
                    showSystemShortToast(apiResponse.getErrorMessage());
                } else {
                    showSystemShortToast("修改成功");
                    finish();
                }
            }
        });

        // Transport failures run the base listener's handling first, then show a failure message.
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                setWlanFalseMessage("修改失败");
            }
        });

        volleyHttpClient.doNetTask(3, request, false, false);
    }

    /**
     * The extra keys here must match those read in getIntents, or the second screen gets nulls and
     * the FORGET default.
     */
    public static void startAc(Context context, int mode, String mobile, String code, String isY) {
        Intent intent = new Intent(context, ForgetPasswordActivitySecond.class);
        intent.putExtra("mode", mode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        intent.putExtra("isY", isY);
        context.startActivity(intent);
    }

    /**
     * 返回事件
     *
     * @param view
     */
    public void back(View view) {
        // Closes the screen without sending anything.
        finish();
    }

}
