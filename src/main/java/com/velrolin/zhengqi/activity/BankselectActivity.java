/*
 * Fetches the bank list and shows the banks available for certification, then returns the one the
 * user picks. The response is a JSON array of pay-type entries. Only entries with payType
 * "certification" are read, and their nested bankTypeList and bankList are flattened into one row
 * per bank. Each row holds the bank's name, its code and the limits from the bank's first pay
 * method. The click listener returns the chosen row's name and code with result code 2.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.api.ApiConstants;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.BankselAdapter;
import com.velrolin.zhengqi.minecenter.request.BankInfoRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankselectActivity extends BaseActivity {
	private ListView lv_ban;
	private int RESULT_OK = 2;
	private BankselAdapter adapter;
	/**
	 * Each element is one bank row with the keys bankName, bankCode, eachLimit and dayLimit, in
	 * the same order as the adapter's rows.
	 */
	List<Map<String, String>> listData = new ArrayList<Map<String, String>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banksel);
		lv_ban=(ListView)findViewById(R.id.lv_banlsel);
		TextView textView=(TextView)findViewById(R.id.title);
		textView.setText("开户银行");
		getBankInfo();
		lv_ban.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> mapData = listData.get(position);
				String bankName = mapData.get("bankName");
				String bankCode = mapData.get("bankCode");
				Intent mIntent = new Intent();
				mIntent.putExtra("bankName", bankName);
				mIntent.putExtra("bankCode", bankCode);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 获取银行卡列表
	 */
	private void getBankInfo() {
		showProgress("");
		BankInfoRequest request=new BankInfoRequest(ApiConstants.API_BANKINFO,null,true);
		request.setListener(new GlobalListener<String>(this) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				cancelProgress();
				if (!TextUtils.isEmpty(response)) {
					List<Map<String, Object>> listM=new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> listB=new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> listC=new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> listL=new ArrayList<Map<String, Object>>();
					Gson gson=new Gson();
					try {
						// The top level must be a JSON array of objects. Gson reads the nested
						// arrays as lists of maps, which the casts below rely on.
						listM=gson.fromJson(response, 
								new TypeToken<List<Map<String,Object>>>(){}.getType());
						for (int i = 0; i < listM.size(); i++) {
							Map<String, Object> map=listM.get(i);
							String payType=(String) map.get("payType");
							if ("certification".equals(payType)) {
								// Walks three levels for each certification entry: bank types,
								// then the banks within each type, then each bank's pay methods.
								listB=(List<Map<String, Object>>) listM.get(i).get("bankTypeList");
								for (int j = 0; j < listB.size(); j++) {
                                    listC=(List<Map<String, Object>>) listB.get(j).get("bankList");
                                    for (int k = 0; k < listC.size(); k++) {
                                    	String bankName=listC.get(k).get("bankName").toString();;
                                    	String bankCode=listC.get(k).get("bankCode").toString();;
                                    	listL=(List<Map<String, Object>>) listC.get(k).get("payMethodList");
                                    	// Only the first pay method's limits are kept. Gson reads
                                    	// JSON numbers in an Object map as Double, so a limit of
                                    	// 5000 becomes the string "5000.0".
                                    	String eachLimit=listL.get(0).get("eachLimit").toString();
                                    	String dayLimit=listL.get(0).get("dayLimit").toString();
                                        Map<String, String> mapD=new HashMap<String, String>();
                                        mapD.put("bankName", bankName);
                                        mapD.put("bankCode", bankCode);
                                        mapD.put("eachLimit", eachLimit);
                                        mapD.put("dayLimit", dayLimit);
                                        listData.add(mapD);
									}
								}
							}
						}
						// The adapter is set only after the whole response has been read.
						adapter=new BankselAdapter(listData, BankselectActivity.this);
						lv_ban.setAdapter(adapter);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// An empty response only shows a toast; the list stays empty.
					Log.i("SUCCESS","获取协议失败，请重试");
					showSystemToast("获取协议失败，请重试");
				}
			}
		});
		
		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				cancelProgress();
				showSystemToast("获取协议失败，请重试");
			}
		});

		volleyHttpClient.doNetTask(5, request, false, false);
	}
	
}
