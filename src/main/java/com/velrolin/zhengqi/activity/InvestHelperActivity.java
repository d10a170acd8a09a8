/*
 * Lets a signed-in user view and edit automatic bidding settings: a reserved amount, a
 * single-investment cap, a loan duration range and a set of accepted repayment methods. onCreate
 * binds the views and starts getMineHelper, whose reply fills the screen through InitView; until
 * then the defaults of 0 to 36 months and no method restriction apply. The check button flips
 * isBaocun between a read-only summary (rel_one) and an editable panel (rel_two). Saving joins the
 * selected method chips into one comma-separated string and sends it, with mine and max, through
 * SaveMineHelper. Switching the toggle off by hand goes through a confirmation dialog and
 * SaveMineHelperclose instead, and a successful reply from either request finishes the activity.
 */
package com.velrolin.zhengqi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.NumericWheelAdapter;
import com.velrolin.zhengqi.event.request.InvesthelperRequest;
import com.velrolin.zhengqi.event.request.OpenhelpRequest;
import com.velrolin.zhengqi.event.request.OpenhelpRequestclose;
import com.velrolin.zhengqi.event.response.HelperResponse;
import com.velrolin.zhengqi.event.response.TixianResponse;
import com.velrolin.zhengqi.model.HelperModel;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.utils.widget.WheelView;

import java.util.List;
import java.util.Locale;

