/*
 * Runs the first launch screen: it clears a stored download id, starts JPush and Umeng push, and
 * asks the server for a launch-image URL. When the image downloads, the custom cache's putBitmap
 * hook shows it, stores it in GlobalPhone, starts SplashActivity with HAVEIMAGE "1" and then
 * caches it in memory and in a file under the key "appscreen". An empty body, an empty list or
 * URL, malformed JSON, or a failed request or download instead calls startSplashWithoutImage,
 * which passes "0" so SplashActivity hides the image and the skip button.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.velrolin.api.ApiConstants;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.AppScreenRequest;
import com.velrolin.zhengqi.utils.BitmapCache;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.ImageFileCache;
import com.velrolin.zhengqi.utils.ImageMemoryCache;
import com.velrolin.zhengqi.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SplashActivityadd extends BaseActivity{
	private ImageView ivApp;
	/**
	 * Preference key removed on every launch by CleanupdateData.
	 */
	private static final String KEY_DOWNLOAD_ID = "downloadId";
	/**
	 * Memory and file caches for the launch image; getAppview fills them after a download and
	 * getBitmap reads them.
	 */
	private ImageMemoryCache ic;
	private ImageFileCache fc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spadd);
		ivApp = (ImageView) findViewById(R.id.appimageviewa);
		ic = new ImageMemoryCache(this);
		fc = new ImageFileCache();
		CleanupdateData();
		getAddScreen();
		//极光推送
		JPushInterface.init(getApplicationContext());
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	/**
	 * 将bitmap保存到内存卡
	 * 
	 * @param bitmap
	 * @param bitName
	 * @throws IOException
	 */
	private void saveBitmap(final Bitmap bitmap, final String bitName) throws IOException {
		// Writes into /sdcard/Note as the name plus .png; PNG is lossless, so the quality argument
		// of 100 has no effect.
		File f = new File("/sdcard/Note/" + bitName + ".png");
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Cleanup下载器产生的临时数据
	 */
	public void CleanupdateData(){
		SpUtils spUtils = SpUtils.getInstance(this);
		spUtils.remove(KEY_DOWNLOAD_ID);
		
	}
	
	/**
	 * Tries the memory cache, then the file cache, then the bundled showpng drawable. It then
	 * starts SplashActivity without a HAVEIMAGE extra, which that screen treats like "0" and so
	 * hides the image.
	 */
	public void getBitmap(String appscreen) {
		Bitmap result = ic.getBitmapFromCache(appscreen);
		if (result == null) {
			result = fc.getImage(appscreen);
			if (result == null) {
				result = BitmapFactory.decodeResource(this.getResources(),R.drawable.showpng);
			}
			
		}
		ivApp.setImageBitmap(result);
		ivApp.setScaleType(ImageView.ScaleType.FIT_XY);
		/**
		 * 设置图片为global
		 */
		GlobalPhone app = (GlobalPhone) getApplication();
		app.setBitmap(result);
		Intent intent = new Intent(this, SplashActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.an2, R.anim.an1);
		
	}

	private void getAddScreen() {
		AppScreenRequest request = new AppScreenRequest(
				ApiConstants.API_SCRENN_ADDRESS1, null, true);
		request.setListener(new GlobalListener<String>(this) {
			public void onResponse(String response) {
				super.onResponse(response);
				// An empty body shows a toast and hands over to SplashActivity without an image.
				if (!TextUtils.isEmpty(response)) {
					Gson gson = new Gson();
					try {
						List<Map<String, Object>> list = gson.fromJson(
								response,
								new TypeToken<List<Map<String, Object>>>() {
								}.getType());
						if (list != null && list.size() > 0) {
							Map<String, Object> map = list.get(0);
							if (map != null) {
								// The content field holds the launch-image URL.
								String appaddress = (String) map.get("content");
								if (appaddress != null
										&& !"".equals(appaddress)) {
									getAppview(appaddress);
								} else {
									startSplashWithoutImage();
								}

							}
						} else {
							startSplashWithoutImage();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						startSplashWithoutImage();
					}
				} else {
					Log.i("SUCCESS", "获取协议失败，请重试");
					showSystemToast("获取协议失败，请重试");
					startSplashWithoutImage();
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(SplashActivityadd.this) {
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
				showSystemToast("获取启动图失败，请重试");
				startSplashWithoutImage();
			}
		});
		volleyHttpClient.doNetTask(5, request, false, false);
	}

	private void getAppview(String imageUrl) {
		// getBitmap returns null, so the loader always downloads; Volley's ImageLoader passes the
		// decoded image to putBitmap, which serves here as the success hook.
		ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache() {
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				if (bitmap == null) {
					ic.addBitmapToCache("appscreen", null);
					fc.saveBitmap(null, "appscreen");
				} else {
					ivApp.setImageBitmap(bitmap);
					ivApp.setScaleType(ImageView.ScaleType.FIT_XY);
					/**
					 * 设置图片为global
					 */
					GlobalPhone app = (GlobalPhone) getApplication();
					app.setBitmap(bitmap);
					Bundle bundle = new Bundle();
					//0：代表不显示启动图片；1：代表显示
					bundle.putString("HAVEIMAGE", "1");
					Intent intent = new Intent(
							SplashActivityadd.this,
							SplashActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.an2, R.anim.an1);
					// The cached copies are written after navigation starts; getBitmap can read
					// them later under the same "appscreen" key.
					ic.addBitmapToCache("appscreen", bitmap);
					fc.saveBitmap(bitmap, "appscreen");
				}

			}

			@Override
			public Bitmap getBitmap(String url) {
				return null;
			}

		});
		// The appstart drawable shows while loading and on error, until the downloaded image
		// replaces it.
		final ImageLoader.ImageListener defaultListener = ImageLoader.getImageListener(ivApp,
				R.drawable.appstart, R.drawable.appstart);
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				defaultListener.onResponse(response, isImmediate);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				defaultListener.onErrorResponse(error);
				// A failed download still moves on to SplashActivity, without an image.
				startSplashWithoutImage();
			}
		};
		// Volley decodes the image scaled down to fit within 1080 by 1620 pixels.
		imageLoader.get(imageUrl, listener, 1080, 1620);
	}

	private void startSplashWithoutImage() {
		// Same navigation as the success path, except SplashActivity receives "0" and shows no
		// image or skip button.
		Bundle bundle = new Bundle();
		//0：代表不显示启动图片；1：代表显示
		bundle.putString("HAVEIMAGE", "0");
		Intent intent = new Intent(SplashActivityadd.this, SplashActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.an2, R.anim.an1);
	}
}
