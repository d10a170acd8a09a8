/*
 * Login screen: it checks the typed mobile and password, sends a LoginRequest and, when the reply
 * carries both an access token and a user, stores the session and moves on. onCreate prefills the
 * mobile field from storage. login copies both fields into mobile and pwd, and loginSuccess later
 * uses mobile as a fallback. On success the screen sends two broadcasts, then either opens gesture
 * registration or makes sure MainActivity is running and closes itself. If the error carries an
 * HTTP reply, the toast says the credentials are wrong; if not, it reports a network problem.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.utils.Text.StringUtils;
import com.android.volley.VolleyError;
import com.velrolin.event.request.LoginRequest;
import com.velrolin.event.response.LoginResponse;
import com.velrolin.model.User;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText et_mobile, et_pwd;
    /**
     * Filled by login. mobile is kept so that loginSuccess can store it when the server's user has
     * no mobile.
     */
    private String mobile, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title)).setText("登录");
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // Prefills the stored mobile, so a returning user only has to type the password.
        et_mobile.setText(preferenceStorageService.getMobile());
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

    public void login(View view) {
        // Both inputs are trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        mobile = et_mobile.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        // Checks run in order: empty mobile, mobile format, then empty password. Only the first
        // problem is shown, and no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNO(mobile)) {
            showSystemShortToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showSystemShortToast("请输入密码");
            return;
        }
        // Both listeners below cancel this dialog, so it closes on success and on error alike.
        showProgress("登录中");
        LoginRequest request = new LoginRequest(getIPAddress(this), mobile, pwd, LoginResponse.class);
        request.setListener(new GlobalListener<LoginResponse>(this) {
            @Override
            public void onResponse(LoginResponse response) {
                super.onResponse(response);
                cancelProgress();
                // A successful call is still treated as a failure when the token or user is
                // missing, because loginSuccess reads the user's fields without checking for null.
                if (response == null || TextUtils.isEmpty(response.getAccess_token()) || response.getUser() == null) {
                    showSystemShortToast("登录失败");
                    return;
                }
                loginSuccess(response);
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                // A reply with an error status means the server refused the mobile and password.
                if (error.networkResponse != null) {
                    showSystemShortToast("手机号或密码错误");
                } else {
                    setWlanFalseMessage("网络连接异常，请稍后重试");
                }
            }
        });
        volleyHttpClient.doNetTask(3, request, false, false);
    }

    /**
     * setLogin2 keeps the gesture-lock switch, so a user who turned it on and has no gesture yet
     * sets one now; this screen stays open until RegesitGestureActivity leads on to CompleteActivity.
     */
    private void loginSuccess(LoginResponse response) {
        User user = response.getUser();
        String userId = user.getId();
        // A missing name is stored as an empty string, not null.
        String name = user.getName() == null ? "" : user.getName();
        // Example: if the reply's user has an empty mobile, the number typed into et_mobile is
        // stored instead.
        String userMobile = TextUtils.isEmpty(user.getMobile()) ? mobile : user.getMobile();
        preferenceStorageService.setLogin2(true, name, userId, userMobile, user.getGroupId());
        // setCardNum is called only when the ID number is present; otherwise this method leaves it
        // alone.
        if (user.getIdNumber() != null) {
            preferenceStorageService.setCardNum(user.getIdNumber(), userId);
        }
        // The token is stored under the user id, which is the same key the gesture lookup below
        // uses.
        preferenceStorageService.setToken(userId, response.getAccess_token());
        GlobalPhone.isComing = 2;
        // Tells other screens that a login happened, once through NotificationActivity's
        // LOGIN_ACTION and once through the plain REFRESH_ACTION string.
        sendBroadcast(new Intent(NotificationActivity.LOGIN_ACTION));
        sendBroadcast(new Intent("REFRESH_ACTION"));
        if (preferenceStorageService.isCheck()
                && TextUtils.isEmpty(preferenceStorageService.getGesture(userId))) {
            startActivity(new Intent(this, RegesitGestureActivity.class));
            return;
        }
        // MainActivity is started only when ActivityCollector reports that none exists, so no
        // second copy is opened.
        if (!ActivityCollector.isExistMainActivity()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    public void register(View view) {
        startActivity(new Intent(this, RegesiterActivity.class));
    }

    public void forgetPwd(View view) {
        ForgetPasswordActivityFirst.startAc(this, ForgetPasswordActivityFirst.FORGET);
    }

    public void back(View view) {
        finish();
    }
}
