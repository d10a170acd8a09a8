/*
 * Fetches the user's invite code and lets them copy it or share it as text. getInviteCode formats
 * API_INVITATIONCODE with the stored user id, trims the reply and keeps it in code. copy and share
 * do nothing until code holds non-empty text, so taps before a reply, or after an empty one, are
 * ignored.
 */
package com.velrolin.zhengqi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.XinApiConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请好友: shows the user's invite code, which a friend enters as referral when registering.
 */
public class InvitationActivity extends BaseActivity {

    private TextView tv_code;
    /**
     * Trimmed reply from the server. It is null until a reply arrives, or when the reply was null.
     * The label shows 暂无邀请码 whenever it is null or empty.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ((TextView) findViewById(R.id.title)).setText("邀请好友");
        tv_code = (TextView) findViewById(R.id.tv_code);
        getInviteCode();
    }

    private void getInviteCode() {
        showProgress("正在获取邀请码");
        ApiRequest request = new ApiRequest(String.format(XinApiConstants.API_INVITATIONCODE,
                preferenceStorageService.getUserId()), null);
        request.setListener(new GlobalListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                cancelProgress();
                code = response == null ? null : response.trim();
                tv_code.setText(TextUtils.isEmpty(code) ? "暂无邀请码" : code);
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network error code keeps its earlier value. If nothing was loaded yet, copy
                // and share stay inert.
                cancelProgress();
                setWlanFalseMessage("获取邀请码失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6, request, false, true);
    }

    public void copy(View view) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Puts the code on the clipboard as plain text labelled code, replacing the current clip.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("code", code));
        showSystemShortToast("已复制邀请码");
    }

    public void share(View view) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Sends a plain-text message with the app name and the code through the system chooser, so
        // the user picks the sharing app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "注册" + getString(R.string.app_name) + "时填写我的邀请码：" + code);
        startActivity(Intent.createChooser(intent, "邀请好友"));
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
