/*
 * Shows the signed-in user's asset summary: total earnings, total assets, available balance and a
 * four-slice pie chart of how the funds are split. When the view is built, a grey placeholder pie
 * is drawn. If the stored user has an opened account, two requests are then fired side by side;
 * each callback sets its own finished flag and calls initView, which draws nothing until both
 * flags are set. Pull-to-refresh and the two registered broadcasts rerun the same fetch. A
 * separate chain checks whether a trade password is set and a bank card is bound, and reports
 * either gap through one reused prompt dialog.
 */
package com.velrolin.zhengqi.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.StaticsInvestRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.model.StaticsInvest;
import com.velrolin.model.UserFund;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.AuthActivity;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.activity.ForgetTradePasswordActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.MyAccountManagerActivity;
import com.velrolin.zhengqi.activity.MyCouponActivity;
import com.velrolin.zhengqi.activity.MyInvestManagerActivity;
import com.velrolin.zhengqi.activity.MyPaymentQueryActivity;
import com.velrolin.zhengqi.activity.MyTradeRecordActivity;
import com.velrolin.zhengqi.activity.RechargeDrawActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.view.PrompfDialog;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own swipe-refresh listener, so a pull gesture lands in onRefresh.
 */
public class MyInvestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private TextView revenueMoney,tv_totalamount,tv_available_balance,tv_account_go;
	private MainActivity activity;
	/**
	 * Holds the last fund snapshot. It stays null until a response arrives, and a failed or null
	 * response leaves the previous value in place, so initView may redraw from it.
	 */
	public UserFund myFund;//我的基金
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout layout_noAccount,layout_account;
	private Button btn_invest,btn_record,btn_check,btn_bonus,kaihu;
	private String userId="";
	/**
	 * Same rule as myFund: only a non-null investment response replaces it.
	 */
	private StaticsInvest invest;//当前投资
	/**
	 * Set by the success or the error callback of each request; initView acts only while both are
	 * true.
	 */
	private boolean isUserFundFinish,isInvestFinish;
	private PieChart mChart;
	/**
	 * Gives one decimal and a trailing percent sign, e.g. 12.345f becomes "12.3%".
	 */
	private final String displayFormat="%1$.1f%%";
	/**
	 * Formatted share of each slice, filled by setData in the order of the value list; the shown
	 * callers pass four values.
	 */
	private String[] mPercents=new String[5];
	/**
	 * Slice labels, in the same order as the values initView builds: available balance, interest
	 * to collect, principal to collect, frozen funds.
	 */
	protected final String[] mParties = new String[] {"可用余额","待收利息","待收本金","冻结资金"};
	private Typeface tf;
	/**
	 * Outcomes of the last trade-password and bank-card checks; the prompt dialog's confirm button
	 * reads them to pick which screen to open.
	 */
	private boolean isSetting,isBanding;
	/**
	 * Created on first use by showCheckDialog and reused afterwards.
	 */
	PrompfDialog checkDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView=inflater.inflate(R.layout.fragment_my, container, false);
		// The cast ties this fragment to MainActivity, whose HTTP client, toasts, progress and
		// dialogs are used throughout.
		activity=(MainActivity) getActivity();
		// userId is assigned only here, so every request below keeps using this value until the
		// view is created again.
		userId=BaseActivity.preferenceStorageService.getUserId();
		isSetting=false;
		isBanding=false;
		findView(rootView);
		// The receiver is registered on the host activity and removed again in onDestroy.
		register();	
		// Starts the analytics page timer; onHiddenChanged ends it when the tab is hidden.
		MobclickAgent.onPageStart(getClass().getName());
		return rootView;		
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Guards the case where the fragment is destroyed before onCreateView registered a
		// receiver.
		if(refreshReceiver!=null)
			activity.unregisterReceiver(refreshReceiver);
	}
	private void findView(View view){
		revenueMoney=(TextView) view.findViewById(R.id.tv_totalearning);
		tv_totalamount=(TextView)view.findViewById(R.id.tv_totalamount);
		tv_available_balance=(TextView)view.findViewById(R.id.tv_available_balance);
		layout_account=(LinearLayout) view.findViewById(R.id.layout_account);
		tv_account_go=(TextView)view.findViewById(R.id.tv_account_go);
		btn_invest=(Button)view.findViewById(R.id.btn_invest);
		btn_record=(Button)view.findViewById(R.id.btn_record);
		btn_check=(Button)view.findViewById(R.id.btn_check);
		btn_bonus=(Button)view.findViewById(R.id.btn_bonus);
		mChart=(PieChart)view.findViewById(R.id.chart1);
		swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		layout_noAccount=(LinearLayout) view.findViewById(R.id.layout_noaccount);
		kaihu=(Button)view.findViewById(R.id.btn_rightnowopen);
		kaihu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAccount();
			}
		});
		// Draws the placeholder first, so the chart is not blank while requests run; null data
		// takes the no-data path.
		drawPie(true, 0, null, null, displayFormat);//初始化
		// Data is fetched only for a user whose account opening is recorded.
		if(BaseActivity.preferenceStorageService.isKaiHu(userId))//已开户才加载数据
			getInformation(true);
	}
	private void openAccount(){//开户
		Intent intent=new Intent(activity,AuthActivity.class);
		startActivity(intent);
	}

    /**
     * Applies the fixed chart styling, hands the values to setMPCharData and starts a 1.5 second
     * vertical animation. It is called only from findView, so later updates go straight to
     * setMPCharData.
     */
    private void drawPie(boolean isNoDataStatus,float total,List<Float> datas,List<Integer> colors,String displayFormat)
    {
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // tf is kept in a field because setData uses it for the slice value text.
        tf = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf"));
        mChart.setHoleRadius(70f);
        mChart.setTransparentCircleRadius(60f);
        mChart.setDrawCenterText(true);
        mChart.setNoDataText("账户信息为空");
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);
        mChart.setClickable(false);
        setMPCharData(isNoDataStatus,total,datas,colors,displayFormat);
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.PIECHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(-15f);
    }
    
    /**
     * Chooses between real values and a placeholder. The data counts as empty when the list is
     * null, when every value is zero or NaN, or when the colors or the format are missing.
     */
    private void setMPCharData(boolean isNoDataStatus,float total,List<Float> datas,List<Integer> colors,String displayFormat){
    	boolean noDataFlag=true;
    	if(datas!=null){
    		for(int i=0;i<datas.size();i++){
    			// The NaN test is needed because NaN != 0 is true. When total is 0, initView
    			// produces 0/0 = NaN for every slice, and such data then falls back to the
    			// placeholder. Float.equals matches NaN to NaN, which == would not.
    			if(datas.get(i)!=0&&!datas.get(i).equals(Float.NaN)){
    				noDataFlag=false;
    				break;
    			}
    		}
    	}
    	if(colors==null||displayFormat==null)
    		noDataFlag=true;
    	if(noDataFlag||isNoDataStatus){
    		// Placeholder: one full grey slice plus three empty ones. Four colors are kept to
    		// match the four values, so setData's size check passes.
    		List<Integer> noDataColors=new ArrayList<Integer>();
    		noDataColors.add(Color.rgb(153, 153, 153));
    		noDataColors.add(Color.rgb(131,227,199));
    		noDataColors.add(Color.rgb(255, 124, 158));
    		noDataColors.add(Color.rgb(122,210,255));
    		List<Float> noDataDatas=new ArrayList<Float>();
    		noDataDatas.add((float) 1);
    		noDataDatas.add((float) 0);
    		noDataDatas.add((float) 0);
    		noDataDatas.add((float) 0);
    		setData(true, 0, noDataDatas, noDataColors, displayFormat);
    	}
    	else
    		setData(false, total, datas, colors, displayFormat);
    }
    
    /**
     * Builds one entry per value, using its index as x, and labels each slice with its name plus
     * its formatted share. When the value count and the color count differ, the mismatch is logged
     * and the chart is left unchanged.
     */
    private void setData(boolean isNoData,float total,List<Float> datas,List<Integer> colors,String displayFormat) {
    	int number=datas.size();
    	if (datas!=null&&colors!=null&&datas.size()!=colors.size()) {
    		Log.e("MPChart", "datas.size != colors.size");
    		return;
		}
        ArrayList<String> xVals = new ArrayList<String>();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < number; i++){
            mPercents[i]=String.format(displayFormat, (datas.get(i)));
            yVals1.add(new Entry((float) (datas.get(i)), i));
        }

        // In the placeholder case every label reads 0.0% rather than the 1 used to fill the grey
        // slice.
        if(isNoData){
            for (int i = 0; i < number+1; i++)
                xVals.add(mParties[i % mParties.length] + String.format(displayFormat, (float)0));
        }
        else {
            // The loop runs one past the value count, and the modulo keeps indexes inside the four
            // names. With four values, the fifth label repeats the first name and the first share.
            for (int i = 0; i < number+1; i++)
                xVals.add(mParties[i % mParties.length] + (mPercents[i % mParties.length]));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        // Value text is transparent, so no values are drawn on the slices; the shares appear only
        // through the legend labels.
        data.setValueTextColor(Color.TRANSPARENT);
        data.setValueTypeface(tf);
        mChart.setData(data);
        mChart.setDrawSliceText(false);
        // Clears any highlight left from the previous data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();
    }
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			MobclickAgent.onPageStart(getClass().getName());
		}else{
			MobclickAgent.onPageEnd(getClass().getName());
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void onRefresh() {
		getInformation(true);
	}
	/**
	 * isRefresh forces both requests. With false, they run only when either cached result is still
	 * null.
	 */
	public void getInformation(boolean isRefresh){
		Log.d("refreshReciver", "refresh");
		if(isRefresh||myFund==null||invest==null){
			getMyFund();
			getInvest();
		}
	}	
	/**
	 * On success the result replaces myFund; on a null response a toast is shown and myFund keeps
	 * its old value. Either way the flag is set and initView is asked to render.
	 */
	public void getMyFund(){//获取基金账户信息
		UserFundRequest request=new UserFundRequest(userId);
		request.setListener(new  Response.Listener<UserFund>() {
			@Override
			public void onResponse(UserFund response) {
				isUserFundFinish=true;
				if(response!=null){
					myFund=(UserFund) ObjectUtils.isEmpty(response, UserFund.class);
				}else
					activity.showSystemToast("获取信息失败");
				initView();
			}
		});	
		request.setErrorlistener(new GlobalWlanErrorListener(activity){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// The error path also sets the flag, so initView is not left waiting, and it stops
				// the spinner itself.
				isUserFundFinish = true;
				initView();
				setWlanFalseMessage("网络连接异常，请稍后重试");
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,true);
	}
	/**
	 * Mirrors getMyFund for the investment statistics, which fill the total earnings text.
	 */
	private void getInvest(){
		StaticsInvestRequest request=new StaticsInvestRequest(userId);
		request.setListener(new Response.Listener<StaticsInvest>() {
			@Override
			public void onResponse(StaticsInvest response) {
				isInvestFinish=true;
				if (response != null) {
					StaticsInvest myfund =(StaticsInvest) ObjectUtils.isEmpty(response, StaticsInvest.class);
					invest=myfund;
				}
				else
					activity.showSystemToast("获取信息失败");
				initView();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				isInvestFinish=true;
				initView();
				setWlanFalseMessage("网络连接异常，请稍后重试");
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,true);	
	}
	/**
	 * Renders only after both requests have reported, and a missing result leaves its own fields
	 * untouched. Listeners are attached here, so the buttons do nothing until data has come back
	 * once.
	 */
	private void initView(){
		if(isUserFundFinish&&isInvestFinish){
			swipeRefreshLayout.setRefreshing(false);
			if(invest!=null)
				revenueMoney.setText(GetTransInformation.getSeperateWithFloatAmount(invest.getInvestInterestAmount()));
			if(myFund!=null){
				// Total assets is the sum of the four parts, e.g. 600 available + 50 interest +
				// 300 principal + 50 frozen = 1000.
				float total=(float) (myFund.getAvailableAmount()+myFund.getOutstandingInterest()+myFund.getOutstandingPrincipal()+myFund.getFrozenAmount());//总资产
				tv_totalamount.setText(GetTransInformation.getSeperateWithFloatAmount(total));
				tv_available_balance.setText(GetTransInformation.getSeperateWithFloatAmount(myFund.getAvailableAmount()));			
				List<Integer> colors=new ArrayList<Integer>();
				colors.add(Color.rgb(255, 222, 108));
				colors.add(Color.rgb(131,227,199));
				colors.add(Color.rgb(255, 124, 158));
				colors.add(Color.rgb(122,210,255));
				List<Float> datas=new ArrayList<Float>();
				// Each share is a percentage of the total, so the example gives 60, 5, 30 and 5;
				// the colors are listed in the same order.
				datas.add((float) (myFund.getAvailableAmount()/total*100));
				datas.add((float) (myFund.getOutstandingInterest()/total*100));
				datas.add((float) (myFund.getOutstandingPrincipal()/total*100));
				datas.add((float) (myFund.getFrozenAmount()/total*100));
				setMPCharData(false, total, datas, colors, displayFormat);
				
			}
			initListener();
		}
	}
	/**
	 * Sets the navigation targets for the account area and the four buttons. Since this runs on
	 * every render, each call replaces the previous listeners.
	 */
	private void initListener(){
		layout_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAccountManagerActivity.startAc(activity);
			}
		});
		tv_account_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAccountManagerActivity.startAc(activity);
			}
		});
		btn_invest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,MyInvestManagerActivity.class);
				startActivity(intent);
			}
		});
		btn_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,MyTradeRecordActivity.class);
				startActivity(intent);
			}
		});
		btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,MyPaymentQueryActivity.class);
				startActivity(intent);
			}
		});
		btn_bonus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,MyCouponActivity.class);
				startActivity(intent);
			}
		});
	}
	/**注册广播**/
	public RefreshReceiver refreshReceiver;  
	public static final String REFRESHACTION="REFRESH_ACTION";
	public static final String FUND_REFRESH_ACTION="INTENT.FUND.REFRESH.ACTION";
	/**
	 * Both actions go to the same receiver, which treats them alike.
	 */
	public void register() {
		IntentFilter filter = new IntentFilter();  
		filter.addAction(REFRESHACTION);		
		filter.addAction(FUND_REFRESH_ACTION);
		refreshReceiver=new RefreshReceiver();
		activity.registerReceiver(refreshReceiver, filter); //注册监听  
	}  
	/**
	 * Acts only while the mine tab is selected and returns false on any other tab without
	 * prompting. When logged out, it resets the earnings text to 0.00 and opens the login dialog.
	 */
	public boolean checkLogin(){
		if(MainActivity.rg_tab.getCheckedRadioButtonId()==R.id.rb_tab_mine){
			if(BaseActivity.preferenceStorageService.isLogin())
				return true;
			else{
				revenueMoney.setText("0.00");
				activity.showLoginDialog(activity);
				return false;
			}	
		}else{
			return false;
		}
	}
	
	/**
	 * Asks the server whether a trade password exists. processFlag controls only this request's
	 * progress indicator. A positive answer chains to checkBandCard without a second indicator; a
	 * negative one opens the password prompt.
	 */
	private void checkTradePwdSetting(boolean processFlag) {
		if (processFlag) {
			activity.showProgress("验证是否设置交易密码");
		}
       ApiRequest checkRequest = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet", userId), Boolean.class);
       checkRequest.setListener(new Response.Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag) {
					activity.cancelProgress();
				}
				isSetting = response;
				if (response) {
					checkBandCard(false);
				} else {
					// Progress is cancelled regardless of processFlag, so no indicator stays over
					// the dialog.
					activity.cancelProgress();
					showCheckDialog(activity, "设置交易密码", "请您先设置交易密码", "设置", "关闭");
				}
			}
        });
        // A failed check only logs: no dialog is shown and isSetting keeps its last value.
        checkRequest.setErrorlistener(new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag) {
					activity.cancelProgress();
				}
				error.printStackTrace();
				Log.d(getTag(), "Check trade pwd request error!");
			}
		});
      activity.volleyHttpClient.doNetTask(2, checkRequest, false);
	}
    /**
     * Treats the card as bound when any returned account is not deleted and has both a name and an
     * account number; the first such account hides the no-account layout. An empty body or no
     * match opens the binding prompt.
     */
    private void checkBandCard(boolean processFlag) {
    	if (processFlag) {
			activity.showProgress("验证是否绑定银行卡");
		}
    	// Reset first, so an earlier positive result cannot hide a missing card.
    	isBanding=false;
		FundAccountRequest request1 = new FundAccountRequest(userId, null);
		request1.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (processFlag) {
					activity.cancelProgress();
				}
				// The TypeToken carries the generic list type, so Gson builds FundAccount objects
				// rather than maps.
				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> accountList = new ArrayList<FundAccount>();
				if (!TextUtils.isEmpty(response)) {
					accountList = gson.fromJson(response, type);
					if (accountList != null && accountList.size() > 0) {
						for (FundAccount account : accountList) {
							if (!account.isDeleted() && !TextUtils.isEmpty(account.getAccount().getName()) && !TextUtils.isEmpty(account.getAccount().getAccount())) {
								isBanding=true;
								activity.cancelProgress();
								layout_noAccount.setVisibility(View.GONE);
								break;
							}
						}
					}
				}
				if (!isBanding) {
					activity.cancelProgress();
					showCheckDialog(activity, "绑定银行卡", "请您先绑定银行卡", "绑定", "关闭");
				}
			}
		});
		request1.setErrorlistener(new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag) {
					activity.cancelProgress();
				}
				error.printStackTrace();
			}
		});
		activity.volleyHttpClient.doNetTask(6, request1, false);
    }
    
    /**
     * Fetches the fund to pass the current available amount to the recharge screen, or 0.0 when
     * the response is null. The local myFund shadows the field, so the cached snapshot and the
     * chart are not updated here.
     */
    private void bindRechargeCard(boolean processFlag) {
    	if(processFlag)
    		activity.showProgress("验证是否绑定银行卡");
    	UserFundRequest request = new UserFundRequest(userId);
		request.setListener(new GlobalListener<UserFund>(activity){
			 @Override
			 public void onResponse(UserFund response) {
				super.onResponse(response);
				if(processFlag)
					activity.cancelProgress();
	            if (response != null) {
					UserFund myFund=(UserFund) ObjectUtils.isEmpty(response, UserFund.class);
					RechargeDrawActivity.startAc(activity, 3, false,myFund.getAvailableAmount(), null);
				}
				else
					RechargeDrawActivity.startAc(activity, 3, false,0.0, null);
			}
		});	
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					if(processFlag)
						activity.cancelProgress();					
					setWlanFalseMessage("网络连接异常，请稍后重试");
				}
			});
		activity.volleyHttpClient.doNetTask(2, request, false,true);
    }
    
    /**
     * Builds the dialog on the first call; later calls only swap its texts, so the listeners and
     * the context set at creation stay in use. The dialog is shown only while the mine tab is
     * selected; on any other tab an open dialog is dismissed.
     */
    public void showCheckDialog(final MainActivity context,String titleStr, String contentStr, String yesBtnStr,String noBtnStr) {
		if (checkDialog == null ) {
			checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle, yesBtnStr,
					noBtnStr, contentStr, titleStr);
			checkDialog.setCanceledOnTouchOutside(false);
			checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
				@Override
				public void dismiss() {

				}
				@Override
				public void BtnYesOnClickListener(View v) {
					// Confirm opens the password screen while no trade password is known.
					// Otherwise it opens the card binding screen if no card is bound, and with
					// both in place it only closes.
					if (!isSetting) {
						ForgetTradePasswordActivity.startAc(activity, 1);
					} else {
						if (!isBanding) {
							BindCardActivity.startAc(activity);
						}
					}
					activity.phone.setDownload(true);
					checkDialog.dismiss();
				}
				
				@Override
				public void BtnCancleOnClickListener(View v) {
					// Cancelling switches the bottom tab back to the main tab, leaving this page.
					if (context instanceof MainActivity) {
						((RadioButton) MainActivity.rg_tab.findViewById(R.id.rb_tab_main)).setChecked(true);
					}
					checkDialog.dismiss();
				}
			});
			checkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				 @Override
				 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					 // Back behaves like cancel and is consumed; other keys pass through.
					 if (keyCode == KeyEvent.KEYCODE_BACK) {
						 if (context instanceof MainActivity) {
								((RadioButton) MainActivity.rg_tab.findViewById(R.id.rb_tab_main)).setChecked(true);
							}
						 checkDialog.dismiss();
						 return true;
					 } else {
						 return false;
					 }
				 }
			 });
			checkDialog.getWindow().setGravity(Gravity.CENTER);
		} else {
			checkDialog.setDialogContent(yesBtnStr, noBtnStr, contentStr, titleStr);
		}
		 if(MainActivity.rg_tab.getCheckedRadioButtonId()==R.id.rb_tab_mine){
			checkDialog.show();
		 }else{
			 if(checkDialog.isShowing()){
				 checkDialog.dismiss();
			 }
		 }
	}
    
    /**
     * Both actions are handled the same way: any showing login dialog is closed and both requests
     * are forced.
     */
    class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (REFRESHACTION.equals(action)) {
				if (activity.loginDialog != null && activity.loginDialog.isShowing()) { //登陆后关闭登录的dialog
					activity.loginDialog.dismiss();
				}
				getInformation(true);
			} else if (FUND_REFRESH_ACTION.equals(action)) {

				if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
					activity.loginDialog.dismiss();
				}
				getInformation(true);
			}
		}
	}

}
