/*
 * Lets the user set the bank branch for the card number passed in as "CARDNO". The province and
 * then the city are picked from dialogs whose lists are loaded from "/lianlianpay/" endpoints and
 * cached in maps, and the branch name is typed or picked through BankNameselectActivity. Picking a
 * province clears the city and branch and loads that province's cities; picking a city stores its
 * code, which the branch search sends. The bind button sends SetbranchRequest, and on success
 * posts an EventBusS("setbankBranch") event and closes.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.SetbranchRequest;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 银行卡，设置开户行
 *
 */
public class SetCardNoActivity extends BaseActivity {
	private TextView title;
	
	private Button btn_open;
	private EditText et_province;
	private ImageView back;
	private EditText et_city;
	/**
	 * Keyed by the name shown in the dialog; values are the codes returned by the server.
	 */
	private Map<String,Object> provinces;
	/**
	 * Replaced each time a province's cities are loaded, and read by getChooseDialog to find the
	 * chosen city's code.
	 */
	private Map<String,Object> citys;
	private Map<String,Object> banks;
	private EditText tv_bankname;
	/**
	 * Read from the launching intent and sent with both the branch search and the branch update.
	 */
	private String cardNo;
	/**
	 * Null until a city is picked, yet still passed to the search screen.
	 */
	private String cityNo;
	private ImageView iv_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardNo = getIntent().getStringExtra("CARDNO");
		setContentView(R.layout.hanghaoset);
		findView();
	}

	private void findView() {
		iv_search = (ImageView) findViewById(R.id.image_search);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("修改开户行");
		
		et_province = (EditText) findViewById(R.id.et_bind_province);
		et_city = (EditText) findViewById(R.id.et_bind_city);
		tv_bankname = (EditText) findViewById(R.id.et_bank_khname);
		back = (ImageView) findViewById(R.id.btn_back);
		
		btn_open = (Button) findViewById(R.id.btn_bind);
		
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only check is that a branch name is present.
				if(checkNull()){
					setbankBranch(true);
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i("HUOQU", "cityNo222=="+cityNo);
				Log.i("HUOQU", "bankNO222=="+cardNo);
				bundle.putString("bankName", tv_bankname.getText().toString().trim());
				bundle.putString("cityNo", cityNo);
				bundle.putString("bankNO", cardNo);
				intent.putExtras(bundle);
				intent.setClass(SetCardNoActivity.this, BankNameselectActivity.class);
				// Request code 10; onActivityResult looks only at the result code.
				startActivityForResult(intent, 10);
			}
		});
		
		et_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cities depend on a province, so an empty province field only shows a prompt.
				if(!TextUtils.isEmpty(et_province.getText().toString().trim())){//不为空时，判断
					// When cities are not cached they are loaded, but the city dialog does not
					// open by itself, so the user taps again.
					if(citys!=null&&citys.size()>0){
						String[] citystr = new String[citys.size()];
						int i=0;
						// Dialog entries follow the map's key iteration order.
						for (String key : citys.keySet()) {
							citystr[i]=key;
						    i++;
						}
						showChooseDateDialog(citystr, "选择银行卡归属城市");
					}else{
						// The one-argument URLEncoder.encode uses the platform default charset, so
						// the province name is escaped into the path.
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
				// When provinces are not cached, the load opens the province dialog itself once
				// the reply arrives.
				if(provinces!=null&&provinces.size()>0){
					String[] provincestr = new String[provinces.size()];
					int i=0;
					for (String key : provinces.keySet()) {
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

	private boolean checkNull() {
		boolean finish = false;
		// Whitespace counts as input here because the text is not trimmed.
		if("".equals(tv_bankname.getText().toString())){
			Toast.makeText(this, "请输入开户行名称", Toast.LENGTH_SHORT).show();
		}else{
			finish = true;
		}
		return finish;
	}
	
	public void setbankBranch(final boolean isShowDialog) {
		// Progress is shown only when requested, and both listeners close it under the same flag.
		if(isShowDialog)
		showProgress("正在验证");
		
		// Sends the stored user id, the branch name as typed and the card number from the intent.
		SetbranchRequest request = new SetbranchRequest(preferenceStorageService.getUserId(), tv_bankname.getText().toString(), cardNo, ApiResponse.class);
		request.setListener(new Response.Listener<ApiResponse>() {

			@Override
			public void onResponse(ApiResponse response) {
				if(isShowDialog){
					cancelProgress();
				}
				if (response.isSuccess()) {
					showSystemShortToast("设置成功");
					// Other screens listening on the default EventBus can react to the changed
					// branch.
					EventBus.getDefault().post(new EventBusS("setbankBranch"));
					finish();
				} else {
					
					showSystemShortToast(response.getErrorMessage());
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures only close the progress dialog; the user sees no message here.
				Log.i("onErrorResponse", "onErrorResponse");
				if(isShowDialog){
					cancelProgress();
				}
			}
		});
		volleyHttpClient.doNetTask(4, request, false, isShowDialog);
	}
	
	private void getFormInfo(final String url,final boolean showDialog) {
		if (showDialog)
			showProgress("加载信息");
		// The suffix is appended as given, so "provinceCodes" requests
		// "/lianlianpay/provinceCodes".
		ApiRequest request = new ApiRequest("/lianlianpay/" + url, String.class);
		request.setListener(new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				if (showDialog)
					cancelProgress();
				// An empty reply leaves every cached map unchanged.
				if(!TextUtils.isEmpty(response)){
					Gson gson = new Gson();
					
					// Dispatches on the exact suffix; any suffix other than "banks" and
					// "provinceCodes" is treated as a city list.
					if(url.equals("banks")){
						banks = JsonUtils.getMapForJson(response);
					}else if(url.equals("provinceCodes")){
						provinces = JsonUtils.getMapForJson(response);
						if(provinces!=null&&provinces.size()>0){
							String[] provincestr = new String[provinces.size()];
							int i=0;
							for (String key : provinces.keySet()) {
								provincestr[i]=key;
							    i++;
							}
							showChooseDateDialog(provincestr, "选择银行卡归属省份");
						}
						
					}else{
						citys = JsonUtils.getMapForJson(response);
					}
					
					
				}
			}
		});
		
		request.setErrorlistener(new GlobalWlanErrorListener(SetCardNoActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
		volleyHttpClient.doNetTask(6, request, false);
	}
	
	@Override
	protected void getChooseDialog(int which, String datestr, final String title) {
		super.getChooseDialog(which, datestr, title);
		if(title.equals("选择银行卡归属省份")){
			et_province.setText(datestr);
			// Clears the dependent city and branch fields because they belong to the previous
			// province.
			et_city.setText("");
			tv_bankname.setText("");
			
			// Loads the new province's cities at once, so the next tap on the city field can open
			// the dialog straight away.
			getFormInfo("provinceCityCodes/"+URLEncoder.encode(datestr), true);
		}else if(title.equals("选择银行卡归属城市")){
			
			et_city.setText(datestr);
			tv_bankname.setText("");
			
			// The city dialog is built only from citys, so the chosen name is a key there and its
			// value becomes the code.
			cityNo = citys.get(datestr).toString();
			Log.i("HUOQU", "cityNo=="+cityNo);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 5 is handled, and that result must carry extras holding the branch
		// name.
		switch (resultCode) {
		case 5:
			String Brabank_name = data.getExtras().getString("Brabank_name");
			// Prcptcd is only logged; the branch field receives just the name.
			String Prcptcd = data.getExtras().getString("Prcptcd");			
			tv_bankname.setText(Brabank_name);
			Log.i("Brabank_name", "Brabank_name=="+Brabank_name);
			Log.i("Brabank_name", "Prcptcd=="+Prcptcd);
			break;
		default:
			break;
		}
	}
}
