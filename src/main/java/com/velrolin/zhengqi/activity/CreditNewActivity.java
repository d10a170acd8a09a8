/*
 * Shows the user's points total and does the daily sign-in. onCreate loads the total from
 * API_INTEGRALTOTAL, formatted with the stored user id. signIn sends a SignInRequest, and only a
 * success reloads the total so that the new points appear. The detail button opens
 * MyCreditDetailActivity. onResume and onPause report page start and end to MobclickAgent.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.SignInRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.XinApiConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * 签到: daily sign-in for points, the points total, and the way to the points detail.
 */
public class CreditNewActivity extends BaseActivity {

    /**
     * Holds either the total as the server sent it or a placeholder text when the reply is null or
     * the request fails.
     */
    private TextView tv_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_new);
        ((TextView) findViewById(R.id.title)).setText("签到");
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        getTotalIntegral();
    }

    /**
     * Requests the total as a plain string and writes it into tv_integral unchanged. A null body
     * shows 未知 and a network error shows 未获取到. It runs on create and again after each successful
     * sign-in.
     */
    private void getTotalIntegral() {
        ApiRequest request = new ApiRequest(String.format(XinApiConstants.API_INTEGRALTOTAL,
                preferenceStorageService.getUserId()), String.class);
        request.setListener(new GlobalListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                tv_integral.setText(response != null ? response : "未知");
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                tv_integral.setText("未获取到");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    /**
     * The progress dialog opens before the request, and both the response and the error paths
     * cancel it. Only a non-null response whose isSuccess is true counts as signed in. Otherwise
     * the server's error message is toasted, or 签到失败 when the body is null.
     */
    public void signIn(View view) {
        showProgress("签到中");
        SignInRequest request = new SignInRequest(preferenceStorageService.getUserId(), ApiResponse.class);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                cancelProgress();
                if (response != null && response.isSuccess()) {
                    showSystemShortToast("签到成功");
                    getTotalIntegral();
                } else {
                    showSystemShortToast(response == null ? "签到失败" : response.getErrorMessage());
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                setWlanFalseMessage("签到失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    public void creditDetail(View view) {
        startActivity(new Intent(this, MyCreditDetailActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls pair with the ones in onPause so that analytics can time this page.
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
