/*
 * Runs the account security screen. It shows password and gesture links, one local toggle, two
 * server-backed authorization toggles, the risk questionnaire status, and a trade password button
 * whose label and target come from the server. onCreate binds the views, asks for the
 * questionnaire rank, registers a receiver and checks whether a trade password exists. Each
 * onResume reloads user info, which resets the two authorization toggles to the server's state.
 * Flipping either of those toggles by hand sends an open or cancel request; success opens a web
 * page built from the returned message, and failure calls onResume so the toggle reverts.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.core.utils.SecurePreferences;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.CancelzdZZRequest;
import com.velrolin.zhengqi.event.request.CancelzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.QuestopnRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.model.IsCheck;
import com.velrolin.zhengqi.model.QuestionModel;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.view.PrompfDialog;
import com.umeng.analytics.MobclickAgent;

public class AccountSafeActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView tvSound;
	private Button btn_updatepwd, btn_update_tradepwd, btn_forget_tradepwd,
			btn_updategesture;
	private ToggleButton mToggleButton;
	/**
	 * Action that RefreshReceiver listens for; a broadcast with it makes the screen re-check the
	 * trade password setting, this time with a progress dialog.
	 */
	public static final String CHECK_TRADEPWDSETTING_ACTION = "INTENT.CHECK.TRADE.PWD.SETTING.ACTION";
	public RefreshReceiver refreshReceiver;
	private RelativeLayout rel_question;
	/**
	 * Set by getUserInfo: it becomes false as each request starts and true only when the returned
	 * user has both a name and an ID number.
	 */
	public Boolean userIdAuth;
	private ImageView back;
	private TextView title;
	private TextView result;
	private TextView reregin;
	private TextView resultD;
	private SecurePreferences sp_e;
	/**
	 * Bound to R.id.tglSoundzd; a hand press opens or cancels the setting handled by setzdtbopen
	 * and cancelzdtbopen, and getUserInfo sets it from autoBidId.
	 */
	private ToggleButton mToggleButtonzd;
	/**
	 * Bound to R.id.tglSoundzz; a hand press goes to setzqzropen or cancelzqzropen, and
	 * getUserInfo sets it from autoAssignId.
	 */
	private ToggleButton mToggleButtonzz;
	private TextView tv_rebegin;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_manage);
		// Views must be bound before any request is sent, because every callback below writes
		// straight into these fields.
		findView();
		getQuestion();
		sp_e = new SecurePreferences(AccountSafeActivity.this);
		registerDynamicBroadcast();
		// Passing false skips the progress dialog on first load; only the broadcast path asks for
		// one.
		checkTradePwdSetting(false);
	}

	/**
	 * 查询问卷
	 */
	public void getQuestion(){
		// Looks up the user's questionnaire result; a rank of "0" or a null response is shown as
		// not yet assessed, with the retake link and type name hidden.
		QuestopnRequest questopnRequest = new QuestopnRequest(preferenceStorageService.getUserId(), QuestionModel.class);
		questopnRequest.setListener(new GlobalListener<QuestionModel>(AccountSafeActivity.this){
			@Override
			public void onResponse(QuestionModel response) {
				super.onResponse(response);
				if(response!=null){
					String rank = response.getRank();
					if("0".equals(rank)){
						result.setText("立即去评估");
						reregin.setVisibility(View.INVISIBLE);
						resultD.setVisibility(View.INVISIBLE);
					}else{
						result.setText("已评估");
						resultD.setText(response.getTypeName());
						// Only the text is set here, so the retake link and type name stay visible
						// from the layout in this branch.
						reregin.setText("再次评估");
					}
					Log.i("getQuestion","getQuestion=="+response.getTypeName());
					
				}else{
					result.setText("立即去评估");
					reregin.setVisibility(View.INVISIBLE);
					resultD.setVisibility(View.INVISIBLE);
				}
			}
		});
		questopnRequest.setErrorlistener(new GlobalWlanErrorListener(AccountSafeActivity.this){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				result.setText("立即去评估");
				// On a network error only the retake link is removed (GONE, not INVISIBLE);
				// resultD keeps whatever state it had.
				reregin.setVisibility(View.GONE);
				showSystemToast("网络连接错误，请重试");
			}
		});
		volleyHttpClient.doNetTask(2,questopnRequest,false,false);
	}
	
	private void findView() {
		rel_question = (RelativeLayout) findViewById(R.id.questionrel);
		mToggleButtonzd = (ToggleButton) findViewById(R.id.tglSoundzd);
		mToggleButtonzz = (ToggleButton) findViewById(R.id.tglSoundzz);
		mToggleButton = (ToggleButton) findViewById(R.id.tglSound);
		mToggleButton.setOnCheckedChangeListener(this);
		mToggleButtonzd.setOnCheckedChangeListener(this);
		mToggleButtonzz.setOnCheckedChangeListener(this);
		// These initial toggle states come from local preferences; onResume's getUserInfo later
		// overwrites the zd and zz toggles with the server's values.
		if (preferenceStorageService.isCheck()){
			mToggleButton.setChecked(true);
		}else{
			mToggleButton.setChecked(false);
		}
	
		if (preferenceStorageService.isCheckZD()){
			mToggleButtonzd.setChecked(true);
		}else{
			mToggleButtonzd.setChecked(false);
		}
		
		if (preferenceStorageService.isCheckZZ()){
			mToggleButtonzz.setChecked(true);
		}else{
			mToggleButtonzz.setChecked(false);
		}

		tvSound = (TextView) findViewById(R.id.tvSound);
		result = (TextView) findViewById(R.id.result);
		reregin = (TextView) findViewById(R.id.reregin);
		resultD = (TextView) findViewById(R.id.resultD);
		title = (TextView) findViewById(R.id.title);

		title.setText("个人中心");
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rel_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The questionnaire row and the retake link open the same web page, with the same
				// title and mode 3.
				WebViewActivity.startAc(AccountSafeActivity.this,"风险承受能力评估问卷",3,GlobalPhone.yuming+".com/h5/disclosure/questionnaire","");
			}
		});
		reregin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.startAc(AccountSafeActivity.this,"风险承受能力评估问卷",3,GlobalPhone.yuming+".com/h5/disclosure/questionnaire","");
			}
		});

		btn_updatepwd = (Button) findViewById(R.id.btn_updatepwd);
		btn_updatepwd.setOnClickListener(this);
		btn_updategesture = (Button) findViewById(R.id.btn_updategesture);
		btn_updategesture.setOnClickListener(this);
		btn_update_tradepwd = (Button) findViewById(R.id.btn_update_tradepwd);
		btn_forget_tradepwd = (Button) findViewById(R.id.btn_forget_tradepwd);
		// The forget-trade-password button is hidden here and again when a password is set; its
		// click case in onClick does nothing.
		btn_forget_tradepwd.setVisibility(View.GONE);
		btn_forget_tradepwd.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("onCheckedChanged", "onCheckedChanged");
		// Only presses by the user count; setChecked calls from findView and getUserInfo also fire
		// this listener, and without this guard they would send open or cancel requests.
		if (buttonView.isPressed()) {
			if (buttonView.getId() ==R.id.tglSound ) {
				if(isChecked){
					// The plain toggle is stored locally only: "1" when on, "2" when off, mirrored
					// in the static IsCheck flag; no request is sent.
					preferenceStorageService.setIscheck("ISCHECKS","1");
					IsCheck.setIsCheckstat(true);
				}else{
					preferenceStorageService.setIscheck("ISCHECKS","2");
					IsCheck.setIsCheckstat(false);
				}
			} else if (buttonView.getId() ==R.id.tglSoundzd ) {
				if(isChecked){
					setzdtbopen(true);
				}else{
					cancelzdtbopen(true);
				}
			} else if (buttonView.getId() ==R.id.tglSoundzz ) {
				if(isChecked){
					setzqzropen(true);
				}else{
					cancelzqzropen(true);
				}
			}
		}
	}

	//取消自动投标
		public void cancelzdtbopen(final boolean isShowDialog){
			// isShowDialog controls both the progress dialog shown here and its dismissal in both
			// callbacks, so the two stay paired.
			if(isShowDialog){
				showProgress("正在取消");
			}
			CancelzdtbRequest cancelzdtbRequest = new CancelzdtbRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
			cancelzdtbRequest.setListener(new com.android.volley.Response.Listener<RechargeResponse>() {
				@Override
				public void onResponse(RechargeResponse response) {
					Log.i("checkfour","responsecancel=="+response);
					if(isShowDialog){
						cancelProgress();
					}
					if(response!=null){
						if(response.getResult()){
							// A successful result hands the server's message to
							// RechargeWebViewActivity; when the user comes back, onResume reloads
							// the toggles from the server.
							RechargeWebViewActivity.startAc(AccountSafeActivity.this,response.getMessage(),"取消自动投标");
						}else{
							showSystemToast(response.getMessage());
							// A refused request calls onResume directly, so getUserInfo runs again
							// and sets the toggle back to the server's state.
							onResume();
						}
					}
				}
			});
			cancelzdtbRequest.setErrorlistener(new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("onErrorResponse", "onErrorResponse");
					if(isShowDialog){
						cancelProgress();
					}
					showToast("取消失败");
					onResume();
				}
			});
			// Same flow as the open requests, but sent with code 2 where they use 4.
			volleyHttpClient.doNetTask(2,cancelzdtbRequest,false,isShowDialog);
		}

		//取消债权转让
		public void cancelzqzropen(final boolean isShowDialog){
			if(isShowDialog){
				showProgress("正在取消");
			}
			// Same flow as cancelzdtbopen, but against the assignment setting that getUserInfo
			// reads from autoAssignId.
			CancelzdZZRequest cancelzdzzRequest = new CancelzdZZRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
			cancelzdzzRequest.setListener(new com.android.volley.Response.Listener<RechargeResponse>() {
				@Override
				public void onResponse(RechargeResponse response) {
					Log.i("checkfour","responsecancel=="+response);
					if(isShowDialog){
						cancelProgress();
					}
					if(response!=null){
						if(response.getResult()){
							RechargeWebViewActivity.startAc(AccountSafeActivity.this,response.getMessage(),"取消债权转让");
						}else{
							showSystemToast(response.getMessage());
							onResume();
						}
					}
				}
			});
			cancelzdzzRequest.setErrorlistener(new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("onErrorResponse", "onErrorResponse");
					if(isShowDialog){
						cancelProgress();
					}
					showToast("取消失败");
					// Reloading on error undoes the user's flip, since the server state was not
					// changed.
					onResume();
				}
			});
			volleyHttpClient.doNetTask(2,cancelzdzzRequest,false,isShowDialog);
		}

		//开通债权转让授权
		public void setzqzropen(final boolean isShowDialog){
			if(isShowDialog){
				showProgress("正在授权");
			}
			// Mirrors setzdtbopen for the zz toggle; a null response only dismisses the dialog and
			// leaves the toggle as the user left it.
			OpenzqzrRequest openzqzrRequest = new OpenzqzrRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
			openzqzrRequest.setListener(new com.android.volley.Response.Listener<RechargeResponse>() {
				@Override
				public void onResponse(RechargeResponse response) {
					Log.i("checkfour","response2222=="+response);
					if(isShowDialog){
						cancelProgress();
					}
					if(response!=null){
						if(response.getResult()){
							RechargeWebViewActivity.startAc(AccountSafeActivity.this,response.getMessage(),"开通债权转让");
						}else{
							showSystemToast(response.getMessage());
							onResume();
						}
					}
				}
			});
			openzqzrRequest.setErrorlistener(new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("onErrorResponse", "onErrorResponse");
					if(isShowDialog){
						cancelProgress();
					}
					showToast("授权失败");
					onResume();
				}
			});
			volleyHttpClient.doNetTask(4,openzqzrRequest,false,isShowDialog);
		}

		//开通自动投标授权
		public void setzdtbopen(final boolean isShowDialog){
			if(isShowDialog){
				showProgress("正在授权");
			}
			// Sends the open request for the zd toggle; a successful result opens a web page built
			// from the returned message, titled as the open action.
			OpenzdtbRequest openzdtbRequest = new OpenzdtbRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
			openzdtbRequest.setListener(new com.android.volley.Response.Listener<RechargeResponse>() {
				@Override
				public void onResponse(RechargeResponse response) {
					Log.i("checkfour","response2222=="+response);
					if(isShowDialog){
						cancelProgress();
					}
					if(response!=null){
						if(response.getResult()){
							RechargeWebViewActivity.startAc(AccountSafeActivity.this,response.getMessage(),"开通自动投标");
						}else{
							showSystemToast(response.getMessage());
							onResume();
						}
					}
				}
			});
			openzdtbRequest.setErrorlistener(new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.i("onErrorResponse", "onErrorResponse");
					if(isShowDialog){
						cancelProgress();
					}
					showToast("授权失败");
					onResume();
				}
			});
			volleyHttpClient.doNetTask(4,openzdtbRequest,false,isShowDialog);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updatepwd:
			// Opens the password flow in mode 2; the trade password button uses modes 1 and 3
			// instead.
			ForgetPasswordActivity.startAc(this, 2);
			break;
		case R.id.btn_forget_tradepwd:
			break;
		case R.id.btn_updategesture:
			Intent intent=new Intent(this,ForgetGestureActivity.class);
		    startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Public handler that finishes the screen, the same action as the back image's click listener.
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 检查是否用户是否设置交易密码
	 */
	private void checkTradePwdSetting(final boolean processFlag) {
		if (processFlag)
			showProgress("验证是否设置交易密码");
		ApiRequest request = new ApiRequest(String.format(
				"/user/%1$s/paymentPasswordHasSet",
				preferenceStorageService.getUserId()), Boolean.class);
		request.setListener(new Response.Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag)
					cancelProgress();
				// True relabels the button as update and opens mode 3; false relabels it as
				// initial setup and opens mode 1. The listener is replaced each time, so repeated
				// checks never stack handlers.
				if (response) {
					btn_update_tradepwd.setText(R.string.updatetradepwd);
					btn_update_tradepwd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ForgetTradePasswordActivity.startAc(AccountSafeActivity.this, 3);
						}
					});
					btn_forget_tradepwd.setVisibility(View.GONE);
				} else {
					btn_update_tradepwd.setText(R.string.initaltradepwd);
					btn_update_tradepwd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ForgetTradePasswordActivity.startAc(AccountSafeActivity.this, 1);
						}
					});
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag)
					cancelProgress();
				error.printStackTrace();
				showSystemShortToast("网络连接错误");
				// Any network error closes the whole screen, not just this button.
				finish();
			}
		});
		volleyHttpClient.doNetTask(2, request, false, true);
	}
	/**
	 * Created lazily on the first showCheckDialog call and reused afterwards.
	 */
	PrompfDialog checkDialog;
	public void showCheckDialog(final BaseActivity context, String titleStr,
								String contentStr, String yesBtnStr, String noBtnStr) {
		// Because the dialog is built only once, later calls reshow it with the first call's
		// title, content and button texts; their own strings are ignored.
		if (checkDialog == null) {
			checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
					yesBtnStr, noBtnStr, contentStr, titleStr);
			checkDialog.setCanceledOnTouchOutside(false);
			checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {

				@Override
				public void dismiss() {
				}

				@Override
				public void BtnYesOnClickListener(View v) {
					// Yes leads to the initial trade password flow (mode 1), the same target as
					// the unset-password branch of checkTradePwdSetting.
					ForgetTradePasswordActivity.startAc(AccountSafeActivity.this, 1);
					checkDialog.dismiss();
				}

				@Override
				public void BtnCancleOnClickListener(View v) {
					checkDialog.dismiss();
				}
			});
			checkDialog.getWindow().setGravity(Gravity.CENTER);
		}
		checkDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the calls made from the request failure
		// handlers, so the authorization toggles always follow the last server reply.
		getUserInfo(true);
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that registerDynamicBroadcast set up in onCreate; the null
		// check covers the case where registration never ran.
		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
	}

	public void registerDynamicBroadcast() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(CHECK_TRADEPWDSETTING_ACTION);
		refreshReceiver = new RefreshReceiver();
		registerReceiver(refreshReceiver, refreshFilter);
	}

	private void getUserInfo(final boolean showDialog) {
		userIdAuth = false;
		// The isFinishing check avoids showing a dialog on a screen that is closing.
		if (showDialog && !isFinishing()) {
			showProgress("加载中");
		}
		UserInfoRequest request = new UserInfoRequest(preferenceStorageService.getUserId(), UserInfoResponse.class);
		request.setListener(new Response.Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog) {
					cancelProgress();
				}
				if (response != null) {
					if (!response.isError()) {
						if (response.getUser().name != null
								&& response.getUser().idNumber != null)
							userIdAuth = true;// 个人信息基本认证
						else{
							userIdAuth = false;// 个人信息还未认证
						}
						// A non-null, non-empty autoAssignId checks the zz toggle; null or ""
						// clears it. The calls here go through onCheckedChanged but are dropped by
						// its isPressed guard.
						if(!"".equals(response.getUser().autoAssignId)&&!(response.getUser().autoAssignId==null)){
							mToggleButtonzz.setChecked(true);
						}else{
							mToggleButtonzz.setChecked(false);
						}
						// The same rule applied to autoBidId sets the zd toggle.
						if(!"".equals(response.getUser().autoBidId)&&!(response.getUser().autoBidId==null)){
							mToggleButtonzd.setChecked(true);
						}else{
							mToggleButtonzd.setChecked(false);
						}
					} else {
						// A reply marked as an error keeps the current toggles and userIdAuth
						// stays false; a network failure below only dismisses the dialog.
						showSystemShortToast(response.getErrorMessage());
					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (showDialog) {
					cancelProgress();
				}
			}
		});

		volleyHttpClient.doNetTask(2, request, false, false);
	}
	/**
	 * Inner receiver, so it can call the activity's private checkTradePwdSetting; it ignores any
	 * action other than CHECK_TRADEPWDSETTING_ACTION.
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CHECK_TRADEPWDSETTING_ACTION.equals(action)) {
				Log.i("OnDecc", "CHECK_TRADEPWDSETTING_ACTION");
				checkTradePwdSetting(true);
			}
		}
	}
}
