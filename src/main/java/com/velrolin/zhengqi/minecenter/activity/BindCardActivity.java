/*
 * Runs the bank-card binding screen. It loads the user's name and ID number, then has the user
 * pick a bank, province, city and branch. A four-element check (CheckFourRequest) follows, and on
 * ret_code "0000" its token fields go to MobileSecurePayer.doTokenSign. The signing result comes
 * back through mHandler, and a "0000" there calls BindCard, which sends BindBankCardRequest and
 * notifies other screens. bankCode/bankName come from onActivityResult, the provinces/citys maps
 * from getFormInfo, and cityNo from the city dialog. The steps must run in order: province before
 * city, city before the branch search.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Text.JsonUtils;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.BindBankCardRequest;
import com.velrolin.model.ApiError;
import com.velrolin.model.User;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.BankNameselectActivity;
import com.velrolin.zhengqi.activity.BankselectActivity;
import com.velrolin.zhengqi.event.request.CheckFourRequest;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.MyfourResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.model.OpenFour;
import com.velrolin.zhengqi.pay.utils.BaseHelper;
import com.velrolin.zhengqi.pay.utils.MobileSecurePayer;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActivity extends BaseActivity {

	/**
	 * Starts the screen with no extras, so style and cardBind read as null in onCreate, no
	 * account-type label is set, and both go to the bind request as null.
	 */
	public static void startAc(Context context) {
		context.startActivity(new Intent(context, BindCardActivity.class));
	}

	private ImageView back;
	private TextView title;
	private TextView tv_name;// 姓名
	private TextView tv_num;// 身份证号
	private EditText tv_phone;// 手机号码
	private EditText tv_bankname;// 开户支行

	private EditText et_bank;// 选择银行卡
	private EditText et_banknum;// 银行卡号

	private Button btn_seting;// 确定
	private Button btn_open;// 开通
	private String per_name;
	private String per_num;
	private String per_phone;
	private String per_bank;
	private String per_bankcard;

	private String bankName;// 银行名称
	private String bankCode;// 银行编码
	private String Prcptcd;//开户支行code
	private TextView bind_cardstyle;
	/**
	 * Holds the "style" intent extra: "1", "2" or "3" picks the account-type label in findView,
	 * and the raw value is also sent with the bind request.
	 */
	private String style;
	private String cardBind;
	
	private Map<String, Object> banks;
	/**
	 * Both maps are keyed by display name: the keys fill the choice dialogs, and a city's value is
	 * read as its code into cityNo.
	 */
	private Map<String, Object> provinces;
	private Map<String, Object> citys;
	/**
	 * Stays null until a city is chosen in getChooseDialog, and is passed as-is to the branch
	 * search.
	 */
	private String cityNo;
	
	private EditText et_city;
	private ImageView iv_search;
	private EditText et_province;

	/**
	 * Passed to MobileSecurePayer.setTestMode before token signing.
	 */
	private boolean isTestServer = false;// 是否连接测试服务器
	/**
	 * Built at field initialisation so it already exists when checkFourElement registers it as the
	 * signing callback with what 3.
	 */
	private Handler mHandler = createHandler();// Handler对象，用于接收后台返回数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		style = getIntent().getStringExtra("style");
		cardBind=getIntent().getStringExtra("cardBind");
 	    findView();
		// The name and ID views are filled only by this request's response; if it fails they stay
		// empty, and checkInput then blocks binding.
		getUserInfo(true);
 
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("绑定银行卡");
		
		et_city=(EditText)findViewById(R.id.et_bind_city);
		iv_search=(ImageView)findViewById(R.id.image_search);
		et_province=(EditText)findViewById(R.id.et_bind_province);
		
		back = (ImageView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		bind_cardstyle = (TextView) findViewById(R.id.bind_cardstyle);
		tv_name = (TextView) findViewById(R.id.bind_name);
		tv_num = (TextView) findViewById(R.id.bind_cardnumber);
		et_bank = (EditText) findViewById(R.id.et_bind_bank);
	
		et_banknum = (EditText) findViewById(R.id.et_bind_banknum);
		tv_phone = (EditText) findViewById(R.id.et_bank_phone);
		tv_bankname = (EditText) findViewById(R.id.et_bank_khname);
		
		btn_open = (Button) findViewById(R.id.btn_bind);

		if("1".equals(style)){
			bind_cardstyle.setText("投资人账户");
		} else if("2".equals(style)){
			bind_cardstyle.setText("融资人账户");
		} else if("3".equals(style)){
			bind_cardstyle.setText("担保人账户");
		}
		
		// The bank picker's reply is handled by resultCode 2 in onActivityResult, not by this
		// request code 0.
		et_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BindCardActivity.this, BankselectActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	
		btn_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkInput()){
					// Runs only after every field passes checkInput; the bind itself starts later,
					// from the handler's signing result.
					checkFourElement(true);// 校验四要素
				}
			}
		});
   
		// Sends the current branch-field text, cityNo and the card number to the branch search;
		// its reply arrives with resultCode 5.
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				Log.i("HUOQU", "cityNo222=="+cityNo);
				Log.i("HUOQU", "bankNO222=="+et_banknum.getText().toString().trim());
	        	bundle.putString("bankName", tv_bankname.getText().toString().trim());
	        	bundle.putString("cityNo", cityNo);
	        	bundle.putString("bankNO", et_banknum.getText().toString().trim());
	        	intent.putExtras(bundle);
	        	intent.setClass(BindCardActivity.this, BankNameselectActivity.class);
	        	startActivityForResult(intent, 10);
			}
		});
		
		et_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A province must be chosen first. With cities cached, their names are shown at
				// once; otherwise the fetch only stores citys and opens no dialog, so a second tap
				// is needed.
				if(!TextUtils.isEmpty(et_province.getText().toString().trim())){
					if(citys!=null&&citys.size()>0){
						// The array is sized to the map and filled in keySet iteration order, so
						// the dialog order follows the map's order.
						String[] citystr=new String[citys.size()];
						int i=0;
						Iterator<?> iter = citys.keySet().iterator();
						while (iter.hasNext()) {
							String key = (String)iter.next();
							citystr[i]=key;
							i++;
						}
						showChooseDateDialog(citystr, "选择银行卡归属城市");
					}else{
						// The province name is URL-encoded into the path, and getFormInfo routes
						// any url other than "banks" or "provinceCodes" into citys.
						getFormInfo("provinceCityCodes/"+URLEncoder.encode(et_province.getText().toString().trim()), true);
					}
					
				}else{
					showSystemShortToast("请先选择银行卡归属省份");
				}
			}
		});
		et_province.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the first tap provinces is empty, so the list is fetched, and getFormInfo
				// opens the dialog itself once it arrives.
				if(provinces!=null&&provinces.size()>0){
					String[] provincestr=new String[provinces.size()];
					int i=0;
					Iterator<?> iter = provinces.keySet().iterator();
					while (iter.hasNext()) {
						String key = (String)iter.next();
						provincestr[i]=key;
						i++;
					}
					showChooseDateDialog(provincestr, "选择银行卡归属省份");
				}else{
					getFormInfo("provinceCodes", true);
				}
				
				
			}
		});
	
	}
 
	// 四要素校验
	public void checkFourElement(final boolean isShowDialog) {
		if (isShowDialog) {
			showProgress("正在验证");
		}

		// Argument order: user id, name, ID number, bankCode, card number, reserved phone, the
		// account's stored mobile, branch name.
		CheckFourRequest request = new CheckFourRequest(
				preferenceStorageService.getUserId(), tv_name.getText()
						.toString(), tv_num.getText().toString(), bankCode,
				et_banknum.getText().toString(), tv_phone.getText().toString(),
				preferenceStorageService.getMobile(), tv_bankname.getText()
						.toString(), MyfourResponse.class);
		request.setListener(new Response.Listener<MyfourResponse>() {

			@Override
			public void onResponse(MyfourResponse response) {
				if (isShowDialog) {
					cancelProgress();
				}

				if (response.getData() != null) {
					// Only ret_code "0000" moves on to token signing. Any other code with data
					// present shows its ret_msg, and the progress dialog has already been
					// cancelled above.
					if ("0000".equals(response.getData().getRet_code())) {
						JSONObject jsonObjSon = new JSONObject();
						OpenFour fo = response.getData();
						MobileSecurePayer msp = new MobileSecurePayer();
						// The id 3 must match the case in createHandler's switch, or the signing
						// result would fall to the default branch and be dropped.
						msp.setCallbackHandler(mHandler, 3);
						msp.setTestMode(isTestServer);
						try {
							Log.i("checkfour","correlationID=="+fo.getCorrelationID());
							jsonObjSon.put("ret_msg",fo.getRet_msg());
							jsonObjSon.put("correlationID",fo.getCorrelationID());
							jsonObjSon.put("user_id",fo.getUser_id());
							jsonObjSon.put("ret_code",fo.getRet_code());
							jsonObjSon.put("no_order",fo.getNo_order());
							jsonObjSon.put("oid_partner",fo.getOid_partner());
							jsonObjSon.put("token",fo.getToken());
 
							// bRet is only logged; the signing outcome is delivered later as a
							// message to mHandler.
							boolean bRet = msp.doTokenSign(jsonObjSon, BindCardActivity.this);
							Log.i("checkfour","bRet=="+bRet);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showToast(response.getData().getRet_msg());
					}

				} else {
					if (isShowDialog) {
						cancelProgress();
					}
					// With no data, only the first ApiError's message is shown, so this relies on
					// the error list holding at least one entry.
					String mess = ((ApiError) response.getError().get(0)).getMessage();
					showToast(mess);
				}

			}

		});

		request.setErrorlistener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.i("onErrorResponse", "onErrorResponse");
				if (isShowDialog) {
					cancelProgress();
				}
			}

		});
		volleyHttpClient.doNetTask(4, request, false, isShowDialog);
 	}
	  private Handler createHandler() {
	        // Cases 1 and 3 are handled alike: msg.obj is read as a JSON string with ret_code,
	        // ret_msg and no_order.
	        return new Handler() {
	            public void handleMessage(Message msg) {
	                String strRet = (String) msg.obj;
	                switch (msg.what) {
	                    case 1:
	                    case 3: {
	                    	 
	                    	Log.i("checkfour","RQF_SIGN==");
	                        JSONObject objContent = BaseHelper
	                                .string2JSON(strRet);
	                        String retCode = objContent.optString("ret_code");
	                        String retMsg = objContent.optString("ret_msg");
	                        String no_order = objContent.optString("no_order");
	                        // 成功
	                        if ("0000".equals(retCode)) {
	                        	
	                        	Log.i("checkfour","RQF_SIGN==success");

	                          // The no_order from the signing result, not the one from the
	                          // four-element check, goes into the bind request.
	                          BindCard(true,no_order);// 绑卡
	                        } else {
	                        	Log.i("checkfour","RQF_SIGN==fail");
	                            // The error text joins the message, status code and raw reply, for
	                            // example "msg，交易状态码:1234 返回报文:{...}".
	                            String initial = retMsg + "，交易状态码:" + retCode + " 返回报文:" + strRet;
	                            BaseHelper.showDialog(BindCardActivity.this, "错误提示",
	                                    initial,
	                                    android.R.drawable.ic_dialog_alert);
	                                    
	                          }

	                        break;
	                    }
	                    default:
	                        break;
	                }
	                super.handleMessage(msg);
	            }
	        };
	    }
 
	@Override
	protected void getChooseDialog(int requestcode, String tv, String title) {
		super.getChooseDialog(requestcode, tv, title);
		if (title.equals("选择所属银行")) {
			et_bank.setText(tv);

		} else if (title.equals("选择银行卡归属省份")) {
			// A new province clears city and branch and fetches that province's cities, replacing
			// the citys map.
			et_province.setText(tv);
			et_city.setText("");
			tv_bankname.setText("");
			getFormInfo("provinceCityCodes/"+URLEncoder.encode(tv), true);
			
		} else if(title.equals("选择银行卡归属城市")){
			et_city.setText(tv);
			tv_bankname.setText("");
			// Looks up the chosen city's code by its display name; the value's toString becomes
			// cityNo.
			cityNo=citys.get(tv).toString();
			Log.i("HUOQU", "cityNo=="+cityNo);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on resultCode, not requestCode: 2 is the bank picker and 5 the branch search;
		// any other code, such as a cancelled picker, changes nothing.
		switch (resultCode) {
		case 2:// 银行卡代码
			bankName = data.getExtras().getString("bankName");
			// Picking a different bank clears province, city and branch, since those depend on the
			// bank. On the first pick bankCode is null, so the fields are cleared even though they
			// are already empty.
			if(!data.getExtras().getString("bankCode").equals(bankCode)){
				et_province.setText("");
				et_city.setText("");
				tv_bankname.setText("");
			}
			bankCode = data.getExtras().getString("bankCode");
			
			
			et_bank.setText(bankName);
			Log.i("bankCode", "bankCode==" + bankCode);

			break;
			
		case 5:// 银行卡所属支行
			String 	Brabank_name = data.getExtras().getString("Brabank_name");
			Prcptcd= data.getExtras().getString("Prcptcd");
			tv_bankname.setText(Brabank_name);
			
			Log.i("Brabank_name", "Brabank_name==" + Brabank_name);
			Log.i("Brabank_name", "Prcptcd==" + Prcptcd);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and toasts only the first empty one. Only an exact empty
	 * string fails, so text of spaces passes.
	 */
	public boolean checkInput() {
		boolean result = false;
		if ("".equals(tv_name.getText().toString())) {
			Toast.makeText(this, "未获取到用户姓名", Toast.LENGTH_SHORT).show();
		}else if ("".equals(tv_num.getText().toString())) {
			Toast.makeText(this, "未获取到用户证件号码", Toast.LENGTH_SHORT).show();
		} else if ("".equals(et_bank.getText().toString())) {
			Toast.makeText(this, "请输入开户银行", Toast.LENGTH_SHORT).show();
		} else if ("".equals(et_banknum.getText().toString())) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
		} else if ("".equals(tv_bankname.getText().toString())) {
			Toast.makeText(this, "请输入开户支行", Toast.LENGTH_SHORT).show();
		} else if ("".equals(tv_phone.getText().toString())) {
			Toast.makeText(this, "请输入预留手机号", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	
	private void initView(User user) {
		tv_name.setText(user.name);
		tv_num.setText(user.idNumber);
	}

	private void getUserInfo(final boolean showDialog) {
		if (showDialog) {
			// showProgress is guarded so an exception while showing the dialog does not stop the
			// request from being sent.
			try {
				showProgress("加载中");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		UserInfoRequest request = new UserInfoRequest(
				preferenceStorageService.getUserId(), UserInfoResponse.class);
		request.setListener(new Listener<UserInfoResponse>() {

			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog) {
					cancelProgress();
				}
				// A null response is ignored without a message; the progress dialog has already
				// been cancelled above.
				if (response != null) {
					if (!response.isError()) {
						if (response.getUser().name != null
								&& response.getUser().idNumber != null) {
							initView(response.getUser());
						} else {
							showSystemShortToast("未获取到用户信息");
						}
					} else {
						showSystemShortToast(response.getErrorMessage());
					}
				}
			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (showDialog) {
					cancelProgress();
				}
			}
		});

		volleyHttpClient.doNetTask(2, request, false, false);
	}
	
	
//	绑定银行卡
	private void BindCard(boolean showDialog,String no_order) {

		// The progress dialog is shown whatever showDialog holds, and both listeners below cancel
		// it.
		showProgress("绑定银行卡");
		
		String userId = preferenceStorageService.getUserId();
		Log.i("Cardccc", "style=="+style);
		Log.i("Cardccc", "cardBind=="+cardBind);
		// Field values passed in order: "1", user id, bankCode, bankName, card number, "", stored
		// mobile, "", "", "", signing no_order, style, cardBind.
		BindBankCardRequest request = new BindBankCardRequest(  
				"1",
				userId,
				bankCode,
				bankName,
				et_banknum.getText().toString(),
				"",
				preferenceStorageService.getMobile(),
				"",
				"",
				"",
				no_order,
				style,
				cardBind,
				ApiResponse.class);

		request.setListener(new Listener<ApiResponse>() {

			@Override
			public void onResponse(ApiResponse response) {
				cancelProgress();
				// On success it sends a global broadcast, a local broadcast and an EventBus event
				// so other screens reload card data, then closes this screen.
				if (response.isSuccess()) {
					showSystemShortToast("绑定成功");

					Intent i = new Intent();
					i.setAction("INTENT.ACTION.REFRESHBANKCARD");
					sendBroadcast(i);

					Intent intent = new Intent("intent.action.refreshmyaccountmanageractivity");
					LocalBroadcastManager.getInstance(BindCardActivity.this)
							.sendBroadcast(intent);
					EventBus.getDefault().post(new EventBusS("BindBankCardRequest"));
					finish();
				} else {
					showSystemShortToast("绑定失败");
				}
			}
		});

		// Lets the shared network-error listener run first, then cancels this screen's progress
		// dialog and sets the retry message.
		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				cancelProgress();
				setWlanFalseMessage("网络连接错误，请重试");
			}
		});

		volleyHttpClient.doNetTask(4, request, false);
	}
	
	 // 获取省市
		private void getFormInfo(final String url,final boolean showDialog) {
			if (showDialog) {
				showProgress("加载信息");
			}
			ApiRequest request = new ApiRequest("/lianlianpay/"+url,
					String.class);
			request.setListener(new Listener<String>() {

				@Override
				public void onResponse(String response) {
					if (showDialog) {
						cancelProgress();
					}
					// An empty reply leaves all maps as they were, so the next tap fetches again.
					if (!TextUtils.isEmpty(response)) {
						Gson gson = new Gson();
						if(url.equals("banks")){
							banks=JsonUtils.getMapForJson(response);
						}else if(url.equals("provinceCodes")){
							provinces=JsonUtils.getMapForJson(response);
							if(provinces!=null&&provinces.size()>0){
								String[] provincestr=new String[provinces.size()];
								int i=0;
								Iterator<?> iter = provinces.keySet().iterator();
								while (iter.hasNext()) {
									String key = (String)iter.next();
									provincestr[i]=key;
									i++;
								}
								showChooseDateDialog(provincestr, "选择银行卡归属省份");
							}
						}else{
							citys=JsonUtils.getMapForJson(response);
						}
						
						
					}

				}
			});
			request.setErrorlistener(new GlobalWlanErrorListener(this) {
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
				}
			});
			volleyHttpClient.doNetTask(6, request,
					false);
		}

}
