/*
 * Runs the same two-step sign-up as the other registration screen, but submits a fixed first
 * argument and a "zqjr" name prefix. On a reply without an error it stores the user as logged in,
 * sends a login request and a payment-account lookup, and opens MainActivity at once without
 * waiting for either. The login reply puts the access token into DataCache, and the account reply
 * records whether an account is opened. Public fields written by the fragments are read only when
 * seconStep submits.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cache.DataCache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.LoginRequest;
import com.velrolin.event.request.RegisterRequest;
import com.velrolin.event.response.LoginResponse;
import com.velrolin.event.response.RegisterResponse;
import com.velrolin.model.PaymentAccount;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.fragment.RegistFirstFragment;
import com.velrolin.zhengqi.fragment.RegistSecondFragment;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册
 * 
 */
public class RegesiterActivitySingle extends BaseActivity implements View.OnClickListener {

	private TextView title;

	public FragmentManager fragmentManager;
	public FragmentTransaction transaction;
	private RegistFirstFragment firstFragment;
	private RegistSecondFragment secondFragment;

	public String token;
	public String username;// 用户名 真实姓名
	public String mobile_no;// 电话
	public String password;// 密码
	public String imgCaptcha;// 验证码
	public String code_num;// 短信验证码
	public String yaoqing;//邀请码

	
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must still provide R.id.title and R.id.regist_fragment, which findView and
		// the fragment transactions look up.
		setContentView(R.layout.activity_register);
		findView();
		fragmentManager = getSupportFragmentManager();
		initView();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
	}

	private void initView() {

		 // Adds the first fragment without a back stack entry, so back on step one leaves the
		 // activity.
		 transaction = fragmentManager.beginTransaction();
		if (firstFragment == null) {
			firstFragment = new RegistFirstFragment();
		}
		transaction.add(R.id.regist_fragment, firstFragment, "first");
		transaction.commit();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 用于第一个fragment的监听，填完验证码后，自动进入第二个步骤
	 */
	public void firstStep() {
		// Created once and reused if the user returns to step one and advances again.
		if (secondFragment == null) {
			secondFragment = new RegistSecondFragment();
		}
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.regist_fragment, secondFragment, "second");
		// Lets back return to the first fragment; onBackPressed then resets the title to "注册".
		transaction.addToBackStack("second");
		transaction.commit();
	}

	/**
	 * 用于第二个fragment的监听，填完设置密码后，提交注册
	 */
	public void seconStep() {
		regesiterNetwork();
	}

	private void regesiterNetwork() {
		
		showProgress("注册中");
		// "0" goes where the other screen passes its operator flag, and the name becomes "zqjr"
		// plus the phone number, so "123" gives "zqjr123".
		RegisterRequest request = new RegisterRequest("0", "zqjr"
				+ mobile_no, mobile_no, password,imgCaptcha,
				code_num, yaoqing);
		
		request.setListener(new GlobalListener<RegisterResponse>(
				RegesiterActivitySingle.this) {

			@Override
			public void onResponse(RegisterResponse response) {

				// Success is judged by isError being false rather than by isSuccess.
				if (!response.isError()) {
					String user_name = "";
					try {
						// With no null check, a missing name throws inside the try and user_name
						// stays empty.
						user_name = new String(response.getData().getUser()
								.getName().getBytes("ISO-8859-1"), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String user_id = response.getData().getUser().getId();
					String user_mobile = response.getData().getUser().getMobile();
					String user_groupid = response.getData().getUser().getGroupId();
					String user_cardNum = response.getData().getUser()
							.getIdNumber();

					preferenceStorageService.setLogin(true, user_name, user_id,
							user_mobile, user_groupid, user_cardNum);
					// Both calls are asynchronous, so MainActivity starts before the token or
					// account status is stored; their listeners still run when the replies arrive.
					loginAction(mobile_no, password);
					getAccount(user_id);
					startActivity(new Intent(RegesiterActivitySingle.this,
							MainActivity.class));
					RegesiterActivitySingle.this.finish();
				} else {
					// Shows the server's message with no detailed-error fallback.
					showSystemToast(response.getErrorMessage());
				}
				cancelProgress();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				RegesiterActivitySingle.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Reports transport failures through the base class helper with the "注册失败" text.
				setWlanFalseMessage("注册失败");
			}
		});
		volleyHttpClient.doNetTask(3, request, false, false);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets to the literal title rather than a string resource.
		title.setText("注册");

	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */

	private void loginAction(String username, final String password) {

		String DEVICE_ID = getIPAddress(RegesiterActivitySingle.this);
		LoginRequest request = new LoginRequest(DEVICE_ID, username, password,
				LoginResponse.class);
		Log.e("login_net", request.getUrl(1));
		request.setListener(new Response.Listener<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse response) {
				// The token goes to the in-memory DataCache under "access_token", not to
				// preference storage.
				DataCache.getDataCache().saveToCache("access_token", response.getAccess_token());
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				RegesiterActivitySingle.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
		volleyHttpClient.doNetTask(3, request, false, false);
	}

	/**
	 * 获取用户开户信息
	 * 
	 * @param userId
	 */
	private void getAccount(final String userId) {
		
		// Builds the path from the id, so "42" gives "/user/42/payment".
		ApiRequest request = new ApiRequest(String.format("/user/%1$s/payment",
				userId), PaymentAccount.class);
		request.setListener(new GlobalListener<PaymentAccount>(
				RegesiterActivitySingle.this) {

			@Override
			public void onResponse(PaymentAccount response) {
				super.onResponse(response);
				// A null reply or an empty account id both record the account as not opened.
				if (response != null
						&& !TextUtils.isEmpty(response.getAccountId())) {
					preferenceStorageService.setKaihu(userId, true);
				} else {
					preferenceStorageService.setKaihu(userId, false);
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(RegesiterActivitySingle.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
		volleyHttpClient.doNetTask(2, request, false, true);
	}

}
