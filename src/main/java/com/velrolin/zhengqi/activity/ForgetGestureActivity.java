/*
 * Lets a user who forgot their gesture prove who they are with the login password of the stored
 * mobile. The entered password goes out with that mobile in a LoginRequest. A returned access
 * token is saved under the stored user id, and then RegesitGestureActivity opens and this screen
 * finishes. The error listener tells a wrong password apart from a failed connection.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.event.request.LoginRequest;
import com.velrolin.event.response.LoginResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 忘记手势密码: the login password of the stored mobile proves the user, then
 * RegesitGestureActivity draws and stores the new gesture.
 */
public class ForgetGestureActivity extends BaseActivity {

    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_gesture);
        ((TextView) findViewById(R.id.title)).setText("忘记手势密码");
        // An eleven-digit number keeps its first three and last four digits with four stars
        // between, e.g. 13912345678 becomes 139****5678. Any other length is shown whole.
        String mobile = preferenceStorageService.getMobile();
        // 138****0000
        ((TextView) findViewById(R.id.tv_mobile)).setText(mobile.length() == 11
                ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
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

    public void verify(View view) {
        String pwd = et_pwd.getText().toString().trim();
        // Blank input, checked after trimming, is rejected here without any request being sent.
        if (TextUtils.isEmpty(pwd)) {
            showSystemShortToast("请输入登录密码");
            return;
        }
        showProgress("验证中");
        LoginRequest request = new LoginRequest(getIPAddress(this),
                preferenceStorageService.getMobile(), pwd, LoginResponse.class);
        request.setListener(new GlobalListener<LoginResponse>(this) {
            @Override
            public void onResponse(LoginResponse response) {
                super.onResponse(response);
                cancelProgress();
                // A reply without a token counts as a failed check. The token store and the move
                // to the gesture screen therefore run only after a real login.
                if (response == null || TextUtils.isEmpty(response.getAccess_token())) {
                    showSystemShortToast("验证失败");
                    return;
                }
                // The new token is stored under the current user id before the gesture screen
                // opens.
                preferenceStorageService.setToken(preferenceStorageService.getUserId(), response.getAccess_token());
                startActivity(new Intent(ForgetGestureActivity.this, RegesitGestureActivity.class));
                finish();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                // A networkResponse means the server answered with an error, which is read as a
                // wrong password. With no response at all, the request never got through, so a
                // network message is shown instead.
                if (error.networkResponse != null) {
                    showSystemShortToast("登录密码错误");
                } else {
                    setWlanFalseMessage("网络连接异常，请稍后重试");
                }
            }
        });
        volleyHttpClient.doNetTask(3, request, false, false);
    }

    public void back(View view) {
        finish();
    }
}
