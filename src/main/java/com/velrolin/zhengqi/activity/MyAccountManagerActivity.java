/*
 * Account-management screen showing the masked name and phone, the available balance, and recharge
 * and draw entry points. On create it registers a broadcast receiver, loads the bound-card state,
 * binds views, and loads the balance into myFund. Recharge and draw each re-query the fund
 * accounts and open RechargeDrawActivity with mode 1 or 2, a bound flag, the available amount and
 * the default account. The receiver, unregistered in onDestroy, re-runs the balance and/or card
 * queries when another screen broadcasts one of the three refresh actions.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.model.UserFund;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAccountManagerActivity extends BaseActivity {
	/**
	 * 一些控件
	 */
	public static final String REFRESH_ACTION = "intent.action.refreshmyaccountmanageractivity";// 刷新广播
	public static final String REFRESH_MYFUND_ACTION = "intent.action.refresh.myfund.myaccountmanageractivity";// 刷新广播，myfund
	public static final String REFRESH_MYCARD_ACTION = "intent.action.refresh.mycard.myaccountmanageractivity";// 刷新广播，mycard
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private RefreshReceiver refreshReceiver;

	private TextView tv_name;
	private String userId;

	private TextView title;

	private boolean haveRechargeCard;
	private boolean haveDrawCard;
	private FundAccount rechargeAccount;
	private FundAccount drawAccount;

	/**
	 * Filled by getMyFund; the recharge and draw flows read its available amount.
	 */
	private UserFund myFund;
	private TextView tv_avaliable;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmanage);
		userId = preferenceStorageService.getUserId();
		// Registered before any request so broadcasts sent during loading are not missed.
		register();
		// Its response touches no views, so it may run before findView.
		getMyCard(true);
		/**
		 * 绑定控件
		 */
		findView();

		/**
		 * 查询可用余额
		 */
		getMyFund();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("账户管理");
		tv_name = (TextView) findViewById(R.id.tv_account_name);
		String name = preferenceStorageService.getUsername(userId);
		String phone = preferenceStorageService.getMobile();
		StringBuilder text = new StringBuilder();
		// Keeps the first character of the name and stars the rest, e.g. a three-character name
		// becomes the first character plus "**". Name must be non-empty and the phone at least 7
		// characters.
		text.append(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			text.append("*");
		}
		// A full-width space separates the name from the phone, e.g. "13812345678" shown as
		// "138****5678".
		text.append("　" + phone.substring(0, 3));
		text.append("****");
		text.append(phone.substring(7));
		tv_name.setText(text.toString());
		tv_avaliable = (TextView) findViewById(R.id.tv_avaliable);

	}

	public void back(View view) {
		finish();
	}

	public void goRecharge(View view) {
		// Mode 1 is recharge and mode 2 is draw, passed straight to RechargeDrawActivity.
		getMyCard(1);
	}

	public void goDraw(View view) {
		getMyCard(2);
	}

	/**
	 * Uses the same default-account pick as the boolean overload, but opens RechargeDrawActivity
	 * instead of caching. Every success branch reads myFund, so the balance must already be
	 * loaded.
	 */
	private void getMyCard(int mode) {
		FundAccountRequest request = new FundAccountRequest(userId,
				null);
		request.setListener(new GlobalListener<String>(MyAccountManagerActivity.this) {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> accountlist = new ArrayList<FundAccount>();
				if (response != null) {
					accountlist = gson.fromJson(response, type);
					if (accountlist != null && accountlist.size() > 0) {
						FundAccount defaultaccount = null;
						for (FundAccount fundAccount : accountlist) {
							if (defaultaccount == null) {
								defaultaccount = fundAccount;
							} else {
								if (fundAccount.isDefaultAccount()) {
									defaultaccount = fundAccount;
								}
							}
						}

						// Bound flag true with the chosen account; all other branches pass false
						// and null.
						if (defaultaccount != null) {
							RechargeDrawActivity.startAc(
									MyAccountManagerActivity.this, mode, true,
									myFund.getAvailableAmount(),
									defaultaccount);
						} else {
							RechargeDrawActivity.startAc(
									MyAccountManagerActivity.this, mode, false,
									myFund.getAvailableAmount(), null);
						}
					} else {
						RechargeDrawActivity.startAc(
								MyAccountManagerActivity.this, mode, false,
								myFund.getAvailableAmount(), null);
					}
				} else {
					RechargeDrawActivity.startAc(MyAccountManagerActivity.this,
							mode, false, myFund.getAvailableAmount(), null);
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				MyAccountManagerActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Shows the load-failure message and stays on this screen.
				setWlanFalseMessage("加载信息失败，请重试");
			}

		});
		volleyHttpClient.doNetTask(6, request, false, true);
	}

	/**
	 * Refreshes the cached have-card flags and accounts; showDialog is forwarded as the last
	 * argument to doNetTask.
	 */
	private void getMyCard(boolean showDialog) {
		FundAccountRequest request = new FundAccountRequest(
				preferenceStorageService.getUserId(), null);
		request.setListener(new GlobalListener<String>(MyAccountManagerActivity.this) {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> accountlist = new ArrayList<FundAccount>();
				if (response != null) {
					accountlist = gson.fromJson(response, type);
					if (accountlist != null && accountlist.size() > 0) {
						FundAccount defaultaccount = null;
						for (FundAccount fundAccount : accountlist) {
							if (defaultaccount == null) {
								defaultaccount = fundAccount;
							} else {
								if (fundAccount.isDefaultAccount()) {
									defaultaccount = fundAccount;
								}
							}
						}

						// Recharge and draw both get the same default account.
						if (defaultaccount != null) {
							haveRechargeCard = true;
							rechargeAccount = defaultaccount;
							haveDrawCard = true;
							drawAccount = defaultaccount;
						} else {
							haveRechargeCard = false;
							haveDrawCard = false;
						}
					} else {
						haveRechargeCard = false;
						haveDrawCard = false;
					}
				} else {
					haveRechargeCard = false;
					haveDrawCard = false;
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				MyAccountManagerActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setWlanFalseMessage("加载信息失败，请重试");
			}

		});
		volleyHttpClient.doNetTask(6, request, false, showDialog);
	}

	public void getMyFund() {
		// Cancelled on success; the error path relies on the error-listener base class.
		showProgress("");
		UserFundRequest loanListRequest = new UserFundRequest(userId);
		loanListRequest
				.setListener(new com.android.volley.Response.Listener<UserFund>() {

					@Override
					public void onResponse(UserFund response) {
						// 取消加载动画
						cancelProgress();
						if (response != null) {
							// The response is run through ObjectUtils.isEmpty and cast back to
							// UserFund before use.
							myFund = (UserFund) ObjectUtils.isEmpty(response,
									UserFund.class);
							tv_avaliable.setText(GetTransInformation
									.getSeperateWithFloatAmount(myFund
											.getAvailableAmount()));
						} else {
							// Without fund data the screen cannot show a balance, so it closes.
							showSystemToast("获取信息失败");
							finish();
						}

					}
				});

		loanListRequest.setErrorlistener(new GlobalWlanErrorListener(
				MyAccountManagerActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setWlanFalseMessage("网络连接异常，请稍后重试");
				// A network error also closes the screen after showing its message.
				finish();
			}

		});
		volleyHttpClient.doNetTask(2, loanListRequest, false, false);
	}

	/**
	 * Lets callers open this screen without building the intent themselves.
	 */
	public static void startAc(Context context) {
		Intent intent = new Intent(context, MyAccountManagerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 注册广播
	 */
	public void register() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(REFRESH_ACTION);
		refreshFilter.addAction(REFRESH_MYCARD_ACTION);
		refreshFilter.addAction(REFRESH_MYFUND_ACTION);
		refreshReceiver = new RefreshReceiver();
		registerReceiver(refreshReceiver, refreshFilter);
	}

	/**
	 * 接收器
	 * 
	 */
	private class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// REFRESH_ACTION reloads both balance and cards; each of the other two reloads just
			// one.
			if (action.equals(REFRESH_ACTION)) {
				// 刷新
				getMyFund();
				getMyCard(false);
			} else if (action.equals(REFRESH_MYCARD_ACTION)) {
				getMyCard(false);
			} else if (action.equals(REFRESH_MYFUND_ACTION)) {
				getMyFund();
			}
		}

	}
}
