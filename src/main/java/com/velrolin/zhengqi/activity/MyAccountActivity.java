/*
 * Account screen that greets the user, shows whether a bank card is bound and whether identity is
 * verified, and routes taps to card, auth, or password screens. Extras from the launching intent
 * are read first, then views are bound, then getMyCard queries the fund accounts. Its response
 * caches one default account and the two have-card flags, which the card row reads when tapped.
 * With no card and a verified identity, the card row asks the server whether a trade password
 * exists before opening the bind-card screen.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.RefreshBankActivity;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends RefreshBankActivity {
	/**
	 * 一些控件
	 */
	private boolean haveRechargeCard;
	private boolean haveDrawCard;
	/**
	 * Set only together with the matching have-card flag, and always to the same default account,
	 * so recharge and draw share one card.
	 */
	private FundAccount rechargeAccount;
	private FundAccount drawAccount;

	private TextView tv_nobind;
	private ImageView back;
	private TextView title;
	private TextView tv_auth;
	private boolean userIdAuth;
	private String userName;
	private String userLoginName;
	private TextView tv_userName;
	private RelativeLayout layout_mycard;
	private String userPhone;
	private ImageView imv_graygo;
	private RelativeLayout layout_auth;
	private Button btn_pwdManager;
	/**
	 * Created lazily by showCheckDialog and reused on every later call.
	 */
	PrompfDialog checkDialog;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);

		/**
		 * 获取数据
		 */
		getIntents();
		/**
		 * 绑定控件
		 */
		findView();
		/**
		 * 查询是否绑卡
		 */
		getMyCard(false);
	}

	/**
	 * Must run before findView, which reads userIdAuth, userName and userPhone to choose the
	 * greeting and auth-row state.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			userIdAuth = intent.getBooleanExtra("userIdAuth", false);
			userName = intent.getStringExtra("userName");
			// userLoginName and userPhone both come from the same "userPhone" extra.
			userLoginName = intent.getStringExtra("userPhone");
			userPhone = intent.getStringExtra("userPhone");
		}
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.myaccount));
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_userName = (TextView) findViewById(R.id.tv_username);
		// Prefers the name; otherwise masks the phone, e.g. "13812345678" becomes "138****5678". A
		// phone shorter than 7 characters makes substring throw.
		if (userName != null) {
			tv_userName.setText("你好，" + userName);
		} else if (userPhone != null) {
			tv_userName.setText("你好，" + userPhone.substring(0, 3) + "****"
					+ userPhone.substring(7));
		} else {
			tv_userName.setText("你好");
		}

		tv_nobind = (TextView) findViewById(R.id.tv_isbindcard);

		layout_mycard = (RelativeLayout) findViewById(R.id.layout_mycard);
		// Bound card opens the card screen with the cached accounts; otherwise a verified user
		// goes through the trade-password check, and an unverified one goes to verification.
		layout_mycard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveRechargeCard) {
					MyCardActivity.startAc(MyAccountActivity.this,
							haveRechargeCard, haveDrawCard, rechargeAccount,
							drawAccount);
				} else {
					if (userIdAuth) {
						// false skips the progress indicator while the password check runs.
						checkTradePwdSetting(false);
					} else {
						Intent intent = new Intent(MyAccountActivity.this,
								AuthActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		tv_auth = (TextView) findViewById(R.id.tv_myaouth);
		imv_graygo = (ImageView) findViewById(R.id.imv_graygo);
		layout_auth = (RelativeLayout) findViewById(R.id.layout_auth);
		layout_auth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountActivity.this,
						AuthActivity.class);
				startActivity(intent);
			}
		});
		// Verified users see the verified text, no arrow, and a row that ignores taps.
		if (userIdAuth) {
			tv_auth.setText(R.string.text_auth);
			imv_graygo.setVisibility(View.INVISIBLE);
			// Must follow setOnClickListener, which itself makes the view clickable again.
			layout_auth.setClickable(false);
		} else {
			tv_auth.setText(R.string.text_not_auth);
			imv_graygo.setVisibility(View.VISIBLE);
			layout_auth.setClickable(true);
		}

		btn_pwdManager = (Button) findViewById(R.id.btn_passwordmanager);
		btn_pwdManager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAccountActivity.this,
						AccountSafeActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are reported in matching pairs so analytics can time
		// this screen.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(MyAccountActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(MyAccountActivity.this);
	}

	/**
	 * Fetches the user's fund accounts, picks a default, and updates tv_nobind plus the cached
	 * card fields used by the card row.
	 */
	private void getMyCard(boolean showDialog) {
		FundAccountRequest request = new FundAccountRequest(
				preferenceStorageService.getUserId(), null);
		request.setListener(new GlobalListener<String>(MyAccountActivity.this) {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				// TypeToken keeps the generic element type so Gson builds FundAccount objects, not
				// maps.
				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> accountlist = new ArrayList<FundAccount>();
				if (response != null) {
					accountlist = gson.fromJson(response, type);
					if (accountlist != null && accountlist.size() > 0) {
						FundAccount defaultaccount = null;
						// The first account is taken, then any later one flagged default replaces
						// it, so the last flagged wins. Example: [A, B(default), C(default)] gives
						// C; [A(default), B] gives A.
						for (FundAccount fundAccount : accountlist) {
							if (defaultaccount == null) {
								defaultaccount = fundAccount;
							} else {
								if (fundAccount.isDefaultAccount()) {
									defaultaccount = fundAccount;
								}
							}
						}

						if (defaultaccount != null) {
							tv_nobind.setText("已绑定");
							haveRechargeCard = true;
							rechargeAccount = defaultaccount;
							haveDrawCard = true;
							drawAccount = defaultaccount;
						} else {
							// Only the flags are cleared; the account fields keep earlier values,
							// but the card row ignores them once haveRechargeCard is false.
							tv_nobind.setVisibility(View.VISIBLE);
							haveRechargeCard = false;
							haveDrawCard = false;
						}
					} else {
						tv_nobind.setVisibility(View.VISIBLE);
						haveRechargeCard = false;
						haveDrawCard = false;
					}
				} else {
					tv_nobind.setVisibility(View.VISIBLE);
					haveRechargeCard = false;
					haveDrawCard = false;
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(
				MyAccountActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// A failed query closes the screen rather than showing an unknown card state.
				tv_nobind.setVisibility(View.GONE);
				MyAccountActivity.this.finish();
			}

		});
		volleyHttpClient.doNetTask(6, request, false, true);
	}

	@Override
	public void refreshBankCard() {
		// Re-queries the accounts so the label and cached card fields follow the latest list.
		getMyCard(false);
	}

	/**
	 * 查询交易密码设置情况
	 */
	private void checkTradePwdSetting(final boolean processFlag) {
		// processFlag controls both showing and cancelling the progress text, keeping them paired.
		if (processFlag)
			showProgress("验证是否设置交易密码");
		ApiRequest request = new ApiRequest(
				String.format("/user/%1$s/paymentPasswordHasSet",
						preferenceStorageService.getUserId()), Boolean.class);

		request.setListener(new Response.Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag)
					cancelProgress();
				// true means a trade password exists, so binding can proceed directly.
				if (response) {
					BindCardActivity.startAc(MyAccountActivity.this);
				}
				// 未设置交易密码
				else {
					// Cancelled unconditionally here before the dialog appears.
					cancelProgress();
					showCheckDialog(MyAccountActivity.this, "设置交易密码",
							"请您先设置交易密码", "设置", "关闭");
				}
			}
		});

		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag)
					cancelProgress();
				error.printStackTrace();
			}
		});
		volleyHttpClient.doNetTask(2, request, false);
	}

	public void showCheckDialog(Context context, String header,
			String content, String yesAction, String noAction) {
		// Built only once; later calls reuse the first dialog, so new header, content or button
		// texts are ignored.
		if (checkDialog == null) {
			checkDialog = new PrompfDialog(context,
					R.style.transparentFrameWindowStyle, yesAction, noAction,
					content, header);

			// Outside taps cannot close it; the user must choose a button.
			checkDialog.setCanceledOnTouchOutside(false);

			checkDialog
					.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {

						// Left empty: the buttons dismiss the dialog themselves.
						@Override
						public void dismiss() {
						}

						@Override
						public void BtnYesOnClickListener(View view) {
							// Opens the trade-password screen with mode 1, then closes the prompt.
							ForgetTradePasswordActivity.startAc(
									MyAccountActivity.this, 1);
							checkDialog.dismiss();
						}

						@Override
						public void BtnCancleOnClickListener(View view) {
							checkDialog.dismiss();
						}
					});
			Window window = checkDialog.getWindow();
			window.setGravity(Gravity.CENTER);
		}
		checkDialog.show();
	}
}
