/*
 * Base activity that keeps a broadcast receiver registered from onCreate until onDestroy, so it
 * listens only while the activity exists. When the receiver gets a REFRESH_BANKCARD broadcast, it
 * calls the abstract refreshBankCard, which each concrete subclass must implement. A
 * REFRESHACTION_ broadcast only writes a log line.
 */
package com.velrolin.zhengqi;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public abstract class RefreshBankActivity extends BaseActivity {
	
	public static final String REFRESH_BANKCARD = "INTENT.ACTION.REFRESHBANKCARD";
	
	public static final String REFRESHACTION_ = "REFRESH_ACTION_RECHANGE";
	
	public RefreshReceiver refreshReceiver;
	
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering after super.onCreate gives the receiver the activity's whole lifetime,
		// matched by the unregister in onDestroy.
		register();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when no receiver was assigned, for example when a subclass overrides
		// register.
		if(refreshReceiver!=null){
			unregisterReceiver(refreshReceiver);
		}
	}
	
	public void register(){
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(REFRESH_BANKCARD);
		refreshReceiver = new RefreshReceiver();
		registerReceiver(refreshReceiver, refreshFilter);
	}
	
	class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(REFRESH_BANKCARD.equals(action)){
				refreshBankCard();
			}else if(REFRESHACTION_.equals(action)){
				Log.i("rechangeAction", "开始调用充值");
			}
		}
	}
	
	/**
	 * Called on the main thread from the receiver whenever the refresh broadcast arrives.
	 */
	public abstract void refreshBankCard();

}
