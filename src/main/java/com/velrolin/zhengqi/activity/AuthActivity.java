/*
 * Lets the user submit a Chinese name and an ID card number for real-name verification against the
 * current user id. The fields are checked locally first: checkNull stores the trimmed values in
 * fields, and only if it passes does gotoAuth call AuthAction, which sends them and reads them
 * again in its callbacks. On success the result is saved to preference storage under the user id,
 * a refresh broadcast goes out, and the flow moves on to the trade-password screen.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.utils.Text.StringUtils;
import com.android.core.view.ClearEditText;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.LianLianAuthRequest;
import com.velrolin.model.ApiError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;

import java.text.ParseException;

public class AuthActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private ClearEditText cet_name;
	private ClearEditText cet_idNumber;
	/**
	 * Filled by checkNull and read by AuthAction and its success callback, so they always hold the
	 * values from the most recent validation.
	 */
	private String name;
	private String idNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		// Asks for the soft keyboard to be shown whenever this window gets focus, so typing can
		// start at once.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	private void initView() {
		title=(TextView) (findViewById(R.id.title));
		title.setText(getString(R.string.label_auth));
		back = (ImageView) findViewById(R.id.btn_back);
		cet_name=(ClearEditText)findViewById(R.id.cet_auth_name);
		cet_idNumber=(ClearEditText)findViewById(R.id.cet_auth_idnumber);
	}

	/**
	 * Checks one condition at a time: name empty, name not Chinese, ID number empty, then the ID
	 * number's own format. It stops at the first failure, shows its message, moves focus to the
	 * field at fault and returns false; it returns true only when every check passes.
	 */
	private boolean checkNull() {
		boolean validate = false;
		name=cet_name.getText().toString().trim();
		idNumber=cet_idNumber.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showSystemShortToast(getString(R.string.hint_name));
			cet_name.requestFocus();
		}else if (!StringUtils.isChinese(name )) {
			showSystemShortToast("姓名格式不正确，请输入中文");
			cet_name.requestFocus();
		}else if (TextUtils.isEmpty(idNumber)) {
			showSystemShortToast(getString(R.string.regesiter_user_hintpwd));
			cet_idNumber.requestFocus();
		} else {
			String errorInfo="";
			try {
				// IDCardValidate reports a problem as message text, and an empty string means the
				// number passed. A ParseException is turned into a fixed message so it is handled
				// like any other failure.
				errorInfo = StringUtils.IDCardValidate(idNumber);
			} catch (ParseException e) {
				errorInfo="身份证号解析错误";
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(errorInfo)){
				showSystemShortToast(errorInfo);
				cet_idNumber.requestFocus();
			}else {
				validate = true;
			}
		}

		return validate;
	}

	/**
	 * 实名认证
	 */
	private void AuthAction() {
		showProgress("实名认证中");
		String userId=preferenceStorageService.getUserId();
		LianLianAuthRequest request = new LianLianAuthRequest(userId,name,idNumber,
				ApiResponse.class);
		Log.e("login_net", request.getUrl(1));
		request.setListener(new Response.Listener<ApiResponse>() {
			@Override
			public void onResponse(ApiResponse response) {
				cancelProgress();
				if (response.isSuccess()) {
					// The open-account flag, name and card number are all stored under the current
					// user id.
					preferenceStorageService.setKaihu(preferenceStorageService.getUserId(), true);
					preferenceStorageService.setUserName(name, preferenceStorageService.getUserId());
					preferenceStorageService.setCardNum(idNumber, preferenceStorageService.getUserId());
					// Broadcasts the "REFRESH_ACTION" action so screens that listen for it can
					// reload.
					Intent intent=new Intent("REFRESH_ACTION");
					sendBroadcast(intent);
					ForgetTradePasswordActivity.startAc(AuthActivity.this,1);
					finish();
				}else {
					String error_msg="未知错误";
					try {
						// Any exception while reading the first error is swallowed so that the
						// default text is shown instead; this covers a null or empty error list
						// and an element that is not an ApiError.
						error_msg=((ApiError) response.getError().get(0)).getMessage();
					}catch (Exception e){

					}
					showSystemShortToast(error_msg);
				}
			}
		});

		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The shared network-error handling runs first, then the message is set to the
				// verification-failed text.
				super.onErrorResponse(error);
				setWlanFalseMessage("验证失败，请重试");
			}
		});


		volleyHttpClient.doNetTask(4, request, false, true);
	}

	/**
	 * 开户点击事件
	 *
	 * @param view
	 */
	public void gotoAuth(View view) {
		// The request is sent only after checkNull has validated the input and filled the name and
		// idNumber fields.
		if (checkNull()) {
			AuthAction();
		}
	}

	/**
	 * 返回箭头
	 */
	public void back(View v) {
		// If the main screen is already on the back stack, finishing returns to it. Otherwise
		// MainActivity is started first so that leaving does not exit the app.
		if (ActivityCollector.isExistMainActivity()) {
			finish();
		} else {
			Intent intent=new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}


}
