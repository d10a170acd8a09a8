/*
 * Runs the second splash screen: it may show a launch image handed over through the application
 * object, starts a three-second timer and checks the server for an app update, then routes to
 * gesture setup or MainActivity. The timer thread calls startAc, which navigates once its three
 * flags are set. The skip button runs the same login and gesture checks at once, and the later
 * timer call then does nothing because isFinishing() is true. The update check reads the first
 * JSON entry, compares version strings through VersionComparison and getValue, and writes its
 * results to static fields of GlobalPhone, which stay readable after this activity finishes.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.velrolin.api.ApiConstants;
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.AppScreenRequest;
import com.velrolin.zhengqi.utils.BitmapCache;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity{
	/**
	 * Skip button; it is visible only when a launch image was handed over, and it navigates at
	 * once without waiting for the timer.
	 */
	Button arCir;
	private View view;
	private int progress;
	private ImageView ivApp;
	private Animation animation;
	private boolean first;
	/**
	 * Both flags start true and are only ever set to true in this class, so the timer flag alone
	 * holds routing back.
	 */
	private boolean bankNameOver = true;
	private boolean cityOver = true;
	/**
	 * Set by the timer thread in getAllInfomation after three seconds, or immediately if that
	 * sleep is interrupted.
	 */
	private boolean time = false;
	private Button buttonGo;
	private boolean falg = true ;
	/**
	 * Launch image taken from GlobalPhone, where SplashActivityadd stores it before starting this
	 * activity.
	 */
	private Bitmap bitmap;
	private LinearLayout lin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SplashActivityadd passes "1" when the launch image downloaded and "0" otherwise; any
		// other value, including a missing extra, also hides the image.
		String hava = getIntent().getStringExtra("HAVEIMAGE");
		view = View.inflate(this, R.layout.activity_splash, null);
		arCir = (Button) view.findViewById(R.id.tiaoguobutt);
		ivApp = (ImageView) view.findViewById(R.id.appimageview);
		lin = (LinearLayout) view.findViewById(R.id.lin_ba);
		// Alpha 100 out of 255 leaves the skip button's background partly see-through.
		arCir.getBackground().setAlpha(100);
		AnalyticsConfig.enableEncrypt(true);
		// Automatic activity duration tracking is off; onResume and onPause record the page with
		// onPageStart and onPageEnd instead.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setDebugMode(true); 
		MobclickAgent.openActivityDurationTrack(false);   
		MobclickAgent.updateOnlineConfig(this);
		setContentView(view);
		if("1".equals(hava)){
			GlobalPhone app = (GlobalPhone) getApplication();
			bitmap = app.getBitmap();
			ivApp.setImageBitmap(bitmap);
		}else{
			ivApp.setVisibility(View.GONE);
			arCir.setVisibility(View.GONE);
		}
		// The timer starts before the update request and routing never waits for it, so the update
		// result can arrive after this screen has already gone.
		getAllInfomation();
		getApkisUpdate();
		arCir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar ca = Calendar.getInstance();
				long time = ca.getTimeInMillis();
				// A logged-in user with the check enabled and no gesture saved for their id goes
				// to gesture setup; other logged-in users reach MainActivity with isFirst true,
				// and guests reach it without that extra.
				if (preferenceStorageService.isLogin()) {
					// show gesture lock activity
					String userid = preferenceStorageService.getUserId();
					if (preferenceStorageService.isCheck()
							&& TextUtils.isEmpty(preferenceStorageService
									.getGesture(userid))
							) {
						Log.i("WEWERRRRR", "111111");
						startActivity(new Intent(SplashActivity.this,
								RegesitGestureActivity.class));
					} else {
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						intent.putExtra("isFirst", true);
						startActivity(intent);
					}
					// Once finished, the timer's later startAc call is stopped by its
					// isFinishing() check.
					finish();
				} else {
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					finish();
				}
			}

		});

	}
	/**
	 * 检查服务器上的版本更新信息
	 */
	private void getApkisUpdate() {
		ApiRequest request = new ApiRequest(ApiConstants.API_APPINFO, null, true);
		request.setListener(new GlobalListener<String>(SplashActivity.this){
			public void onResponse(String response) {
				super.onResponse(response);
				if(!TextUtils.isEmpty(response)){
        			// The body is expected to be a JSON array of objects, and only the first
        			// object is read: title is the latest version, newsId the forced-update
        			// version, content the release notes and url the download link.
        			List<Map<String,Object>> listM = new ArrayList<Map<String,Object>>();
        			Map<String,Object> mapData = new HashMap<String,Object>();
        			Gson gson = new Gson();
        			listM = gson.fromJson(response, new TypeToken<List<Map<String,Object>>>(){}.getType());
        			if(listM!=null&&listM.size()>0){
        				mapData=listM.get(0);
        				if(mapData!=null){
        					// These casts need the fields to be JSON strings, because Gson maps
        					// JSON numbers to Double.
        					String version_ = (String) mapData.get("title");
        			        String content = (String) mapData.get("content");
        			        String version_Master = (String) mapData.get("newsId");
        			        String url = (String) mapData.get("url");
        			        Log.i(TAG, "服务器版本=="+version_);
        			        Log.i(TAG, "服务器版本跟新内容=="+content);
        			        GlobalPhone.UpdateContent = content ; 
        			        Log.i(TAG, "服务器强制跟新版本版本=="+version_Master);
        			        Log.i(TAG, "apk下载地址=="+url);
        			        GlobalPhone.UpdateUrl = url ;
        			        String versionOld = getVersion(SplashActivity.this);
        			        Log.i(TAG, "本地apk版本=="+versionOld);
        			        //0 Means that the same
        			        //1 versionNew than VersionOld big
        			        //-1 versionNew than versionOld small
        			        //3 No version string to compare
        			        int isUpdateMaster = 3 , isUpdate = 3;
        			        // Missing or empty server versions keep the value 3 and skip the
        			        // comparison, because VersionComparison throws on empty input.
        			        if(version_Master!=null&&(!"".equals(version_Master))){
        			        	isUpdateMaster = VersionComparison(version_Master, versionOld) ;
        			        }
        			        if(version_!=null&&(!"".equals(version_))){
        			        	isUpdate = VersionComparison(version_, versionOld) ;
        			        }
        			        Log.i(TAG, "版本计较返回值=="+isUpdate );
        			        // The flags are only raised to 1 here and never cleared; for example,
        			        // server "2.1.0" against local "2.0.9" ties on 2, then 1 > 0 returns 1
        			        // and sets isUpdate.
        			        if(isUpdateMaster==1){
        			        	GlobalPhone.isMastUpdate = 1 ; 
        			        }
        			        if(isUpdate==1){
        			        	GlobalPhone.isUpdate = 1 ; 
        			        }
        				}
        			}
				}else{
					// An empty body only shows a toast and leaves the update flags as they were.
					Log.i("SUCCESS", "获取协议失败，请重试");
		        	showSystemToast("获取协议失败，请重试");
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(SplashActivity.this) {
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
	        	showSystemToast("获取协议失败，请重试");
			}
		});
		volleyHttpClient.doNetTask(5, request, false, false);
	}
	private static final String TAG = "VersionManagementUtil";
	/**
	 * 获取当前版本号
	 * @param mContext mContext
	 * @return 当前版本号
	 */
	public static String getVersion(Context mContext){
		// Fallback returned when the package lookup throws.
		String versionName = "1.0.0";
	    try {  
	        PackageManager manager = mContext.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);  
	        versionName = info.versionName;  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
		return versionName;
	}
	/**
	 * Version comparison
	 * @param version1 In order to compare version
	 * @param version2 Compared version
	 * @return 0 if both versions are equal, 1 if version1 is newer than
	 * version2, -1 if version1 is older than version2
	 */
	public static int VersionComparison(String version1, String version2) {
		// Null or empty input raises IllegalArgumentException instead of producing a result.
		if (version1 == null || version1.length() == 0 || version2 == null
				|| version2.length() == 0) {
			throw new IllegalArgumentException("Invalid parameter!");
		}
		int index1 = 0;
		int index2 = 0;
		// Compares one dot-separated segment at a time by numeric value, so "1.10" beats "1.9" (10
		// > 9), which a plain string comparison would get wrong.
		while (index1 < version1.length() && index2 < version2.length()) {
			int[] number1 = getValue(version1, index1);
			Log.i(TAG, " ===== number1 ===="+Arrays.toString(number1) );
			int[] number2 = getValue(version2, index2);
			Log.i(TAG, " ===== number2 ===="+Arrays.toString(number2) );
			if (number1[0] < number2[0]) {
				Log.i(TAG, " ===== number1[0] ===="+number1[0] );
				Log.i(TAG, " ===== number2[0] ===="+number2[0] );
				return -1;
			} else if (number1[0] > number2[0]) {
				Log.i(TAG, " ===== number1[0] ===="+number1[0] );
				Log.i(TAG, " ===== number2[0] ===="+number2[0] );
				return 1;
			} else {
				// getValue returns the index of the dot or the string length, so adding one moves
				// to the first character of the next segment.
				index1 = number1[1] + 1;
				index2 = number2[1] + 1;
			}
		}
		// the index steps one past the end after the last segment
		if (index1 >= version1.length() && index2 >= version2.length()) {
			return 0;
		}
		// One string still has segments, and the longer one wins even if the extra segments are
		// zero: "1.2" against "1.2.0" ends with both indexes at 4, and 4 < 5 gives -1.
		if (index1 < version1.length()) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Reads one segment starting at index, keeping only digits up to the next dot (so "2b" counts
	 * as 2), and returns {value, index of the dot or string length}.
	 */
	public static int[] getValue(String version, int index) {
		int[] value_index = new int[2];
		StringBuilder sb = new StringBuilder();
		while (index < version.length()
				&& version.charAt(index) != '.') {
			if (Character.isDigit(version.charAt(index))) {
				sb.append(version.charAt(index));
			}
			index++;
		}
		// A segment with no digits, or one too large for an int, parses as 0.
		try {
			value_index[0] = Integer.parseInt(sb.toString());
		} catch (NumberFormatException e) {
			value_index[0] = 0;
		}
		value_index[1] = index;
		return value_index;
	}
	/**
	 * Fetches the launch-image record and, after a two-second pause on a background thread, loads
	 * the first entry's content URL into the image view.
	 */
	private void getAddScreen(){
		Log.i("SUCCESS", "111");
        AppScreenRequest request = new AppScreenRequest(ApiConstants.API_SCRENN_ADDRESS1, null, true);
		request.setListener(new GlobalListener<String>(SplashActivity.this){
			public void onResponse(String response) {
				super.onResponse(response);
				if(!TextUtils.isEmpty(response)){
        			Gson gson = new Gson();
        			List<Map<String,Object>> list = 
                            gson.fromJson(response, new TypeToken<List<Map<String,Object>>>(){}.getType());
                    Map<String,Object> map = list.get(0);
                    final String content= (String) map.get("content");
                    Log.i("SUCCESS", response);
                    Log.i("SUCCESS", content);
                    // The sleep runs on its own thread so the pause does not block the main
                    // thread.
                    new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								getAppview(content);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					Log.i("SUCCESS", "获取协议失败，请重试");
		        	showSystemToast("获取协议失败，请重试");
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(SplashActivity.this) {
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
	        	showSystemToast("获取协议失败，请重试");
			}
		});
		volleyHttpClient.doNetTask(5, request, false, false);
	}
	private void getAppview(String imageUrl) {
		// This cache never returns or keeps a bitmap, so each call downloads the image again.
		ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
			}
			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}
		});
		// The empty drawable is shown both while loading and when loading fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivApp,
				R.drawable.empty, R.drawable.empty);
		imageLoader.get(imageUrl, listener);
	}
	private void getAllInfomation() {
		// Routing is attempted after three seconds whether the sleep completes or is interrupted.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					time = true;
					startAc();
				} catch (InterruptedException e) {
					e.printStackTrace();
					time = true;
					startAc();
				}
			}
		}).start();
	}
	private void getCity() {
		// Saves the raw city list response to preferences; success and failure both mark the step
		// done and try to route.
		StringRequest objectRequest = new StringRequest(URL_BASE
				+ "/chinapay/cities", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				preferenceStorageService.setCity(response);
				cityOver = true;
				startAc();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cityOver = true;
				startAc();
			}
		}, false);
		httpService.addToRequestQueue(objectRequest);
	}
	private void getBankCard() {
		// Same pattern as getCity, but for the bank list.
		StringRequest objectRequest = new StringRequest(URL_BASE
				+ "/chinapay/banks", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				bankNameOver = true;
				preferenceStorageService.setBankName(response);
				startAc();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				bankNameOver = true;
				startAc();
			}
		}, false);
		httpService.addToRequestQueue(objectRequest);
	}
	/**
	 * Every completion path calls this method, and it routes only after all three flags are true.
	 * Whichever path finishes last triggers the navigation, unless the skip button has routed already.
	 */
	private void startAc() {
		if (bankNameOver && cityOver && time && !isFinishing()) {
			if (preferenceStorageService.isLogin()) {
				// show gesture lock activity
				String userid = preferenceStorageService.getUserId();
				Log.i("WEWERRRRR", "userid==" + userid);
				// The gesture check matches the skip button's, so both paths send the user to the
				// same screen.
				if (preferenceStorageService.isCheck()
						&& TextUtils.isEmpty(preferenceStorageService
								.getGesture(userid))
						) {
					Log.i("WEWERRRRR", "333333");
					startActivity(new Intent(SplashActivity.this, RegesitGestureActivity.class));
				} else {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					intent.putExtra("isFirst", true);
					startActivity(intent);
				}
				finish();
			} else {
				startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
				finish();
			}
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every onPageStart must be matched by onPageEnd in onPause for Umeng to measure time on
		// the page.
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	public void into() {
		// Plays the alpha animation resource over the whole splash view.
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.startAnimation(animation);
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
