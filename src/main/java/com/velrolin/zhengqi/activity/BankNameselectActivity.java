/*
 * Looks up bank branches for a bank and city passed in the launching intent's extras and returns
 * the branch the user picks. getData has to run before getBankInfo because the request URL is
 * built from the fields it reads. The JSON object in the response maps each branch name to its
 * code. Each entry becomes a SearchBank row in listData, and the item click listener reads that
 * list by position. An empty response, an empty map, a parse failure or a network error all hide
 * the list and show the no-result view.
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
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.BanksearcAdapter;
import com.velrolin.zhengqi.minecenter.bean.SearchBank;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankNameselectActivity extends BaseActivity {
	private ListView lv_ban;
	private TextView textno,title;
	private BanksearcAdapter adapter;
	/**
	 * Picked rows go back to the caller with result code 5, not the platform's Activity.RESULT_OK.
	 */
	private int RESULT_OK = 5;
	private String bankNO,bankName,cityNo;
	/**
	 * Replaced with a new list on each successful response; the click listener reads this field,
	 * so positions always match the adapter set last.
	 */
	List<SearchBank> listData = new ArrayList<SearchBank>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banksel);
		lv_ban=(ListView)findViewById(R.id.lv_banlsel);
		textno=(TextView) findViewById(R.id.textno);
		title=(TextView)findViewById(R.id.title);
		title.setText("支行名称选择");
		getData();
		getBankInfo();
		lv_ban.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row's branch name and code are returned under the extras "Brabank_name" and
				// "Prcptcd".
				SearchBank mapData = listData.get(position);
				String bankName = mapData.getBrabank_name();
				String bankCode = mapData.getPrcptcd();
				Intent mIntent = new Intent();
				mIntent.putExtra("Brabank_name", bankName);
				mIntent.putExtra("Prcptcd", bankCode);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
	}
    private void getData(){
    	// Reads the extras "cityNo", "bankNO" and "bankName" from the launching intent.
    	Bundle bundle = getIntent().getExtras();
		cityNo = bundle.getString("cityNo");
		bankNO = bundle.getString("bankNO");
		bankName = bundle.getString("bankName");
		Log.i("HUOQU", "cityNo3333=="+cityNo);
		Log.i("HUOQU", "bankN333=="+bankNO);
		Log.i("HUOQU", "bankName333=="+bankName);
    }
	public void back(View v) {
		finish();
	}
	/**
	 * Builds a URL path segment from s. Characters with codes 0 to 255 are copied as they are, and
	 * every other character becomes its UTF-8 bytes written as %XX in upper-case hex. The result
	 * is wrapped in slashes. A null or empty s encodes the default text instead. Example: "A中"
	 * gives "/A%E4%B8%AD/", while "é" (code 233) is copied without encoding.
	 */
	public static String toUtf8String(String s){
        Log.i("HUOQU", "toUtf8String=="+s);
		StringBuffer sb=null;
		String defaultText="银行";
		if(s!=null && !s.equals("")){
			sb = new StringBuffer();
			for (int i=0;i<s.length();i++){
				char c = s.charAt(i);
				if (c >= 0 && c <= 255){
					sb.append(c);
				}else{
					byte[] b;
					try { b = Character.toString(c).getBytes("utf-8");}
					catch (Exception ex) {
						System.out.println(ex);
						b = new byte[0]; 
					}
					for (int j = 0; j < b.length; j++) {
						int k = b[j];
						// Java bytes are signed, so 256 is added to a negative byte before
						// formatting. For example, -28 becomes 228, which is written as "E4".
						// UTF-8 bytes of encoded characters are all 0x80 or higher, so each one
						// always gives two hex digits.
						if (k<0) k += 256;
						sb.append("%" + Integer.toHexString(k).toUpperCase());
					}
				}
			}
			return "/"+sb.toString()+"/";
		}else{
			sb = new StringBuffer();
			for (int i=0;i<defaultText.length();i++){
				char c = defaultText.charAt(i);
				if (c >= 0 && c <= 255){
					sb.append(c);
				}else{
					byte[] b;
					try { b = Character.toString(c).getBytes("utf-8");}
					catch (Exception ex) {
						System.out.println(ex);
						b = new byte[0];
					}
					for (int j = 0; j < b.length; j++) {
						int k = b[j];
						if (k<0) k += 256;
						sb.append("%" + Integer.toHexString(k).toUpperCase());
					}
				}
			}
			return "/"+sb.toString()+"/";	
			}
	}
	private void getBankInfo() {
		showProgress("");
		Log.i("HUOQU", toUtf8String(bankName));

		// The URL is the API prefix followed directly by the city number, the slash-wrapped
		// encoded bank name and the bank number, for example prefix + cityNo + "/ABC/" + bankNO.
		ApiRequest request = new ApiRequest(ApiConstants.API_BANKCODE+cityNo+toUtf8String(bankName)+bankNO,null,true);
		request.setListener(new GlobalListener<String>(this) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				cancelProgress();
				if (!TextUtils.isEmpty(response)) {
					Map<String, String> jsonMaps = new HashMap<String, String>();
					listData=new ArrayList<SearchBank>();
					Gson gson = new Gson();
					try {
						// The response must be a flat JSON object whose values are strings. Each
						// key is a branch name and its value is that branch's code.
						jsonMaps = gson.fromJson(response, 
								new TypeToken<Map<String,String>>(){}.getType());

						listData.clear();
						for (Map.Entry<String, String> entry : jsonMaps.entrySet()) {
							Log.i("HUOQU", "Key=="+entry.getKey());
							Log.i("HUOQU", "Value=="+entry.getValue());
							SearchBank sb=new SearchBank();
							sb.setBrabank_name(entry.getKey());
							sb.setPrcptcd(entry.getValue());
							listData.add(sb);
						}
						// A valid but empty object shows the same no-result view as a failure.
						if (listData.size()>0) {
							lv_ban.setVisibility(View.VISIBLE);
							textno.setVisibility(View.GONE);
							adapter=new BanksearcAdapter(listData, BankNameselectActivity.this);
							lv_ban.setAdapter(adapter);
						}else {
							lv_ban.setVisibility(View.GONE);
							textno.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// A parse failure, for example when the response is not a JSON object,
						// also falls back to the no-result view.
						e.printStackTrace();
						lv_ban.setVisibility(View.GONE);
						textno.setVisibility(View.VISIBLE);
					}
				}else {
					lv_ban.setVisibility(View.GONE);
					textno.setVisibility(View.VISIBLE);
				}
			}
		});

		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				cancelProgress();
				lv_ban.setVisibility(View.GONE);
				textno.setVisibility(View.VISIBLE);
			}
		});

		volleyHttpClient.doNetTask(6, request, false,false);
	}
}