public class InvestHelperActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private TextView title,tv_buxian,tv_anyue,tv_xxhb,tv_yicixing,tv_debx;
	private TextView tv_jhkjh,tv_anyue1,tv_xxhb1,tv_yicixing1,tv_debx1;
	private TextView tv_debxqqd,tv_lxqzayhb,tv_jhkjh1,tv_debxqqd1,tv_lxqzayhb1,tv_buxian1;
	private RelativeLayout rel_one,rel_two;
	private TextView tv_qixian,tv_fbq,tvhelpertips;
	/**
	 * The picker's set handler tests isOne: true routes the wheel values to tv_qixian and to
	 * mine/max, false routes them only to tv_fbq's text.
	 */
	private Boolean isOne = false,isTwo=false;
	/**
	 * isBaocun is true while the editable panel is shown, so the next settings-button press saves.
	 * The chip flags start with isBuxian true, matching the no-restriction default, and only the
	 * chip listeners change them.
	 */
	private Boolean isBaocun = false,isBuxian = true,isAnyue = false,isXxhb = false,isJhkjh = false;
	private Boolean isLxqz = false;
	private Boolean isYcxh = false,isDebx = false,isQqd = false;
	private EditText moneyText = null;
	/**
	 * mine and max are the duration range, 0 to 36 months by default. InitView overwrites them with
	 * the server range, and the tv_qixian picker's set button overwrites them with its wheels.
	 */
	private int mine = 0;
	private int max = 36;
	private EditText moneyMaxText = null;
	private RelativeLayout settingButton = null;
	private TextView buttonText = null;
	/**
	 * These stay null until showTimeDialog runs for the first time.
	 */
	private WheelView hour,mins;
	/**
	 * Built once by showLogOutDialog and then reused; it stays null until the toggle is first
	 * switched off by hand.
	 */
	PrompfDialog logOutDialog;
	private ToggleButton mToggleButton;
	private LinearLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investhelper);
		title = (TextView) findViewById(R.id.title);
		title.setText("投标助手");
		tv_buxian = (TextView) findViewById(R.id.buxian);
		tv_anyue = (TextView) findViewById(R.id.anyue);
		tv_xxhb = (TextView) findViewById(R.id.xianxihouben);
		tv_yicixing = (TextView) findViewById(R.id.yicixing);
		tv_debx = (TextView) findViewById(R.id.dengebenxi);
		tv_jhkjh = (TextView) findViewById(R.id.jhkjh);
		tv_debxqqd = (TextView) findViewById(R.id.dlbxqqd);
		tv_lxqzayhb = (TextView) findViewById(R.id.lxqzayhb);
		tv_jhkjh1 = (TextView) findViewById(R.id.jhkjh1);
		tv_lxqzayhb1 = (TextView) findViewById(R.id.lxqzayhb1);
		tv_buxian1 = (TextView) findViewById(R.id.buxian1);
		tv_anyue1 = (TextView) findViewById(R.id.anyue1);
		tv_xxhb1 = (TextView) findViewById(R.id.xianxihouben1);
		tv_yicixing1 = (TextView) findViewById(R.id.yicixing1);
		tv_debx1 = (TextView) findViewById(R.id.dengebenxi1);
		tv_debxqqd1 = (TextView) findViewById(R.id.dlbxqqd1);
		rel_one = (RelativeLayout)findViewById(R.id.rel_one);
		rel_two = (RelativeLayout)findViewById(R.id.rel_two);
		// The read-only summary starts visible; the edit panel appears only after the settings
		// button or a manual toggle-on.
		rel_one.setVisibility(View.VISIBLE);
		rel_two.setVisibility(View.GONE);
		// Starts the fetch of the saved settings; InitView fills the views only when a non-null
		// reply arrives.
		getMineHelper();
		tv_buxian.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The no-limit chip is exclusive: selecting it clears every other chip and flag,
				// while deselecting it clears only itself. That can leave no chip selected, in
				// which case the save check rejects the empty method list.
				if(tv_buxian.isSelected()){
					tv_buxian.setSelected(false);
					isBuxian = false;
				}else{
					tv_buxian.setSelected(true);
					tv_jhkjh.setSelected(false);
					tv_lxqzayhb.setSelected(false);
					tv_anyue.setSelected(false);
		    		tv_xxhb.setSelected(false);
		    		tv_yicixing.setSelected(false);
		    		tv_debx.setSelected(false);
		    		tv_debxqqd.setSelected(false);
					isBuxian = true;
					isJhkjh = false;
					isLxqz = false;
					isAnyue = false;
		    		isYcxh = false;
		    		isDebx = false;
		    		isQqd = false;
		    		isXxhb = false;
				}
			}
		});
		// Each specific method chip toggles itself and, when turned on, drops the no-limit chip;
		// the other specific chips keep their state, so several can be selected together.
		tv_anyue.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_anyue.isSelected()){
					tv_anyue.setSelected(false);
					isAnyue = false;
				}else{
					isAnyue = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_anyue.setSelected(true);
				}
			}
		});
		tv_xxhb.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_xxhb.isSelected()){
					tv_xxhb.setSelected(false);
					isXxhb = false;
				}else{
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_xxhb.setSelected(true);
					isXxhb = true;
				}
			}
		});
		tv_yicixing.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_yicixing.isSelected()){
					tv_yicixing.setSelected(false);
					isYcxh = false;
				}else{
					isYcxh = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_yicixing.setSelected(true);
				}
			}
		});
		tv_debx.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_debx.isSelected()){
					tv_debx.setSelected(false);
					isDebx = false;
				}else{
					isDebx = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_debx.setSelected(true);
				}
			}
		});
		tv_lxqzayhb.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_lxqzayhb.isSelected()){
					tv_lxqzayhb.setSelected(false);
					isLxqz = false;
				}else{
					isLxqz = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_lxqzayhb.setSelected(true);
				}
			}
		});
		tv_jhkjh.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_jhkjh.isSelected()){
					tv_jhkjh.setSelected(false);
					isJhkjh = false;
				}else{
					isJhkjh = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_jhkjh.setSelected(true);
				}
			}
		});
		tv_debxqqd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tv_debxqqd.isSelected()){
					tv_debxqqd.setSelected(false);
					isQqd = false;
				}else{
					isQqd = true;
					isBuxian = false;
					tv_buxian.setSelected(false);
					tv_debxqqd.setSelected(true);
				}
			}
		});
		tv_qixian = (TextView)findViewById(R.id.biaodiqixian);
		tv_fbq = (TextView)findViewById(R.id.fbqqixian);
		tvhelpertips = (TextView)findViewById(R.id.tvhelpertips);
		mToggleButton = (ToggleButton) findViewById(R.id.tglHelper);
		linearLayout = (LinearLayout) findViewById(R.id.isOpen);
		moneyText = (EditText)findViewById(R.id.moneyText);
		moneyMaxText = (EditText)findViewById(R.id.maxinvestText);
		buttonText = (TextView)findViewById(R.id.buttontext);
		settingButton = (RelativeLayout)findViewById(R.id.checkset);
		tv_qixian.setText("0-36个月");
		tv_fbq.setText("0-36个月");
		buttonText.setText("修改设置");
		// The inputs start read-only; both the settings button and a manual toggle-on unlock them,
		// and a save locks them again.
		moneyText.setFocusable(false);
		moneyText.setFocusableInTouchMode(false);
		moneyMaxText.setFocusable(false);
		moneyMaxText.setFocusableInTouchMode(false);
		tv_qixian.setClickable(false);
		tv_fbq.setClickable(false);
		tv_qixian.setFocusable(false);
		tv_fbq.setFocusable(false);
		mToggleButton.setOnCheckedChangeListener(this);
		settingButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first press enters edit mode; the next press, with isBaocun true, validates
				// and saves.
				if(isBaocun==false){
					moneyMaxText.setFocusableInTouchMode(true);
					moneyMaxText.setFocusable(true);
					moneyMaxText.requestFocus();
					moneyText.setFocusableInTouchMode(true);
					moneyText.setFocusable(true);
					mToggleButton.setClickable(true);
					moneyText.requestFocus();
					tv_qixian.setClickable(true);
					tv_fbq.setClickable(true);
					tv_qixian.setFocusable(true);
					tv_fbq.setFocusable(true);
					isBaocun = true;
					rel_one.setVisibility(View.GONE);
					rel_two.setVisibility(View.VISIBLE);
					buttonText.setText("保存设置");
				}else{
					// Joins the selected chips in chip order, adding a comma only when the buffer
					// is already non-empty. Example: anyue and debx selected gives
					// MonthlyInterest,EqualInstallment. A selected no-limit chip sends all seven
					// names in its own fixed order, whatever the other chips show.
					StringBuffer modth = new StringBuffer();
		    		if(tv_buxian.isSelected()){
		    			modth.append("MonthlyInterest,EqualInstallment,EqualPrincipal,BulletRepayment,FirstInterest,RepaymentPlan,FreeRepay");
		    		}else{
		    			if(tv_anyue.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("MonthlyInterest");
		    				}else{
		    					modth.append(",MonthlyInterest");
		    				}
		    			}
		    			if(tv_xxhb.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("EqualPrincipal");
		    				}else{
		    					modth.append(",EqualPrincipal");
		    				}
		    			}
		    			if(tv_yicixing.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("BulletRepayment");
		    				}else{
		    					modth.append(",BulletRepayment");
		    				}
		    			}
		    			if(tv_debx.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("EqualInstallment");
		    				}else{
		    					modth.append(",EqualInstallment");
		    				}
		    			}
		    			if(tv_lxqzayhb.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("FirstInterest");
		    				}else{
		    					modth.append(",FirstInterest");
		    				}
		    			}
		    			if(tv_jhkjh.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("RepaymentPlan");
		    				}else{
		    					modth.append(",RepaymentPlan");
		    				}
		    			}
		    			if(tv_debxqqd.isSelected()){
		    				if("".equals(modth.toString())){
		    					modth.append("FreeRepay");
		    				}else{
		    					modth.append(",FreeRepay");
		    				}
		    			}
		    		}
		    		String autoBidRemainAmount = moneyText.getText().toString();
		    		String singleInvestMax = moneyMaxText.getText().toString();
		    		// Any empty part stops here with a toast and keeps edit mode on; the amounts
		    		// go out as raw text with no numeric check. The duration sent comes from mine
		    		// and max, which InitView or the first picker set, not from tv_fbq.
		    		if("".equals(modth.toString())||"".equals(autoBidRemainAmount)||"".equals(singleInvestMax)){
		    			Toast.makeText(InvestHelperActivity.this, "请完善设置资料", Toast.LENGTH_LONG).show();
		    			return;
		    		}
		    		// "1" is always sent as autoBidAmount.
		    		SaveMineHelper(true, "1",autoBidRemainAmount, mine+"", max+"",singleInvestMax, modth.toString());
					// The screen returns to read mode right after sending, before any reply; on
					// success the reply handler finishes the activity, and otherwise the summary
					// stays as set here.
					moneyMaxText.setFocusableInTouchMode(false);
					moneyMaxText.setFocusable(false);
					moneyText.setFocusableInTouchMode(false);
					moneyText.setFocusable(false);
					tv_qixian.setClickable(false);
					tv_fbq.setClickable(false);
					tv_qixian.setFocusable(false);
					tv_fbq.setFocusable(false);
					isBaocun = false;
					rel_one.setVisibility(View.VISIBLE);
					rel_two.setVisibility(View.GONE);
					buttonText.setText("修改设置");
					// The summary tags follow the boolean chip flags, which only the chip
					// listeners change; InitView selects chips without touching these flags.
					if(isBuxian){
						tv_buxian1.setVisibility(View.VISIBLE);
					}else{
						tv_buxian1.setVisibility(View.GONE);
					}
					if(isAnyue){
						tv_anyue1.setVisibility(View.VISIBLE);
					}else{
						tv_anyue1.setVisibility(View.GONE);
					}
					if(isXxhb){
						tv_xxhb1.setVisibility(View.VISIBLE);
					}else{
						tv_xxhb1.setVisibility(View.GONE);
					}
					if(isYcxh){
						tv_yicixing1.setVisibility(View.VISIBLE);
					}else{
						tv_yicixing1.setVisibility(View.GONE);
					}
					if(isDebx){
						tv_debx1.setVisibility(View.VISIBLE);
					}else{
						tv_debx1.setVisibility(View.GONE);
					}
					if(isLxqz){
						tv_lxqzayhb1.setVisibility(View.VISIBLE);
					}else{
						tv_lxqzayhb1.setVisibility(View.GONE);
					}
					if(isJhkjh){
						tv_jhkjh1.setVisibility(View.VISIBLE);
					}else{
						tv_jhkjh1.setVisibility(View.GONE);
					}
					if(isQqd){
						tv_debxqqd1.setVisibility(View.VISIBLE);
					}else{
						tv_debxqqd1.setVisibility(View.GONE);
					}
				}
			}
		});
		tv_qixian.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pickers open only in edit mode, since isBaocun is false while the read-only
				// summary shows.
				if(isBaocun){
					isOne = true;
					isTwo = false;
					showTimeDialog();
				}
			}
		});
		tv_fbq.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isBaocun){
				isOne = false;
				isTwo = true;
				showTimeDialog();
			}
			}
		});
	}
	/**
	 * Sends the settings with the stored user id as an OpenhelpRequest. Progress is cancelled only
	 * when isShowDialog is set, the same flag passed to doNetTask. A success reply toasts and
	 * finishes the activity, a failed or errored one toasts and keeps it open, and a null reply
	 * only cancels the progress.
	 */
	private void SaveMineHelper(final boolean isShowDialog,String autoBidAmount,String autoBidRemainAmount,
    		String durationFrom,String durationTo,String singleInvestMax,String list) {
    	final OpenhelpRequest request = new OpenhelpRequest(preferenceStorageService.getUserId(),
    			TixianResponse.class, autoBidAmount, autoBidRemainAmount, durationFrom, durationTo, singleInvestMax, list);
    	request.setListener(new Response.Listener<TixianResponse>() {

			@Override
			public void onResponse(TixianResponse response) {
				if (isShowDialog)
					cancelProgress();
				if(response != null){
					if (response.isSuccess()) {
						Toast.makeText(InvestHelperActivity.this, "设置成功", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(InvestHelperActivity.this, "设置失败", Toast.LENGTH_LONG).show();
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
				Toast.makeText(InvestHelperActivity.this, "设置失败", Toast.LENGTH_LONG).show();
			}

		});
    	volleyHttpClient.doNetTask(4, request, false, isShowDialog);
	}
	/**
	 * Same flow and callbacks as SaveMineHelper, but it builds an OpenhelpRequestclose; the
	 * toggle-off confirmation uses it.
	 */
	private void SaveMineHelperclose(final boolean isShowDialog,String autoBidAmount,String autoBidRemainAmount,
    		String durationFrom,String durationTo,String singleInvestMax,String list) {
    	final OpenhelpRequestclose request = new OpenhelpRequestclose(preferenceStorageService.getUserId(),
    			TixianResponse.class, autoBidAmount, autoBidRemainAmount, durationFrom, durationTo, singleInvestMax, list);
    	request.setListener(new Response.Listener<TixianResponse>() {

			@Override
			public void onResponse(TixianResponse response) {
				if (isShowDialog)
					cancelProgress();
				if(response != null){
					if (response.isSuccess()) {
						Toast.makeText(InvestHelperActivity.this, "设置成功", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(InvestHelperActivity.this, "设置失败", Toast.LENGTH_LONG).show();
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
				Toast.makeText(InvestHelperActivity.this, "设置失败", Toast.LENGTH_LONG).show();
			}

		});
    	volleyHttpClient.doNetTask(4, request, false, isShowDialog);
	}
	/**
	 * Turns each char into a backslash-u escape through Integer.toHexString, with no zero padding:
	 * 'A' (0x41) gives backslash, u, 41, and only chars of 0x1000 or above get four hex digits. A
	 * surrogate pair becomes two escapes, and a null argument throws.
	 */
	public static String string2Unicode(String string) {
		      StringBuffer unicode = new StringBuffer();
	
		      for (int i = 0; i < string.length(); i++) {
	
		          // 取出每一个字符
		          char c = string.charAt(i);
	
		          // 转换为unicode
		          unicode.append("\\u" + Integer.toHexString(c));
		      }
	return unicode.toString();
	}
	/**
	 * Fetches the saved settings and passes the model to InitView; a null reply is ignored. It
	 * passes false where the save requests pass isShowDialog, and its callbacks never call
	 * cancelProgress.
	 */
	private void getMineHelper() {
    	final InvesthelperRequest request = new InvesthelperRequest(preferenceStorageService.getUserId(),
    			HelperResponse.class);
    	request.setListener(new Response.Listener<HelperResponse>() {

			@Override
			public void onResponse(HelperResponse response) {
				if(response != null){
					HelperModel hmode = response.getData();
					InitView(hmode);
				}
			}
		});
    	request.setErrorlistener(new GlobalWlanErrorListener(InvestHelperActivity.this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// After the shared error handling, an error whose message is exactly this
				// IOException text also opens the login dialog; any other error is only logged.
				if("java.io.IOException: No authentication challenges found".equals(error.getMessage())){
					showLoginDialog2(InvestHelperActivity.this);
				}
				Log.i("SUCCESS", "error");
			}

		});
    	volleyHttpClient.doNetTask(2, request, false, false);
	}
	/**
	 * Copies a server model onto the screen; hmode, its range and its repay list must be non-null.
	 * The active flag sets the toggle, but onCheckedChanged ignores that change because the button
	 * is not pressed. The amounts keep only their integer part through intValue, so 1500.75
	 * becomes 1500. Only tv_qixian and mine/max get the range; tv_fbq keeps its text.
	 */
	private void InitView(HelperModel hmode) {
		if(hmode.isActive()){
			tvhelpertips.setText("已开启");
			linearLayout.setVisibility(View.VISIBLE);
			mToggleButton.setChecked(true);
		}else{
			tvhelpertips.setText("已关闭");
			linearLayout.setVisibility(View.GONE);
			mToggleButton.setClickable(true);
			mToggleButton.setChecked(false);
		}
		moneyText.setText(""+hmode.getReservedAmount().intValue());
		moneyMaxText.setText(""+hmode.getSingleInvestMax().intValue());
		mine = hmode.getRange().getMinDuration();
		max = hmode.getRange().getMaxDuration();
		tv_qixian.setText(mine+"--"+max+"个月");
		List<String> list_mode = hmode.getRepayMethod();
		// Each known method name selects its chip, shows its summary tag and hides the no-limit
		// tag. Unknown names are skipped, and an empty list leaves the tags as they were. Chips
		// are selected one by one even when all seven names arrive, so tv_buxian is never selected
		// here.
		for(int i=0;i<list_mode.size();i++){
			if(list_mode.get(i).equals("MonthlyInterest")){
				tv_anyue1.setVisibility(View.VISIBLE);
				tv_anyue.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("EqualInstallment")){
				tv_debx1.setVisibility(View.VISIBLE);
				tv_debx.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("EqualPrincipal")){
				tv_xxhb1.setVisibility(View.VISIBLE);
				tv_xxhb.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("BulletRepayment")){
				tv_yicixing1.setVisibility(View.VISIBLE);
				tv_yicixing.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("FirstInterest")){
				tv_lxqzayhb1.setVisibility(View.VISIBLE);
				tv_lxqzayhb.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("RepaymentPlan")){
				tv_jhkjh1.setVisibility(View.VISIBLE);
				tv_jhkjh.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
			if(list_mode.get(i).equals("FreeRepay")){
				tv_debxqqd1.setVisibility(View.VISIBLE);
				tv_debxqqd.setSelected(true);
				tv_buxian1.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Opens a full-screen two-wheel picker for a month range; each call builds a new dialog and
	 * rebinds hour and mins to it.
	 */
	private void showTimeDialog(){   
		  final AlertDialog dialog = new AlertDialog.Builder(this).create();    
		  // show() comes before setContentView because AlertDialog installs its own content when
		  // first shown, which would replace a layout set earlier.
		  dialog.show();    
		  Window window = dialog.getWindow();    
		  window.setContentView(R.layout.time_picker_layout);    
		  
		  window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);    
		  window.setWindowAnimations(R.style.AnimBottom);  
		  hour = (WheelView) window.findViewById(R.id.hour);    
		  // initHour and initMins read the hour and mins fields, so each must run after its
		  // findViewById.
		  initHour();    
		  mins = (WheelView) window.findViewById(R.id.mins);    
		  initMins();   
		  // The wheels always open at 0 and 36, not at the current mine and max. Both adapters
		  // start at 0, so the current item index equals the month count: index 12 shows 12.
		  hour.setCurrentItem(0);  
		  mins.setCurrentItem(36);
		  hour.setVisibleItems(7);//设置显示的行数  
		  mins.setVisibleItems(7);
		  Button set = (Button)window.findViewById(R.id.set);    
		  Button cancel = (Button)window.findViewById(R.id.cancel);
		  set.setOnClickListener(new View.OnClickListener() {    
		    
		      @Override    
		      public void onClick(View arg0) {    
		          String.format(Locale.CHINA, "%2d:%2d", hour.getCurrentItem(),mins.getCurrentItem());   
		          dialog.cancel();    
		          // The two wheels are read independently, so the first value can exceed the
		          // second and is stored as is. With isOne false only tv_fbq's text changes; mine
		          // and max, which the save sends, keep their values.
		          if(isOne){
		        	  tv_qixian.setText(hour.getCurrentItem()+"--"+mins.getCurrentItem()+"个月");
		        	  mine = hour.getCurrentItem();
		        	  max = mins.getCurrentItem();
		          }else{
		          tv_fbq.setText(hour.getCurrentItem()+"--"+mins.getCurrentItem()+"个月");
		          }
		      }    
		  });    
		    
		  // Cancel clears both flags.
		  cancel.setOnClickListener(new View.OnClickListener() {    
		    
		      @Override    
		      public void onClick(View arg0) {    
		          dialog.cancel();    
		          isOne = false;
		          isTwo = false;
		      }    
		  });    
		    
		  // Touching the area outside the picker cancels the dialog, and returning false lets the
		  // touch go on to other handlers. Unlike the cancel button, this leaves isOne and isTwo
		  // as they are.
		  LinearLayout ll = (LinearLayout) window.findViewById(R.id.view_none);    
		  ll.setOnTouchListener(new View.OnTouchListener() {    
		    
		      @Override    
		      public boolean onTouch(View arg0, MotionEvent arg1) {    
		          dialog.cancel();    
		          return false;    
		      }    
		  });    
		}
	private void initHour() {    
		  // The range is 0 to 36 in two-digit format, so 5 shows as 05; cyclic lets scrolling past
		  // 36 wrap to 0.
		  NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 0, 36, "%02d");
		  numericWheelAdapter1.setLabel("");    
		  hour.setViewAdapter(numericWheelAdapter1);    
		  hour.setCyclic(true);//是否可循环滑动    
		}
	private void initMins() {    
		  NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 36, "%02d");    
		  numericWheelAdapter2.setLabel("个月");    
		  mins.setViewAdapter(numericWheelAdapter2);    
		  mins.setCyclic(true);    
		}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i("Check", "onCheckedChanged"+isChecked);
		// isPressed filters out programmatic setChecked calls such as InitView's, so only a hand
		// toggle enters edit mode or asks to close.
		if(buttonView.isPressed()){
			// Turning on mirrors the settings button's first press: it shows the panel and unlocks
			// the inputs, but sends nothing until the save.
			if(isChecked){
				linearLayout.setVisibility(View.VISIBLE);
				tvhelpertips.setText("已开启");
				moneyMaxText.setFocusableInTouchMode(true);
				moneyMaxText.setFocusable(true);
				moneyMaxText.requestFocus();
				moneyText.setFocusableInTouchMode(true);
				moneyText.setFocusable(true);
				mToggleButton.setClickable(true);
				moneyText.requestFocus();
				tv_qixian.setClickable(true);
				tv_fbq.setClickable(true);
				tv_qixian.setFocusable(true);
				tv_fbq.setFocusable(true);
				isBaocun = true;
				rel_one.setVisibility(View.GONE);
				rel_two.setVisibility(View.VISIBLE);
				buttonText.setText("保存设置");
			}else{
				// Turning off only asks first; if the user cancels, the dialog closes and the
				// toggle stays unchecked.
				showLogOutDialog(InvestHelperActivity.this);
			}
		}
	}
	
	/**
	 * Public with a single View parameter, the signature an android:onClick layout attribute
	 * calls.
	 */
	public void back(View view){
		finish();
	}
	@Override
	public void showLogOutDialog(Context context) {
		// The dialog and its listener are created once. The listener reads the chips and inputs
		// when Yes is pressed, so a reused dialog always sends the current values.
		if (logOutDialog == null) {
			logOutDialog = new PrompfDialog(context,
					R.style.transparentFrameWindowStyle, "确  定",
					"关  闭", "您确定要关闭投标助手吗？", "示例平台");
			logOutDialog.setCanceledOnTouchOutside(false);
			logOutDialog
					.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {

						@Override
						public void dismiss() {

						}

						@Override
						public void BtnYesOnClickListener(View v) {

							// Yes hides the panel and sends the close request. There is no empty
							// check here as in save, so empty amounts or an empty method list go
							// out as they are.
							logOutDialog.dismiss();
							linearLayout.setVisibility(View.GONE);
				    		// Same joining as the save branch in onCreate: chip order, commas only
				    		// between names, and all seven names for no-limit.
				    		StringBuffer modth = new StringBuffer();
				    		if(tv_buxian.isSelected()){
				    			modth.append("MonthlyInterest,EqualInstallment,EqualPrincipal,BulletRepayment,FirstInterest,RepaymentPlan,FreeRepay");
				    		}else{
				    			if(tv_anyue.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("MonthlyInterest");
				    				}else{
				    					modth.append(",MonthlyInterest");
				    				}
				    			}
				    			if(tv_xxhb.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("EqualPrincipal");
				    				}else{
				    					modth.append(",EqualPrincipal");
				    				}
				    			}
				    			if(tv_yicixing.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("BulletRepayment");
				    				}else{
				    					modth.append(",BulletRepayment");
				    				}
				    			}
				    			if(tv_debx.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("EqualInstallment");
				    				}else{
				    					modth.append(",EqualInstallment");
				    				}
				    			}
				    			if(tv_lxqzayhb.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("FirstInterest");
				    				}else{
				    					modth.append(",FirstInterest");
				    				}
				    			}
				    			if(tv_jhkjh.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("RepaymentPlan");
				    				}else{
				    					modth.append(",RepaymentPlan");
				    				}
				    			}
				    			if(tv_debxqqd.isSelected()){
				    				if("".equals(modth.toString())){
				    					modth.append("FreeRepay");
				    				}else{
				    					modth.append(",FreeRepay");
				    				}
				    			}
				    		}
				    		// Uses the same duration range as save.
				    		SaveMineHelperclose(true, "1",moneyText.getText().toString(), mine+"", max+"",moneyMaxText.getText().toString(), modth.toString());

						}

						@Override
						public void BtnCancleOnClickListener(View v) {
							logOutDialog.dismiss();
						}
					});
			// Centering is set only when the dialog is first built; later calls just show it
			// again.
			logOutDialog.getWindow().setGravity(Gravity.CENTER);
			logOutDialog.show();
		} else {
			logOutDialog.show();
		}
	}

}
