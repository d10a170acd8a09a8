/*
 * Shows the settings screen for the signed-in user and refreshes its account details from the
 * server. onCreate binds the views, starts page analytics, registers a receiver for REFRESH_ACTION
 * broadcasts and requests user info. That response fills the masked phone and real-name status,
 * and keeps name, login name and phone in fields that the account row later passes to
 * MyAccountActivity. onResume relabels the login/logout button, onClick routes each row to its
 * screen or action, and onDestroy unregisters the receiver that onCreate registered.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.VersionRequest;
import com.velrolin.model.Version;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.AboutActivity;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MyAccountActivity;
import com.velrolin.zhengqi.activity.MyIntegralActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.utils.GetUri;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Fields are bound once in findView. The user fields hold the last successful user-info response
 * and stay null until it arrives.
 */
public class SetingActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleShell;
	private Button btn_invite;
	// 软件版本信息
	private TextView tv_version;
	// 点击检查跟新
	private RelativeLayout layout_checkUpdate;
	//帮助中心
	private Button btn_help;
	// 退出登录
	private Button btn_logout;
	// 关于
	private Button btn_about;
	private Button btn_push;

	private RelativeLayout layout_person;
	private RelativeLayout layout_integral;
	private RelativeLayout layout_tel;
	// 检查更新文字
	private TextView tv_checkUpadate;
	// 没有登录
	private TextView tv_not_login;
	// 手机号
	private TextView tv_tel;
	// 实名认证
	private TextView tv_approve;
	// 积分
	private TextView tv_integral;
	private Button btn_suggest;
	/**
	 * Set only from the points response, or to "未知" when that response is null.
	 */
	private String totalIntegral;
	/**
	 * Reset to false at the start of every getUserInfo call and set true only when the returned
	 * user has both a name and an idNumber.
	 */
	private Boolean userIdAuth;
	private String user_name;
	private String user_loginName;
	private String user_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setinglay);
		findView();
        // findView must run before register and getUserInfo, because their callbacks write into
        // the views it binds.
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
        // 注册刷新的广播
        register();
        // 获取用户信息
        getUserInfo(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the button label follows login state changes
		// made in other screens.
		if(preferenceStorageService.isLogin()){
			btn_logout.setText(R.string.logout);
		}else{
			btn_logout.setText("登录");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null check keeps unregisterReceiver from running when register never assigned a
		// receiver.
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
	}

	/**
	 * Looks up every view and attaches this activity as the click listener for each interactive
	 * row. The version label is filled once here and is not updated afterwards.
	 */
	private void findView(){
		titleShell = (TextView) findViewById(R.id.shell);
		titleShell.setVisibility(View.GONE);
		btn_invite = (Button)findViewById(R.id.btn_moreyaoqing);
		btn_push = (Button)findViewById(R.id.set_push);
		btn_suggest = (Button) findViewById(R.id.suggest);
		btn_invite.setOnClickListener(this);
		btn_suggest.setOnClickListener(this);
		btn_push.setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_more_version);
		tv_version.setText(getVersionName(this));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		ImageView iv_back = (ImageView) findViewById(R.id.btn_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_checkUpadate = (TextView) findViewById(R.id.tv_checkUpadate);
		layout_checkUpdate = (RelativeLayout) findViewById(R.id.layout_checkUpdate);
		layout_checkUpdate.setOnClickListener(this);
		btn_help = (Button) findViewById(R.id.btn_morehelp);
		btn_help.setOnClickListener(this);
		
		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		btn_about = (Button) findViewById(R.id.btn_moreabout);
		btn_about.setOnClickListener(this);
		layout_person = (RelativeLayout) findViewById(R.id.relayout_person);
		layout_person.setOnClickListener(this);
		layout_integral = (RelativeLayout) findViewById(R.id.relayout_integral);
		layout_integral.setOnClickListener(this);
		layout_tel = (RelativeLayout) findViewById(R.id.relayout_service);
		layout_tel.setOnClickListener(this);

		tv_not_login = (TextView) findViewById(R.id.tv_not_login);
		tv_tel = (TextView) findViewById(R.id.tv_more_mobile);
		tv_approve = (TextView) findViewById(R.id.tv_more_approve);
		tv_integral = (TextView) findViewById(R.id.tv_more_integral);
		
	}
	
	@Override
	public void onClick(View v) {
		// The invite, account and points rows need a login and show the login dialog instead when
		// the user is logged out.
		switch (v.getId()) {
		case R.id.btn_moreyaoqing:
			if(!preferenceStorageService.isLogin()){
				showLoginDialog(SetingActivity.this);
			}else{
				/** 邀请好友 **/
				Intent intent2 = new Intent(SetingActivity.this, InvitationActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.set_push:
			break;
		case R.id.layout_checkUpdate:
			/** 点击检查更新 **/
			checkupdate();
			break;
		case R.id.btn_morehelp:
			/** 点击去使用帮助页面 **/
			WebViewActivity.startAc(SetingActivity.this, "帮助中心", 3, GlobalPhone.yuming + ".com/helph5/", "");
			break;
		case R.id.btn_logout:
			// The same button serves login and logout. When logged out it opens LoginActivity and
			// finishes this screen.
			if(preferenceStorageService.isLogin()) {
				// 退出登录
				showLogOutDialog(SetingActivity.this);
			}else{
				Intent intent = new Intent(SetingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.btn_moreabout:
			Intent intent3 = new Intent(SetingActivity.this, AboutActivity.class);
			startActivity(intent3);
			break;
		case R.id.relayout_person:
			if(!preferenceStorageService.isLogin()){
				showLoginDialog(SetingActivity.this);
			}else{
				// The extras come from the last user-info response. If the row is tapped before
				// that response arrives, the strings are null and userIdAuth is false.
				Intent intent = new Intent(SetingActivity.this, MyAccountActivity.class);
				intent.putExtra("userIdAuth", userIdAuth);
				intent.putExtra("userName", user_name);
				intent.putExtra("userLoginName", user_loginName);
				intent.putExtra("userPhone", user_phone);
				startActivity(intent);
			}
			break;
		case R.id.relayout_integral:
			if(!preferenceStorageService.isLogin()){
				showLoginDialog(SetingActivity.this);
			}else{
				startActivity(new Intent(SetingActivity.this,MyIntegralActivity.class));
			}
			break;
		case R.id.relayout_service:
			/** 拨打客服电话 **/
			showCallDialog("呼叫：" + getString(R.string.telphone));
			break;
		case R.id.suggest:
			GetUri getUri = new GetUri();
			Intent it = getUri.getIntent(this);
			// The intent built by GetUri is started only when judge returns false.
			boolean b = getUri.judge(this, it);
			if(!b){
				startActivity(it);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Volley检查更新
	 */
	private void checkupdate(){
		// 点击检查更新，文字变化
		tv_checkUpadate.setText(getString(R.string.more_checkupdate) + "  "
				+ getString(R.string.more_checkupdating));
		// Each check ends in one of three states: update dialog shown, already-up-to-date text, or
		// failure toast. In every state the checking suffix added above is replaced. For example,
		// with a server versionCode of 12 and an installed 10, the update dialog opens only if the
		// URL is non-empty.
		VersionRequest request = new VersionRequest(
				GlobalPhone.appJson, Version.class);
		request.setListener(new GlobalListener<Version>(this) {
			@Override
			public void onResponse(Version response) {
				super.onResponse(response);
				if (response != null) {
					int versionCode = response.getVersionCode();
					if (versionCode > getVersionCode(SetingActivity.this)) {
						String url = response.getUrl();
						if (!TextUtils.isEmpty(url)) {
							String versionName = response.getVersionName();
							String appName = response.getName();
							// A missing app name or version name is replaced with a default and
							// written back into the response, so later readers of this Version see
							// the same values as the dialog.
							if (TextUtils.isEmpty(appName)) {
								appName = getString(R.string.app_name);
								response.setName(appName);
							}
							if (TextUtils.isEmpty(versionName)) {
								versionName = "新版本";
								response.setVersionName(versionName);
							}
							showUpdateDialog(SetingActivity.this, url, appName,
									versionName);
							tv_checkUpadate
									.setText(getString(R.string.more_checkupdate));
						} else {
							// A newer version with an empty URL is reported as up to date, because
							// nothing can be downloaded.
							tv_checkUpadate
									.setText(getString(R.string.more_checkupdate)
											+ getString(R.string.more_checkupdated));
						}
					} else {
						tv_checkUpadate
								.setText(getString(R.string.more_checkupdate)
										+ getString(R.string.more_checkupdated));
					}
				} else {
					// A null body is treated as a failure, the same as a network error.
					showSystemToast("检查更新失败，请重试");
					tv_checkUpadate
							.setText(getString(R.string.more_checkupdate));
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setWlanFalseMessage("检查更新失败，请重试");
				tv_checkUpadate.setText(getString(R.string.more_checkupdate));
			}
		});
		volleyHttpClient.doNetTask(1, request, false, false);
	}
	@Override
	public int getVersionCode(Context mContext) {
		int versionCode = 0;
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	//广播刷新
	public RefreshReceiver refreshReceiver;
	/**
	 * Any broadcast sent with this action makes the screen fetch user info again.
	 */
	public static final String REFRESHACTION = "REFRESH_ACTION";
	/**
	 * 注册广播接收者
	 */
	public void register() {
		// 实例化过滤器并设置要过滤的广播,要刷新的广播
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(REFRESHACTION);
		// Kept in a field so onDestroy can unregister the same instance.
		refreshReceiver = new RefreshReceiver();
		// 注册广播接收器
		registerReceiver(refreshReceiver, refreshFilter);
	}

	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is checked again even though the filter admits only REFRESHACTION. A
			// refresh fetches user info with no progress dialog.
			if (REFRESHACTION.equals(action)) {
				getUserInfo(false);
			}
		}
	}
	/**
	 * Volley获取用户信息
	 */
	private void getUserInfo(final boolean showDialog){
		// Reset before the request, so an error or failed response leaves real-name status false.
		userIdAuth = false;
		if (showDialog) {
			showProgress("加载中");
		}
		UserInfoRequest request = new UserInfoRequest(
				preferenceStorageService.getUserId(), UserInfoResponse.class);
		request.setListener(new Response.Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				// The progress dialog is dismissed on both success and error, but only when this
				// call opened it.
				if (showDialog) {
					cancelProgress();
				}
				if (response != null) {
					if (!response.isError()) {
						//判断是否实名认证过了
						if(response.getUser().name != null && response.getUser().idNumber != null){
							userIdAuth = true;
							tv_approve.setText(R.string.text_auth);
						}else{
							tv_approve.setText(R.string.text_not_auth);
						}
						user_loginName = response.getUser().loginName;
						user_name = response.getUser().name;
						user_phone = response.getUser().mobile;
						tv_not_login.setVisibility(View.GONE);
						tv_tel.setVisibility(View.VISIBLE);
						tv_approve.setVisibility(View.VISIBLE);
						//隐藏电话号码中间四位
						if(user_phone != null && user_phone.length() == 11){
							// Masks the middle four digits of an 11-character number. For example,
							// "13812345678" becomes "138" + "****" + "5678". Any other length, or
							// null, is shown as "***".
							tv_tel.setText(user_phone.substring(0,3) + "****" + user_phone.substring(7));
						}else{
							tv_tel.setText("***");
						}
					}else{
						// A server-side error only shows its message, and the views keep their
						// earlier values. A null response changes nothing.
						showSystemShortToast(response.getErrorMessage());
					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Network errors only dismiss the progress dialog, and the labels stay as they
				// were.
				if (showDialog) {
					cancelProgress();
				}
			}
		});
		volleyHttpClient.doNetTask(2, request, false, false);
	}
	/**
	 * Volley获取用户累计积分
	 */
	private void getTotalIntegral(final boolean processFlag) {
		if (processFlag) {
			showProgress("获取个人积分...");
		}
		// The user id is inserted into the points path. The raw response string is shown as the
		// total.
		ApiRequest request = new ApiRequest(String.format("/points/user/%1$s/getTotalPoints",
				preferenceStorageService.getUserId()), String.class);
		request.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (processFlag) {
					cancelProgress();
				}
				if (response != null) {
					totalIntegral = (String)response;
				}else{
					totalIntegral = "未知";
				}
				tv_integral.setText(totalIntegral);
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag) {
					cancelProgress();
				}
				// On a network error the label shows "未获取到", which is kept apart from the "未知"
				// used for a null body.
				tv_integral.setText("未获取到");
				error.getStackTrace();
			}
		});
		volleyHttpClient.doNetTask(2, request, false);
	}
	
}
