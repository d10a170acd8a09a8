/*
 * Runs a two-step sign-up: the first fragment is placed in R.id.regist_fragment, firstStep swaps
 * in the second, and seconStep submits a registration built from the public fields that both
 * fragments fill in. On a successful reply the user's details are stored as logged in, a login
 * request is sent with the same mobile number and password, and the account is marked as not yet
 * opened. A successful login stores the access token, opens MainActivity and closes this screen.
 * The public fields are only read at submission, so they must be set before seconStep runs.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
public class RegesiterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Title bar text, set to "注册" on create and reset from a string resource each time back is
	 * pressed.
	 */
	private TextView title;

	/**
	 * Assigned in onCreate before initView runs, because initView begins its transaction from it.
	 */
	public FragmentManager fragmentManager;
	/**
	 * Holds only the most recent transaction; each step begins a new one because a committed
	 * FragmentTransaction cannot be committed again.
	 */
	public FragmentTransaction transaction;
	/**
	 * Created lazily, so repeated calls reuse the same instance.
	 */
	private RegistFirstFragment firstFragment;
	private RegistSecondFragment secondFragment;

	public String token;
	public String username;// 用户名 真实姓名
	public String mobile_no;// 电话
	public String password;// 密码
	public String imgCaptcha;// 验证码
	/**
	 * Passed as the first argument of RegisterRequest.
	 */
	public String isYunyin;// 是否是运营人员
	public String code_num;// 短信验证码
	public String yaoqing;//邀请码

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// findView must run first so title exists before any back press resets it.
		findView();
		fragmentManager = getSupportFragmentManager();
		initView();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported once.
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

		transaction = fragmentManager.beginTransaction();
		if (firstFragment == null) {
			firstFragment = new RegistFirstFragment();
		}
		// Added without a back stack entry, so pressing back on the first step closes the
		// activity.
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
		// Reuses the existing second fragment when the user goes back and forward again.
		if (secondFragment == null) {
			secondFragment = new RegistSecondFragment();
		}
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.regist_fragment, secondFragment, "second");
		// The back stack entry lets back return to the first fragment; onBackPressed then resets
		// the title.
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
		
		// Closed by cancelProgress at the end of onResponse for both success and failure replies.
		showProgress("注册中");
		// The display name is the fixed prefix plus the phone number, so mobile_no "123" gives
		// "手机用户123".
		RegisterRequest request = new RegisterRequest(isYunyin, "手机用户"
				+ mobile_no, mobile_no, password,imgCaptcha,
				code_num, yaoqing);
		request.setListener(new GlobalListener<RegisterResponse>(
				RegesiterActivity.this) {

			@Override
			public void onResponse(RegisterResponse response) {
				if (response.isSuccess()) {
					// Stays empty when the server gives no name or the conversion throws.
					String user_name = "";
					try {
						if (response.getData().getUser().getName() != null) {
							// Turns each character into one ISO-8859-1 byte and decodes those
							// bytes as UTF-8, recovering UTF-8 text that was read as Latin-1.
							user_name = new String(response.getData().getUser()
									.getName().getBytes("ISO-8859-1"), "UTF-8");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String user_id = response.getData().getUser().getId();
					String user_mobile = response.getData().getUser().getMobile();
					String user_groupid = response.getData().getUser().getGroupId();
					String user_cardNum = response.getData().getUser().getIdNumber();

					// Stored before loginAction so the login state exists when the login reply
					// arrives.
					preferenceStorageService.setLogin(true, user_name, user_id,user_mobile, user_groupid, user_cardNum);
					loginAction(mobile_no, password);
					// Runs straight after the asynchronous login is sent, so the user starts with
					// the account marked as not opened.
					preferenceStorageService.setKaihu(user_id, false);
				} else {

					// When the summary message is the generic "未知错误" and a detail list exists, the
					// first detailed message is shown instead.
					if (response.getError() != null
							&& response.getErrorMessage().equals("未知错误")) {
						showSystemToast(response.getError().get(0).getMessage());
					} else {
						showSystemToast(response.getErrorMessage());
					}
				}
				cancelProgress();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				RegesiterActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				error.printStackTrace();
				// Shown for transport failures, after the shared listener's own handling.
				showSystemToast("网络错误，请重试");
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
		title.setText(getString(R.string.regist_first_title));

	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */

	private void loginAction(String username, final String password) {

		String DEVICE_ID = getIPAddress(RegesiterActivity.this);
		LoginRequest request = new LoginRequest(DEVICE_ID, username, password,
				LoginResponse.class);
		// Logs the login URL at error level so it shows in default logcat filters.
		Log.e("login_net", request.getUrl(1));
		request.setListener(new Response.Listener<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse response) {
				// Stores the token under the stored user id, then finishes so back from
				// MainActivity does not return to sign-up.
				preferenceStorageService.setToken(preferenceStorageService.getUserId(), response.getAccess_token());
				startActivity(new Intent(RegesiterActivity.this,
						MainActivity.class));
				RegesiterActivity.this.finish();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				RegesiterActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Reached only after registration succeeded but the follow-up login failed,
				// leaving the user on this screen.
				Toast.makeText(RegesiterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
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
		
		// Fills the user id into the path, so id "42" gives "/user/42/payment".
		ApiRequest request = new ApiRequest(String.format("/user/%1$s/payment",
				userId), PaymentAccount.class);
		request.setListener(new GlobalListener<PaymentAccount>(
				RegesiterActivity.this) {

			@Override
			public void onResponse(PaymentAccount response) {
				super.onResponse(response);
				// The account counts as opened only when a reply arrives with a non-empty account
				// id.
				if (response != null
						&& !TextUtils.isEmpty(response.getAccountId())) {
					preferenceStorageService.setKaihu(userId, true);
				} else {
					preferenceStorageService.setKaihu(userId, false);
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(RegesiterActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showSystemShortToast("获取账户信息错误，请重新登录");
			}
		});
		volleyHttpClient.doNetTask(2, request, false, true);
	}
	

}
