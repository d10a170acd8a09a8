/*
 * Lets a user open a bank custody account: it prefills name and ID number from a user-info
 * request, offers a single choice among three check boxes, and on the open button sends name, ID
 * number and that choice through openNew, which on a true result finishes and hands the returned
 * message to RechargeWebViewActivity. Bank, province, city and branch are picked through child
 * activities and choice dialogs whose results land in shared fields such as bankCode, cityNo,
 * Prcptcd and the loaded maps. A second path, checkFourElement, sends the input snapshot taken by
 * checkNull, passes the returned token data to MobileSecurePayer, and when mHandler gets a
 * ret_code of "0000" back it calls Open with the returned no_order.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.Text.JsonUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.model.ApiError;
import com.velrolin.model.User;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.CheckFourRequest;
import com.velrolin.zhengqi.event.request.OpenRequest;
import com.velrolin.zhengqi.event.request.OpeningnewRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.MyfourResponse;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.TixianResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.model.OpenFour;
import com.velrolin.zhengqi.pay.utils.BaseHelper;
import com.velrolin.zhengqi.pay.utils.MobileSecurePayer;
import com.velrolin.zhengqi.utils.AllCapTransformationMethod;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.view.CheckBoxSample;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivity extends BaseActivity {
	/**
	 * The three boxes act as one single-choice group, enforced by their click listeners in
	 * findView; checkNull turns the checked one into style "1", "2" or "3".
	 */
	private CheckBoxSample checkBoxSample1;
	private CheckBoxSample checkBoxSample2;
	private CheckBoxSample checkBoxSample3;
	/**
	 * Passed to payer.setTestMode in checkFourElement; nothing in this class changes it from
	 * false.
	 */
	private boolean isTestServer = false;
	/**
	 * Set from the bank picker's result and sent by checkFourElement; comparing the new code
	 * against it decides whether province, city and branch are cleared.
	 */
	private String bankCode;
	/**
	 * Built during field initialization, so the no-argument Handler binds to the looper of the
	 * thread constructing the activity; MobileSecurePayer posts its result here with what 3.
	 */
	private Handler mHandler = createHandler();
	/**
	 * Loaded lazily by getFormInfo("provinceCodes"); only its keys are shown in the province
	 * dialog.
	 */
	private Map<String, Object> provinces;
	public User user;
	/**
	 * Reset to false at the start of each getUserInfo and set true only when the returned user has
	 * both a name and an ID number.
	 */
	public Boolean userIdAuth;
	private LinearLayout lin_xieyi;
	private Map<String, Object> banks;
	private EditText et_num, et_name, et_bank, et_province, et_banknum, tv_phone, tv_bankname, et_city;
	private Button btn_open, btn_seting;
	/**
	 * Snapshot of the form taken by checkNull; checkFourElement reads these fields, so it only
	 * sees input as of the last checkNull call.
	 */
	private String per_name, per_bank, per_num, per_bankcard, per_phone, per_bankname, style, Prcptcd;
	private ImageView back, iv_search;
	/**
	 * Replaced on each province city fetch; the selected city's key is looked up here to get
	 * cityNo.
	 */
	private Map<String, Object> citys;
	private TextView title;
	private String cityNo;
	/**
	 * Read from the "COME" extra; 1, 2 or 3 pre-checks the matching box, any other value leaves
	 * the boxes as inflated.
	 */
	private int come;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open);
		// getIntents must run before findView because findView reads come, and findView before
		// getUserInfo because the response calls initView, which writes to et_name and et_num.
		getIntents();
		findView();
		getUserInfo(true);
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to 1, so the first box starts checked.
			come = intent.getIntExtra("COME", 1);

		}
	}

	private void getUserInfo(final boolean showDialog) {
		userIdAuth = false;
		if (showDialog) {
			if (this == null)
				Log.i("ERETYYACT", "activity == null");
			try {
				// Any exception from showing the progress dialog is printed and swallowed so the
				// request below is still sent.
				showProgress("加载中");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UserInfoRequest request = new UserInfoRequest(
				preferenceStorageService.getUserId(), UserInfoResponse.class);
		request.setListener(new Response.Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog)
					cancelProgress();
				if (response != null) {
					if (!response.isError()) {
						// user is replaced with an empty User before checking the response, so
						// after any error-free response initView takes its setText branch, never
						// the hint branch.
						user = new User();

						if (response.getUser() != null) {
							user = response.getUser();
						}
						if (response.getUser() != null
								&& response.getUser().name != null
								&& response.getUser().idNumber != null)
							userIdAuth = true;

					} else {
						showSystemShortToast(response.getErrorMessage());
					}
					// Runs after both error-free and error responses, but not for a null response
					// or a network error, where only the progress dialog is dismissed.
					initView();
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (showDialog)
					cancelProgress();
			}
		});
		volleyHttpClient.doNetTask(2, request, false,
				false);
	}

	private void initView() {
		if (user != null) {
			et_name.setText(user.name);
			et_num.setText(user.idNumber);
		} else {
			et_name.setHint("请输入您的真实姓名");
			et_num.setHint("请输入您的身份证号码");
		}

	}

	public void findView() {
		lin_xieyi = (LinearLayout) findViewById(R.id.gree_xieyi);
		checkBoxSample1 = (CheckBoxSample) findViewById(R.id.check1);
		checkBoxSample2 = (CheckBoxSample) findViewById(R.id.check2);
		checkBoxSample3 = (CheckBoxSample) findViewById(R.id.check3);

		if (come == 1) {
			checkBoxSample1.setChecked(true);
			checkBoxSample2.setChecked(false);
			checkBoxSample3.setChecked(false);

		} else
			if (come == 2) {
				checkBoxSample1.setChecked(false);
				checkBoxSample2.setChecked(true);
				checkBoxSample3.setChecked(false);

			} else
				if (come == 3) {
					checkBoxSample1.setChecked(false);
					checkBoxSample2.setChecked(false);
					checkBoxSample3.setChecked(true);
				}
		et_province = (EditText) findViewById(R.id.et_bind_province);//省份
		et_name = (EditText) findViewById(R.id.et_bind_name);
		// initView fills in the name when a user-info response arrives without error.
		et_name.setHint("请输入您的真实姓名");
		et_num = (EditText) findViewById(R.id.et_bind_cardnumber);
		et_num.setTransformationMethod(new AllCapTransformationMethod(true));
		et_bank = (EditText) findViewById(R.id.et_bind_bank);
		et_banknum = (EditText) findViewById(R.id.et_bind_banknum);
		tv_phone = (EditText) findViewById(R.id.et_bank_phone);
		tv_bankname = (EditText) findViewById(R.id.et_bank_khname);
		btn_open = (Button) findViewById(R.id.btn_open);
		btn_seting = (Button) findViewById(R.id.btn_setting);
		et_city = (EditText) findViewById(R.id.et_bind_city);
		iv_search = (ImageView) findViewById(R.id.image_search);
		// Sends the current branch name, cityNo and card number to BankNameselectActivity; the
		// chosen branch comes back in onActivityResult under result code 5.
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i("HUOQU", "cityNo222==" + cityNo);
				Log.i("HUOQU", "bankNO222==" + et_banknum.getText().toString().trim());
				bundle.putString("bankName", tv_bankname.getText().toString().trim());
				bundle.putString("cityNo", cityNo);
				bundle.putString("bankNO", et_banknum.getText().toString().trim());
				intent.putExtras(bundle);
				intent.setClass(OpenActivity.this, BankNameselectActivity.class);
				startActivityForResult(intent, 10);
			}
		});
		lin_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "cunguan");
				intent.putExtras(bundle);
				intent.setClass(OpenActivity.this, XieyiActivity.class);
				startActivity(intent);
			}
		});
		et_city.setOnClickListener(new View.OnClickListener() {// 城市信息
			@Override
			public void onClick(View arg0) {
				// A province must be chosen first. If the city map is already loaded its keys open
				// a dialog; otherwise cities are fetched, and since that response only stores the
				// map, the list opens on the next tap.
				if (!TextUtils.isEmpty(et_province.getText().toString().trim())) {
					if (citys != null && citys.size() > 0) {
						String[] citystr = new String[citys.size()];
						int i = 0;
						for (String key : citys.keySet()) {
							citystr[i] = key;
							i++;
						}
						showChooseDateDialog(citystr, "选择银行卡归属城市");
					} else {
						// The province name is URL-encoded so it can form a path segment after
						// "provinceCityCodes/".
						getFormInfo("provinceCityCodes/"
								+ URLEncoder.encode(et_province.getText()
										.toString().trim()), true);// 获取城市信息

					}

				} else {
					showSystemShortToast("请先选择银行卡归属省份");

				}
			}
		});
		et_bank.setOnClickListener(new View.OnClickListener() {// 银行信息

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OpenActivity.this, BankselectActivity.class);
				// The chosen bank is read back in onActivityResult under result code 2, not by
				// this request code.
				startActivityForResult(intent, 0);
			}
		});

		btn_open.setOnClickListener(new View.OnClickListener() {// 开通银行存管

			@Override
			public void onClick(View arg0) {
				// The returned flag is not used here; checkNull itself shows a toast for missing
				// input or starts openNew.
				checkNull();
			}
		});
		btn_seting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("开通银行存管");
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		et_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike the city field, a first tap fetches provinces and the fetch's response
				// opens the dialog itself.
				if (provinces != null && provinces.size() > 0) {
					String[] provincestr = new String[provinces.size()];
					int i = 0;
					for (String key : provinces.keySet()) {
						provincestr[i] = key;
						i++;
					}
					showChooseDateDialog(provincestr, "选择银行卡归属省份");
				} else {
					getFormInfo("provinceCodes", true);

				}

			}
		});
		checkBoxSample1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggle first, then clear the others: at most one box is checked, and tapping the
				// checked box leaves none checked, which checkNull treats as style "1".
				checkBoxSample1.toggle();
				checkBoxSample2.setChecked(false);
				checkBoxSample3.setChecked(false);
			}
		});

		checkBoxSample2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkBoxSample2.toggle();
				checkBoxSample1.setChecked(false);
				checkBoxSample3.setChecked(false);
			}
		});
		checkBoxSample3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkBoxSample3.toggle();
				checkBoxSample1.setChecked(false);
				checkBoxSample2.setChecked(false);
			}
		});
	}

	// 处理选择对话框的结果
	@Override
	protected void getChooseDialog(int index, String message, String title) {
		// Results are routed by dialog title, so each title here must match exactly the string
		// passed to showChooseDateDialog.
		super.getChooseDialog(index, message, title);
		if (title.equals("选择所属银行")) {
			et_bank.setText(message);

		} else {
			if (title.equals("选择银行卡归属省份")) {
				et_province.setText(message);
				// A new province invalidates city and branch; citys keeps the old province's
				// entries until the fetch below responds.
				et_city.setText("");
				tv_bankname.setText("");
				getFormInfo("provinceCityCodes/" + URLEncoder.encode(message),
						true);// 获取城市信息
			} else {

				if (title.equals("选择银行卡归属城市")) {
					et_city.setText(message);
					tv_bankname.setText("");

					// message is one of citys' own keys, since the city dialog is built from that
					// key set.
					cityNo = citys.get(message).toString();
					Log.i("HUOQU", "cityNo==" + cityNo);

				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("requestCode", "requestCode==" + resultCode);
		// Dispatches on resultCode rather than requestCode: 2 carries a bank, 5 a branch; any
		// other code, such as a cancelled picker, is ignored.
		switch (resultCode) {
			case 2:
				String bankName = data.getExtras().getString("bankName");
				// Example: stored "A", returned "B" clears province, city and branch, then
				// bankCode becomes "B"; returning "A" again keeps them. On the first pick bankCode
				// is null, so the fields are cleared.
				if (!data.getExtras().getString("bankCode").equals(bankCode)) {
					et_province.setText("");
					et_city.setText("");
					tv_bankname.setText("");
				}
				bankCode = data.getExtras().getString("bankCode");
				et_bank.setText(bankName);
				Log.i("bankCode", "bankCode==" + bankCode);
				break;
			case 5:
				String Brabank_name = data.getExtras().getString("Brabank_name");
				// Prcptcd is stored here but not sent by any request in this class.
				Prcptcd = data.getExtras().getString("Prcptcd");
				tv_bankname.setText(Brabank_name);
				Log.i("Brabank_name", "Brabank_name==" + Brabank_name);
				Log.i("Brabank_name", "Prcptcd==" + Prcptcd);

				break;

		}

	}

	/**
	 * 判断输入的信息
	 */

	private boolean checkNull() {
		// All six fields are snapshotted, but only name and ID number are required before
		// submitting.
		boolean flag = false;
		per_name = et_name.getText().toString().trim();
		per_bank = et_bank.getText().toString().trim();
		per_num = et_num.getText().toString().trim();
		per_phone = tv_phone.getText().toString().trim();
		per_bankcard = et_banknum.getText().toString().trim();
		per_bankname = tv_bankname.getText().toString().trim();
		if (TextUtils.isEmpty(per_name)) {
			showSystemShortToast("请输入您的真实姓名");
		} else
			if (TextUtils.isEmpty(per_num)) {
				showSystemShortToast("请输入身份证号码");

			}
			else {
				// Example: only the second box checked gives "2"; no box checked keeps the default
				// "1".
				style = "1";
				if (checkBoxSample1.isChecked()) {
					style = "1";
				} else {
					if (checkBoxSample2.isChecked()) {
						style = "2";
					} else {
						if (checkBoxSample3.isChecked()) {
							style = "3";
						}

					}
				}
				openNew(true, per_name, per_num, style);
				// true only when openNew was started; a missing name or ID number returns false
				// after its toast.
				flag = true;
			}

		return flag;
	}

	/**
	 * 用户开通存管
	 *
	 * @param isShowDialog
	 * @param no_order
	 */
	public void Open(final boolean isShowDialog, String no_order) {
		// Called from mHandler with the no_order from the signing result; the server's data text
		// is shown whether or not the call succeeds, and only success finishes the activity.
		if (isShowDialog) {
			showProgress("正在开通");
		}
		OpenRequest request = new OpenRequest(preferenceStorageService.getUserId(), no_order,
				TixianResponse.class);

		request.setListener(new Response.Listener<TixianResponse>() {

			@Override
			public void onResponse(TixianResponse response) {
				Log.i("checkTestdd", "response2222==" + response);
				if (isShowDialog)
					cancelProgress();
				if (response != null) {
					if (response.isSuccess()) {
						showToast(response.getData());
						finish();
					} else {
						showToast(response.getData());
					}
				} else {
					showToast("开通失败");
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("onErrorResponse", "onErrorResponse");
				if (isShowDialog)
					cancelProgress();
				showToast("开通失败");

			}
		});
		volleyHttpClient.doNetTask(4, request, false, isShowDialog);
	}

	/**
	 * 用户四元素校验
	 *
	 * @param isShowDialog
	 */
	public void checkFourElement(final boolean isShowDialog) {
		if (isShowDialog) {
			showProgress("正在验证");
		}

		// Uses the snapshot from checkNull plus bankCode and the stored mobile number, so
		// checkNull must run first for the input to be current.
		CheckFourRequest request = new CheckFourRequest(
				preferenceStorageService.getUserId(), per_name, per_num,
				bankCode, per_bankcard, per_phone,
				preferenceStorageService.getMobile(), per_bankname,
				MyfourResponse.class);

		request.setListener(new Response.Listener<MyfourResponse>() {

			@Override
			public void onResponse(MyfourResponse response) {
				if (isShowDialog)
					cancelProgress();
				// When data is null the first element of the error list is shown, which relies on
				// the server sending at least one error.
				if (response.getData() != null) {
					// Only a ret_code of "0000" leads on; any other code ends here with no message
					// to the user.
					if ("0000".equals(response.getData().getRet_code())) {
						JSONObject jsonObjSon = new JSONObject();
						OpenFour fo = response.getData();
						MobileSecurePayer payer = new MobileSecurePayer();

						// The 3 here is the what value the handler's case 3 reads.
						payer.setCallbackHandler(mHandler, 3);
						payer.setTestMode(isTestServer);
						try {
							Log.i("checkfour",
									"correlationID==" + fo.getCorrelationID());
							jsonObjSon.put("ret_msg", fo.getRet_msg());
							jsonObjSon.put("correlationID",
									fo.getCorrelationID());
							jsonObjSon.put("user_id", fo.getUser_id());
							jsonObjSon.put("ret_code", fo.getRet_code());
							jsonObjSon.put("no_order", fo.getNo_order());
							jsonObjSon.put("oid_partner", fo.getOid_partner());
							jsonObjSon.put("token", fo.getToken());
							boolean bRet = payer.doTokenSign(jsonObjSon,
									OpenActivity.this);
							Log.i("checkfour", "bRet==" + bRet);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} else {
					String mess = ((ApiError) response.getError().get(0)).getMessage();
					showToast(mess);
				}
			}

		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("onErrorResponse", "onErrorResponse");
				if (isShowDialog)
					cancelProgress();
			}
		});
		volleyHttpClient.doNetTask(4, request, false,
				isShowDialog);
	}

	/**
	 * Messages with what 1 or 3 carry the payer's result as a JSON string; "0000" in ret_code
	 * leads to Open with its no_order, anything else shows a dialog with the message, code and raw
	 * string.
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
					case 1:
					case 3: {
						Log.i("checkfour", "RQF_SIGN==");
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");
						String no_order = objContent.optString("no_order");
						if ("0000".equals(retCode)) {
							Log.i("checkfour", "RQF_SIGN==success");
							Open(true, no_order);
						}
						else {
							Log.i("checkfour", "RQF_SIGN==fail");
							BaseHelper.showDialog(OpenActivity.this, "错误提示",
									retMsg + "，交易状态码:" + retCode + " 返回报文:" + strRet,
									android.R.drawable.ic_dialog_alert);
						}

					}
					// Cases 1 and 3 share the block above; other what values fall through to the
					// superclass only.
					break;
					default:
					break;
				}

				super.handleMessage(msg);
			}

		};
	}

	/**
	 * 获取省市信息
	 *
	 * @param url
	 * @param showDialog
	 */
	private void getFormInfo(final String url, final boolean showDialog) {
		// The url suffix picks the target map: "banks" fills banks, "provinceCodes" fills
		// provinces and opens the dialog, and any other suffix, for example "provinceCityCodes/…",
		// replaces citys.
		if (showDialog)
			showProgress("加载信息");
		ApiRequest request = new ApiRequest("/lianlianpay/" + url, String.class);
		request.setListener(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (showDialog)
					cancelProgress();

				if (!TextUtils.isEmpty(response)) {
					Gson gson = new Gson();
					if (url.equals("banks")) {
						banks = JsonUtils.getMapForJson(response);
					} else if (url.equals("provinceCodes")) { // 省份
						provinces = JsonUtils.getMapForJson(response);
						if (provinces != null && provinces.size() > 0) {
							String[] provincestr = new String[provinces.size()];
							int i = 0;
							for (String key : provinces.keySet()) {
								provincestr[i] = key;
								i++;
							}
							showChooseDateDialog(provincestr, "选择银行卡归属省份");
						}

					} else {
						citys = JsonUtils.getMapForJson(response);

					}
				}

			}
		});
		// Failures are left to GlobalWlanErrorListener; the progress dialog shown above is not
		// dismissed here.
		request.setErrorlistener(new GlobalWlanErrorListener(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);

			}
		});
		volleyHttpClient.doNetTask(6, request, false);

	}

	/**
	 * 用户开通存管
	 *
	 * @param isShowDialog
	 * @param per_name
	 * @param per_num
	 * @param style
	 */
	public void openNew(final boolean isShowDialog, String per_name, String per_num, String style) {
		// Submits name, ID number and style; a true result finishes this screen and opens
		// RechargeWebViewActivity with the returned message, while false shows that message and
		// keeps the form.
		if (isShowDialog) {
			showProgress("正在开通");
		}
		OpeningnewRequest request = new OpeningnewRequest(preferenceStorageService.getUserId(),
				per_name, per_num, style,
				RechargeResponse.class);

		request.setListener(new Response.Listener<RechargeResponse>() {

			@Override
			public void onResponse(RechargeResponse response) {
				Log.i("checkfour", "response2222==" + response);
				if (isShowDialog)
					cancelProgress();
				if (response != null) {
					if (response.getResult()) {
						// finish only schedules the close, so the activity is still a valid
						// context for starting the next screen.
						finish();
						RechargeWebViewActivity.startAc(OpenActivity.this, response.getMessage(), "开通银行存管");
					} else {
						showSystemToast(response.getMessage());

					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("onErrorResponse", "onErrorResponse");
				if (isShowDialog)
					cancelProgress();

			}
		});
		// Uses the same task type as Open and checkFourElement.
		volleyHttpClient.doNetTask(4, request, false, isShowDialog);
	}
}
