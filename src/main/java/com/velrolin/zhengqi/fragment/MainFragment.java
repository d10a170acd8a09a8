/*
 * Drives the home screen: it binds the layout, loads banners, product cards and scrolling lists
 * through the host activity's Volley client, and keeps loan countdowns ticking. Views are bound by
 * SetView only once the fragment is both inflated and visible; SetView then calls getJiaxi, and
 * both of that request's callbacks start the summary, package, hot-list, project-set and
 * default-loan loads and store the staff rate bonus jiaxiAll that every card renderer adds to
 * displayed rates. A Timer scheduled in findView posts message 1 to mHandler each second; the
 * handler rebuilds the first three hot loans and the novice card from the clock offset stepTimeNew
 * that getProduct derives. Product-card taps ask for login first, then IsCan, IsCanX or IsCanL
 * checks availability with the server before opening a detail screen. onRefresh, which the
 * REFRESH_ACTION local broadcast also triggers, reloads part of this data; onDestroy cancels the
 * timer and unregisters EventBus and the receiver.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Data.DateUtil;
import com.android.core.utils.Data.DealDate;
import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.request.CMSRequest;
import com.velrolin.event.response.CMSResponse;
import com.velrolin.model.Duration;
import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.LcPlanProductDetailActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.activity.XmjProductDetailActivity;
import com.velrolin.zhengqi.adapter.MyRecyclerAdapter;
import com.velrolin.zhengqi.adapter.MyRecyclerAdapterxmj;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.LoanisCanRequest;
import com.velrolin.zhengqi.event.request.MianmessRequest;
import com.velrolin.zhengqi.event.request.NotificationMessageRequest;
import com.velrolin.zhengqi.event.request.PLoanisCanRequest;
import com.velrolin.zhengqi.event.request.SummaryRequest;
import com.velrolin.zhengqi.event.request.XiangmuPageRequestMain;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.NotificationMessageResponse;
import com.velrolin.zhengqi.event.response.SummaryResponse;
import com.velrolin.zhengqi.event.response.XiangmujResponse;
import com.velrolin.zhengqi.event.response.XinnewResponse;
import com.velrolin.zhengqi.model.MebemShip;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.view.scrollviewpager.adbanner.ImagePagerAdapter;
import com.velrolin.zhengqi.view.scrollviewpager.bannerview.CircleFlowIndicator;
import com.velrolin.zhengqi.view.scrollviewpager.bannerview.ViewFlow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 主页
 */
public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Action of the local broadcast that makes this fragment run onRefresh;
	 * registerDynamicBroadcast sets up the receiver for it.
	 */
	public static final String REFRESH_ACTION = "INTENT.ACTION.REFRESH.MAIN";

	/**
	 * Host activity, cast to MainActivity in onCreateView and again in onActivityCreated; it
	 * supplies volleyHttpClient, the progress dialog, the login dialog and the tip icon that the
	 * message check updates.
	 */
	private MainActivity activity;
	private ViewFlow mViewFlow;
	private RecyclerView recyclerView;
	private RecyclerView recyclerViewxmj;
	private ImageView ivMk1;
	private ImageView ivMk2;
	private ImageView ivMk3;
	private MyRecyclerAdapter recycleAdapter;
	private MyRecyclerAdapterxmj recycleAdapterxmj;//项目集
	private ImagePagerAdapter bannerAdapter;
	private CircleFlowIndicator mFlowIndicator;

	/**
	 * Banner entries parsed from the CMS reply; getBannerInfo replaces them only when a non-empty
	 * list parses, so a failed or empty load keeps the banners already shown.
	 */
	private ArrayList<CMSResponse> bannerList = new ArrayList<CMSResponse>();
	private RelativeLayout  rel_newbiaodi;//新手标
	private CardView cardViewXsb;
	private RelativeLayout layout_letou;
	private RelativeLayout layout_lexiang;
	/**
	 * loanFinish and bannerFinish turn true when the summary and banner requests complete (success
	 * or error); initView closes the progress dialog only when both are true.
	 */
	private boolean loanFinish = false;
	private boolean bannerFinish = false;
	/**
	 * Null until registerDynamicBroadcast runs; onDestroy checks it before unregistering.
	 */
	public BroadcastReceiver refreshReceiver;
	//乐活组合的
	private LinearLayout  lcBg;
	private TextView tvProductPerLc;//收益
	private TextView tvTitleLc;//乐活组合
	private TextView tvProductdetaillc;//金额
	private TextView tvProductlimitdanweilc;//个月
	private TextView danweilc;//元
	private TextView tvProductlimitLc;//期限
	//项目集的
	private LinearLayout xmjBg;
	public ScrollView scrollView;
	private TextView tvProductPerxmj;//收益
	private TextView tvTitleXmj;//项目集
	private TextView tvProductdetaimxmj;//金额
	private TextView tvProductlimitdanwei;//个月
	private TextView tvProductlimitdanwei1;//个月
	private TextView tvProductlimitxmj;//期限
	private TextView danweixmj;//元
	private TextView xiangmuj_shuzi;//加息时候的数值
	private TextView xiangmuj_bfh;//加息时候的百分号
	private TextView xingmuj_jiahao;//加号

	/**
	 * One Timer per fragment instance; each findView call schedules another one-second task on it
	 * and onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	/**
	 * Summary loans from getInformation: every scheduled and open loan, topped up from finished
	 * and then settled loans when fewer than two are active.
	 */
	private List<Loan> loans = new ArrayList<Loan>();

	private ProgressBar pb_main;
	private View rel_main;
	/**
	 * Text of the last computed rate (gift rate plus jiaxiAll); id_xmj and id_lc stay empty until
	 * the package requests return an item.
	 */
	String interest_rates = "";
	String id_xmj = "";
	String id_lc = "";
	private List<String> list=new ArrayList<String>();
	/**
	 * Incremented once for each INTEREST_RATES gift every time initViewXsb runs, which is once per
	 * timer tick while a novice loan is present.
	 */
	int interestRateGiftCount;
	/**
	 * Id of the default loan from getMianBiao; a tap on rel_main checks it with IsCan.
	 */
	private String id_B = "";
	/**
	 * Same list object that recycleAdapter is built with in findView; handler message 1 clears it
	 * and refills it with at most three hot loans.
	 */
	private List<Loan> productDatesLast = new ArrayList<>();//存放需要显示的数据

	/**
	 * Same list object that recycleAdapterxmj is built with; getXiangmuj refills it with the
	 * project-set page.
	 */
	private List<XiangmuModel> XmjDates = new ArrayList<>();
	// 封装布局
	private View mContentView;
	// 标志位，标志已经初始化完成
	private boolean isPrepared = false;

	/**
	 * Mirrors the last value given to setUserVisibleHint; SetView requires it together with
	 * isPrepared.
	 */
	private boolean isVisible; //用户是否可见

	private TextView mian_zonge;//总额
	private FrameLayout framelay01;
	private ImageView main_logo_quan;//赠送
	private ImageView main_logo_xi;//加息标志
	private ImageView main_logo_yu;//预约标
	private TextView mian_method;//还款方式
	private TextView main_shouyi;//收益
	private TextView mian_time_danwei;//标的期限单位
	private TextView mian_time;//标的期限
	private TextView mian_ketou;//可投金额
	private TextView mian_ketou_danwei;//可投金额单位
	private TextView main_baif1;//百分号

	private LocalBroadcastManager broadcastManager;
	private ImageView newxinshou;//新手引导

	//新的标
	private TextView main_title_new;
	private TextView main_title;
	private TextView main_daojitext;//倒计时proText
	private TextView main_daojivalue;//倒计时的值
	private TextView main_bfh;//主界面百分号
	private TextView main_jiahao;//加号
	private TextView main_status_new;//状态
	private TextView main_rateJia;//利率加的值
	/**
	 * openTime and serverTime come from the default loan in getMianBiao; stepTime stores
	 * serverTime minus the device clock at that moment.
	 */
	private Long openTime;
	private Long serverTime;
	private Long stepTime;
	/**
	 * Server clock minus device clock, taken from the first hot loan. Example: server says
	 * 10,000,500 ms while the device reads 10,000,000, so the offset is 500; a tick one second
	 * later stamps each loan with 10,001,000 + 500 = 10,001,500.
	 */
	private Long stepTimeNew;
	/**
	 * Id of the first novice loan, written by initViewXsb; a tap on cardViewXsb checks it with
	 * IsCan, so it is null until a novice loan has been drawn.
	 */
	private String newBiaoId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates without attaching; the fragment machinery adds the returned view to the
		// container.
		activity = (MainActivity) getActivity();
		mContentView = inflater.inflate(R.layout.fragment_main, container, false);
		isPrepared=true;
		Log.i("mobileQWE", "onCreateViewonCreateView" );
		// Runs only if the visibility hint already arrived; otherwise setUserVisibleHint repeats
		// this call later with mContentView set.
		SetView(mContentView);
		// Analytics page start; onHiddenChanged pairs later starts and ends with hide and show.
		MobclickAgent.onPageStart(this.getClass().getName());
		return mContentView;
	}

	private void SetView(View root) {
		// Every call that passes this check runs findView again, which builds new adapters and
		// schedules one more one-second task on the timer.
		if (isVisible && isPrepared){
			findView(root);
			// When GlobalPhone.isMastUpdate is 1 the views are bound but no data is requested.
			if (GlobalPhone.isMastUpdate !=1) {
				getBannerInfo(false);//获取首页轮播图
				Log.i("mobileQWE", "mobileQWE==1444" );
				// getJiaxi's callbacks start all the other home loads, so the staff bonus request
				// comes first in the chain.
				getJiaxi();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("WRTETEY", "setUserVisibleHint" );
		System.out.println("Infor_Fragment----setUserVisibleHint");
		// A true hint that arrives before onCreateView passes a null view, but SetView then does
		// nothing because isPrepared is still false.
		if (getUserVisibleHint()) {
			Log.i("WRTETEY", "setUserVisibleHint34455" );
			Log.i("mobileQWE", "mobileQWE==14444556" );
			isVisible = true;
			SetView(mContentView);
		} else {
			System.out.println("Infor_Fragment2----"+isVisible);
			isVisible = false;
		}
	}

	/**
	 * Delivered on the main thread, so getMianBiao can start a request whose callback updates
	 * views; the subscription lasts from onCreate to onDestroy.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventBackground(EventBusS event) {
		getMianBiao();//首页默认展示的标的
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * 将毫秒数格式化为 " 时:分:秒"，不足一秒时返回空串
	 */
	public String getTimeFromInt(long time) {

		// Integer division drops the sub-second part. Example: 3,725,000 ms gives 3725 s, so hour
		// 1, minute 2, second 5 and " 01:02:05"; anything under 1000 ms gives "". Hours are not
		// capped, so 100 hours prints "100".
		long totalSeconds = time/1000;
		String s= null;
		if(totalSeconds<=0){
			s ="";
		}else{
			long hour = totalSeconds/3600;
			long minute = (totalSeconds-hour*3600)/60;
			long second = (totalSeconds-hour*3600-minute*60);
			String hour_;
			String minute_;
			String second_;
			if(hour<10){
				hour_ = "0"+hour;
			}else{
				hour_ = ""+hour;
			}
			if(minute<10){
				minute_ = "0"+minute;
			}else{
				minute_ = ""+minute;
			}
			if(second<10){
				second_ = "0"+second;
			}else{
				second_ = ""+second;
			}
			s =" "+hour_+":"+minute_+":"+second_;
		}
		return s;
	}
	//首页加息模型
	public void getJiaxi() {
		Log.i("mobileQWE", "getJiaxi22www==" );
		// Requests the membership records of the stored user id; the reply decides the staff rate
		// bonus.
		JiaxiRequest request = new JiaxiRequest(BaseActivity.preferenceStorageService.getUserId(), JiaxiResponse.class);
		request.setListener(new Response.Listener<JiaxiResponse>() {
			@Override
			public void onResponse(JiaxiResponse response) {
				// These requests are asynchronous, so jiaxiAll is assigned further down before any
				// of their responses are handled. getMianBiao also runs from the EventBusS
				// subscriber.
				getInformation(true);//获取首页信息
				getLeChiPlan();
				Log.i("mobileQWE", "mobileQWE==111" );
				getProduct("",true,1);
				getXiangmuj(true,1);
				getMianBiao();
				getMianXiangmji();
				// A null response leaves the bonus at 0; otherwise the list from getData is
				// summed.
				if (response != null){
					List<MebemShip> listM = new ArrayList<>();
					listM = response.getData();
					// Reset before summing so repeated calls do not add onto the previous total.
					empadd = 0;
					for (MebemShip mebemShip : listM){
						String MembershipType = mebemShip.getMembershipType();
						if ("INNER_EMP".equals(MembershipType)){
							// Only INNER_EMP records count, each rate addition times 100 so
							// jiaxiAll holds percentage points. Example: additions 0.005 and 0.01
							// give 0.5 + 1.0 = 1.5, later shown as the "+1.5%" part of a rate.
							empadd += mebemShip.getProfitRateAddition().doubleValue() * 100;
						}
					}
					jiaxiAll = empadd;
				}else {
					jiaxiAll = 0;
				}

			}
		});
		// On failure the same card loads still run, with jiaxiAll set to 0 so the cards show no
		// staff bonus.
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getInformation(true);//获取首页信息
				getLeChiPlan();
				getXiangmuj(true,1);
				Log.i("mobileQWE", "mobileQWE==222" );
				getProduct("",true,1);
				getMianBiao();
				getMianXiangmji();
				jiaxiAll =0;
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false, false);
	}


	/**
	 * empadd is the running sum for the loop in getJiaxi; jiaxiAll is the bonus in percentage
	 * points that the card renderers add to rates and pass to both list adapters.
	 */
	double  empadd;
	double jiaxiAll;

	/**
	 *主页项目集首页
	 * */
	private void getMianXiangmji() {
		Log.i("UIYIUUU", "getMianXiangmji" );
		// Expects a JSON array; an empty one leaves the card as it is. Only its first element is
		// shown, and its id is what a tap on xmjBg opens.
		String Url = GlobalPhone.yuming + ".com/api/v2/loanPackage/index";
		MianmessRequest request = new MianmessRequest(Url, null, true);
		request.setListener(new GlobalListener<String>(activity){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				if (!TextUtils.isEmpty(response)){
					Gson gson = new Gson();
					List<XiangmuModel> items = gson.fromJson(response, new TypeToken<List<XiangmuModel>>() {
					}.getType());
					if (ObjectUtils.listIsNull(items)) return;
					XiangmuModel loanXmj = items.get(0);
					id_xmj = loanXmj.getId();
					String title = loanXmj.getTitle();//标的标题
					BigDecimal balance1 = loanXmj.getBalance();//金额
					double rate = loanXmj.getRate();//利率
					Duration duration = loanXmj.getDuration();
					int totalDays = duration.getTotalDays();//项目集的天数
					int totalMonths = duration.getTotalMonths();//项目集的月份
					// With a positive bonus the extra views appear only for SCHEDULED or OPENED
					// items; for other statuses their visibility is left as it was, while a zero
					// bonus always hides them.
					if (jiaxiAll >0){
						if (loanXmj.getStatus().equals(LoanStatus.SCHEDULED.name()) || loanXmj.getStatus().equals(LoanStatus.OPENED.name())){
							xiangmuj_bfh.setVisibility(View.VISIBLE);//加息后的百分号
							xiangmuj_shuzi.setVisibility(View.VISIBLE);//加息后的数字
							xingmuj_jiahao.setVisibility(View.VISIBLE);//加息后的加号
							xiangmuj_shuzi.setText(""+jiaxiAll);
						}
					}else {
						xiangmuj_bfh.setVisibility(View.GONE);//加息后的百分号
						xiangmuj_shuzi.setVisibility(View.GONE);//加息后的数字
						xingmuj_jiahao.setVisibility(View.GONE);//加息后的加号
					}
					tvTitleXmj.setText(title);//项目集的标题
					// The (int) cast drops the fraction before formatting, so a rate of 8.9 is
					// passed as 8.
					tvProductPerxmj.setText(GetTransInformation.getLoanRateNew((int) rate));//项目集的利率
					// A zero balance is written as "0" rather than the BigDecimal text, which for
					// a value with scale 2 would read "0.00".
					if (balance1.doubleValue() == 0.0) {//项目集的可投
						tvProductdetaimxmj.setText("0");
					} else {
						tvProductdetaimxmj.setText(balance1 + "");
					}
					danweixmj.setText("元");
					// A whole-day term is shown in days, otherwise in months. Example: 0 months
					// and 45 days shows "45" with 天; 3 months shows "3" with 个月.
					if (totalMonths == 0) {//项目集的期限
						tvProductlimitxmj.setText(totalDays +"");
						tvProductlimitdanwei1.setText("天");
					} else {
						tvProductlimitxmj.setText(totalMonths +"");
						tvProductlimitdanwei1.setText("个月");
					}
				}
				else
					Log.i("SUCCESS","获取协议失败，请重试");

			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
			}
		});
		activity.volleyHttpClient.doNetTask(5, request, false,false);
	}
	/**
	 *乐活计划
	 * */
	private void getLeChiPlan() {
		Log.i("UIYIUUU", "getLeChiPlan" );
		// Same endpoint as getMianXiangmji, filtered by type=CLOSURE. An empty array leaves the
		// card as it is; only the first element is used, and its id is opened by a tap on lcBg.
		String Url = GlobalPhone.yuming + ".com/api/v2/loanPackage/index?type=CLOSURE";
		MianmessRequest request = new MianmessRequest(Url, null, true);
		request.setListener(new GlobalListener<String>(activity){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				if (!TextUtils.isEmpty(response)){
					Gson gson = new Gson();
					List<XiangmuModel> items = gson.fromJson(response, new TypeToken<List<XiangmuModel>>() {
					}.getType());
					if (ObjectUtils.listIsNull(items)) return;
					XiangmuModel loanLc = items.get(0);
					id_lc = loanLc.getId();
					String title = loanLc.getTitle();//标的标题
					BigDecimal balance1 = loanLc.getBalance();//金额
					double rate = loanLc.getRate();//利率
					Duration duration = loanLc.getDuration();
					int totalDays = duration.getTotalDays();
					int totalMonths = duration.getTotalMonths();
					// Unlike the project-set card, this card does not add jiaxiAll to its rate.
					tvTitleLc.setText(title);//乐转活的标题
					tvProductPerLc.setText(GetTransInformation.getLoanRateNew((int) rate));//乐转活的利率
					if (balance1.doubleValue() == 0.0) {//乐转活的可投
						tvProductdetaillc.setText("0");
					} else {
						tvProductdetaillc.setText(balance1 + "");
					}
					danweilc.setText("元");
					if (totalMonths == 0) {//乐转活的期限
						tvProductlimitLc.setText(totalDays +"");
						tvProductlimitdanweilc.setText("天");
					} else {
						tvProductlimitLc.setText(totalMonths +"");
						tvProductlimitdanweilc.setText("个月");
					}

				}
				else
					Log.i("SUCCESS","获取协议失败，请重试");

			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
			}
		});
		activity.volleyHttpClient.doNetTask(5, request, false,false);
	}
	private Long serverTimenew;
	private Long openTimenew;
	/**
	 *首页默认标显示
	 * */
	private void getMianBiao() {
		Log.i("UIYIUUU", "getMianBiao" );
		// The user id is appended only when logged in, so the server can tailor the default loan
		// to that user.
		String Url = GlobalPhone.yuming + ".com/api/v2/loans/summaryMobile";
		if (BaseActivity.preferenceStorageService.isLogin()) {
			Url +=  "?id=" + BaseActivity.preferenceStorageService.getUserId();
		}
		MianmessRequest request = new MianmessRequest(Url, null, true);
		request.setListener(new GlobalListener<String>(activity){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				if (!TextUtils.isEmpty(response)){
					new ArrayList<Map<String, Object>>();
					new ArrayList<String>();
					Map<String, Object> listO = new HashMap<>();//返回的MAP数据
					Map<String, Object> listOne = new HashMap<>();
					Map<String, Object> loanrequestMap = new HashMap<>();
					int rateGiftCount = 0;
					Gson gson = new Gson();
					// The body is parsed twice: as a typed Loan for balance, amount, times and
					// duration, and as an untyped map for the fields read by key; Gson puts JSON
					// numbers into such a map as Double, hence the Double casts below.
					Loan loan = gson.fromJson(response, Loan.class);
					listO = gson.fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
					id_B = (String) listO.get("id");//标的ID
					String title = (String) listO.get("title");//标的标题
					String status = (String) listO.get("status");//标的状态
					String method = (String) listO.get("method");//还款方式
					Double rate = (Double) listO.get("rate");//利率
					Map<String, Object> durationMap = (Map<String, Object>) listO.get("duration");//期限
					Map<String, Object> loanrequesst = (Map<String, Object>) listO.get("loanRequest");
					// The reply must contain loanRequest and duration objects; if either is
					// missing the cast result is null and the callback stops with an exception
					// before any view is updated.
					String productKey = (String)loanrequesst.get("productKey") ;//标的类型
					double totalDays = (double)durationMap.get("totalDays");
					double totalMonths = (double)durationMap.get("totalMonths");
					List<Map<String, Object>> listActiviy = (List<Map<String, Object>>) listO.get("activityList");
					// 加息的显示
					if (jiaxiAll >0){
						if ("SCHEDULED".equals(status) || "OPENED".equals(status)) {
							main_jiahao.setVisibility(View.VISIBLE);
							main_baif1.setVisibility(View.VISIBLE);
							main_rateJia.setVisibility(View.VISIBLE);
							main_rateJia.setText(jiaxiAll+"");
						}
					}else {
						main_jiahao.setVisibility(View.GONE);
						main_baif1.setVisibility(View.GONE);
						main_rateJia.setVisibility(View.GONE);
					}
					// Each INTEREST_RATES gift sets the rate text to its content plus jiaxiAll,
					// and the last such gift wins. Example: content "1.0" with jiaxiAll 1.5 gives
					// "2.5". For statuses other than SCHEDULED or OPENED the bonus views are
					// hidden but the rate-gift logo still shows.
					if (listActiviy != null) {
						if (listActiviy.size() > 0) {
							for (int i = 0; i < listActiviy.size(); i++) {
								List<Map<String, Object>> listGifts = (List<Map<String, Object>>) listActiviy.get(i).get("gifts");
								if (listGifts != null) {
									for (int j = 0; j < listGifts.size(); j++) {
										String type = (String) listGifts.get(j).get("type");
										if ("INTEREST_RATES".equals(type)) {
											rateGiftCount += 1;
											String jiaxiHd = (String) listGifts.get(j).get("content");
											// The gift content must be numeric text; otherwise
											// Double.parseDouble throws and the rest of the card
											// is not drawn.
											double jiaxiHdong = Double.parseDouble(jiaxiHd);
											double jiaxi = jiaxiHdong + jiaxiAll;
											interest_rates = jiaxi+"";
											if (!"SCHEDULED".equals(status) && !"OPENED".equals(status)) {
												main_logo_xi.setVisibility(View.VISIBLE);
												main_jiahao.setVisibility(View.GONE);
												main_baif1.setVisibility(View.GONE);
												main_rateJia.setVisibility(View.GONE);
												main_rateJia.setText(interest_rates);
											}else {
												main_logo_xi.setVisibility(View.VISIBLE);
												main_jiahao.setVisibility(View.VISIBLE);
												main_baif1.setVisibility(View.VISIBLE);
												main_rateJia.setVisibility(View.VISIBLE);
												main_rateJia.setText(interest_rates);
											}
										} else if (("CASH").equals(type) || ("INTEREST").equals(type) || ("PRINCIPAL").equals(type) || ("REBATE").equals(type)) {
											main_logo_quan.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}else {
							if (jiaxiAll >0){
								if ("SCHEDULED".equals(status) || "OPENED".equals(status)) {
									main_jiahao.setVisibility(View.VISIBLE);
									main_baif1.setVisibility(View.VISIBLE);
									main_rateJia.setVisibility(View.VISIBLE);
									main_rateJia.setText(jiaxiAll+"");
								}
							}else {
								main_jiahao.setVisibility(View.GONE);
								main_baif1.setVisibility(View.GONE);
								main_rateJia.setVisibility(View.GONE);
							}
						}
					}else {
						if (jiaxiAll >0){
							if ("SCHEDULED".equals(status) || "OPENED".equals(status)) {
								main_jiahao.setVisibility(View.VISIBLE);
								main_baif1.setVisibility(View.VISIBLE);
								main_rateJia.setVisibility(View.VISIBLE);
								main_rateJia.setText(jiaxiAll+"");
							}
						}else {
							main_jiahao.setVisibility(View.GONE);
							main_baif1.setVisibility(View.GONE);
							main_rateJia.setVisibility(View.GONE);
						}
					}
					// Only a SCHEDULED loan shows the countdown view and records its open time and
					// the server-minus-device offset; other statuses hide it.
					if (status.equals(LoanStatus.OPENED.name())) {
						main_daojivalue.setVisibility(View.GONE);
					} else if (status.equals(LoanStatus.SCHEDULED.name())) {
						main_daojivalue.setVisibility(View.VISIBLE);
						openTime =loan.getTimeOpen();
						serverTime =loan.getServerDate();
						stepTime = serverTime -System.currentTimeMillis();
					} else {
						main_daojivalue.setVisibility(View.GONE);
					}
					// Repayment codes map to fixed Chinese labels; an unknown code leaves the
					// previous label on screen.
					if (("MonthlyInterest").equals(method)) {
						//按月付息到期还本
						mian_method.setText("按月付息到期还本");
					} else if (("EqualInstallment").equals(method)) {
						//按月等额本息
						mian_method.setText("按月等额本息");
					} else if (("EqualPrincipal").equals(method)) {
						//按月等额本金
						mian_method.setText("按月等额本金");
					} else if (("BulletRepayment").equals(method)) {
						//一次性还本付息
						mian_method.setText("一次性还本付息");
					} else if (("EqualInterest").equals(method)) {
						//月平息
						mian_method.setText("月平息");
					} else if (("YearlyInterest").equals(method)) {
						//按年付息到期还本
						mian_method.setText("按年付息到期还本");
					} else if (("FirstInterest").equals(method)) {
						//等额本息首期还本
						mian_method.setText("等额本息首期还本");
					} else if (("RepaymentPlan").equals(method)) {
						//见还款计划
						mian_method.setText("见还款计划");
					} else if (("FreeRepay").equals(method)) {
						//等额本息气球贷
						mian_method.setText("等额本息气球贷");
					}
					main_title.setText(title);
					// Shows the reservation logo when the loan request is marked as a bid.
					if (loan.getLoanRequest().isBid()){
						main_logo_yu.setVisibility(View.VISIBLE);
					}else {
						main_logo_yu.setVisibility(View.GONE);
					}
					// The invest percentage is truncated to an int for the progress bar.
					pb_main.setProgress((int) loan.getInvestPercent());
					if (loan.getBalance().doubleValue() == 0.0) {//可投的金额
						mian_ketou.setText("0");
						mian_ketou_danwei.setText("元");
					} else {
						// A FAILED loan shows 0 available even if the server still reports a
						// balance.
						if (status.equals(LoanStatus.FAILED.name())) {
							mian_ketou.setText("0");
						} else {
							mian_ketou.setText(loan.getBalance() + "");
						}
						mian_ketou_danwei.setText("元");
					}
					if (loan.getAmount().doubleValue() == 0.0) {
						mian_zonge.setText("标的金额:0元");
					} else {
						mian_zonge.setText("标的金额:" + loan.getAmount() + "元");
					}
					main_shouyi.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
					main_bfh.setVisibility(View.VISIBLE);
					// A duration with zero days is shown in months using the product_limit format,
					// otherwise in days using product_limit_day.
					if (loan.getDuration().days == 0) {//标的时候的天数
						mian_time.setText("  " + String.format(getActivity().getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
						mian_time_danwei.setText("个月");
					} else {
						mian_time.setText("  " + String.format(getActivity().getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
						mian_time_danwei.setText("天");
					}
				}
				else
					Log.i("SUCCESS","获取协议失败，请重试");

			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// An error whose message is exactly this IOException text is treated as a lost
				// login and opens the login dialog; other errors are only logged.
				if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
					BaseActivity.showLoginDialog2(getActivity());
				}
				Log.i("SUCCESS", "error");
			}
		});
		activity.volleyHttpClient.doNetTask(6, request, false,false);
	}

	private void findView(View view) {
		rel_newbiaodi = (RelativeLayout) view.findViewById(R.id.rel_newbiaodi);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerViewxmj = (RecyclerView) view.findViewById(R.id.recyclerViewxmj);
		// Both adapters wrap the fragment's own lists, so refilling productDatesLast or XmjDates
		// and calling notifyDataSetChanged updates the rows.
		recycleAdapter = new MyRecyclerAdapter(getActivity(), productDatesLast);
		recycleAdapterxmj = new MyRecyclerAdapterxmj(getActivity(), XmjDates,activity.volleyHttpClient);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		LinearLayoutManager layoutManagerxmj = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);//设置布局管理器
		recyclerViewxmj.setLayoutManager(layoutManagerxmj);
		//设置水平滚动
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layoutManagerxmj.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setAdapter(recycleAdapter);
		recyclerViewxmj.setAdapter(recycleAdapterxmj);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerViewxmj.setItemAnimator(new DefaultItemAnimator());
		// Row taps require a login; then the loan at that position in productDatesLast is checked
		// with IsCan before any detail screen opens.
		recycleAdapter.setOnItemClickListener(new MyRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					Loan loan = productDatesLast.get(position);
					IsCan(loan.id);
				}
			}
		});
		//点击项目集
		recycleAdapterxmj.setOnItemClickListener(new MyRecyclerAdapterxmj.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					XiangmuModel xmj = XmjDates.get(position);
					IsCanX(xmj.getId());
				}
			}
		});
		cardViewXsb = (CardView) view.findViewById(R.id.cardViewXsb);
		cardViewXsb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					IsCan(newBiaoId);
				}
			}
		});
		// getMianBiao and initViewXsb write many of the same views (rate, term, available amount,
		// method, logos), so the later writer decides what they show; initViewXsb redraws on every
		// tick while a novice loan exists.
		main_title_new = (TextView) view.findViewById(R.id.xinshou_title);
		rel_main = view.findViewById(R.id.mainOne);
		main_title = (TextView) view.findViewById(R.id.tv_product_title_yz);
		main_logo_yu = (ImageView) view.findViewById(R.id.logo_yue_new);
		main_logo_quan = (ImageView) view.findViewById(R.id.logo_quan_new);
		main_logo_xi = (ImageView) view.findViewById(R.id.logo_xi_new);
		newxinshou =(ImageView) view.findViewById(R.id.newxinshou);
		framelay01 = (FrameLayout) view.findViewById(R.id.framelayout021);
		main_daojitext = (TextView) view.findViewById(R.id.tv_product_statusyz);
		main_daojivalue = (TextView) view.findViewById(R.id.tv_time_new);
		xingmuj_jiahao = (TextView) view.findViewById(R.id.jiahaonew);
		xiangmuj_shuzi = (TextView) view.findViewById(R.id.tv_product_percent_jianew);
		xiangmuj_bfh =(TextView) view.findViewById(R.id.baifenhanew) ;
		main_status_new = (TextView) view.findViewById(R.id.tv_product_status_new);
		main_shouyi = (TextView) view.findViewById(R.id.tv_product_percent_new);
		main_bfh = (TextView) view.findViewById(R.id.baifenha_new);
		main_jiahao = (TextView) view.findViewById(R.id.jiahao_new);
		main_rateJia = (TextView) view.findViewById(R.id.tv_product_percent_jia_new);
		// Looks up the same id as main_bfh, so both fields refer to one TextView and hiding either
		// hides both.
		main_baif1 = (TextView) view.findViewById(R.id.baifenha_new);
		mian_time = (TextView) view.findViewById(R.id.tv_product_limityz_new);
		mian_time_danwei = (TextView) view.findViewById(R.id.tv_monthyz_new);
		mian_ketou = (TextView) view.findViewById(R.id.tv_product_payprice_new);
		mian_ketou_danwei = (TextView) view.findViewById(R.id.detail_money1_yz);
		pb_main = (ProgressBar) view.findViewById(R.id.rpb_product);
		mian_method = (TextView) view.findViewById(R.id.method_text_new);
		mian_zonge = (TextView) view.findViewById(R.id.detail_money2_yz);
		xmjBg = (LinearLayout) view.findViewById(R.id.lin_xmjbg);
		tvTitleXmj = (TextView) view.findViewById(R.id.tv_product_title);
		tvProductPerxmj = (TextView) view.findViewById(R.id.tv_product_percent);
		tvProductlimitxmj = (TextView) view.findViewById(R.id.tv_product_limit);
		tvProductlimitdanwei1 = (TextView) view.findViewById(R.id.tv_month);
		tvProductdetaimxmj = (TextView) view.findViewById(R.id.detail_money1);
		danweixmj = (TextView) view.findViewById(R.id.detail_money111);

		//乐转活
		lcBg = (LinearLayout) view.findViewById(R.id.lin_lcbg);
		tvTitleLc = (TextView) view.findViewById(R.id.tv_product_title_lc);
		tvProductPerLc = (TextView) view.findViewById(R.id.tv_product_percent_lc);
		tvProductlimitLc = (TextView) view.findViewById(R.id.tv_product_limitlc);
		tvProductlimitdanweilc = (TextView) view.findViewById(R.id.tv_monthlc);
		tvProductdetaillc = (TextView) view.findViewById(R.id.detail_money1lc);
		danweilc = (TextView) view.findViewById(R.id.detail_money111lc);
		// 轮播图
		mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		ivMk1 = (ImageView) view.findViewById(R.id.mokuai1);
		ivMk2 = (ImageView) view.findViewById(R.id.mokuai2);
		ivMk3 = (ImageView) view.findViewById(R.id.mokuai3);
		mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		// Empty placeholder; initBanner replaces it once banners arrive.
		bannerAdapter = new ImagePagerAdapter(activity);

		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		// Resets the scroll position to the top each time the views are bound.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		ivMk1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.startAc(activity, "银行存管", 3, GlobalPhone.yuming + ".com/bank_custodyh5/", "");
			}
		});
		newxinshou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.startAc(activity, "新手福利", 3, GlobalPhone.yuming + ".com/noviceh5/", "");
			}
		});
		ivMk3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//信息披露
				WebViewActivity.startAc(activity, "信息披露", 3, GlobalPhone.yuming + ".com/h5/disclosureCatalog", "");
			}
		});
		ivMk2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//邀请好友
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					// The invitation screen opens only for a logged-in user; otherwise the login
					// dialog appears.
					activity.showLoginDialog2(activity);
				}else {
					activity.startActivity(new Intent(activity, InvitationActivity.class));
				}
			}
		});
		rel_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					activity.showLoginDialog2(activity);
				} else {
					// Uses id_B, the default loan id from getMianBiao, which is empty until that
					// request returns.
					IsCan(id_B);
				}
			}
		});
		//点击事件
		xmjBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					activity.showLoginDialog2(activity);
				} else {
					IsCanX(id_xmj);
				}
			}
		});
		lcBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					activity.showLoginDialog2(activity);
				} else {
					// The package card is checked with IsCanL and opens the plan detail screen
					// when allowed.
					IsCanL(id_lc);
				}
			}
		});

		// The task runs on the Timer's background thread, so it only posts a message; mHandler,
		// created without a Looper argument, handles it on the thread that built the fragment,
		// where views may be touched.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		};
		// First tick after 1 s, then every second until onDestroy cancels the timer.
		timer.schedule(task, 1000,1000); // 1s后启动任务，每秒执行一次
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Re-reads the host so it is set even if onCreateView has not cast it yet.
		activity = (MainActivity) getActivity();
		// Asks for messages with status NEW so the tip icon shows whether unread messages exist.
		getNotificationMessage(false, "NEW");//数据类型状态判断（收到通知）
		registerDynamicBroadcast();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Analytics page end on hide and start on show, matching the start logged in onCreateView.
		if (hidden){
			MobclickAgent.onPageEnd(this.getClass().getName());
		}else {
			MobclickAgent.onPageStart(this.getClass().getName());
		}
	}

	/**
	 * 获取首页相关信息
	 */
	private void getInformation(final boolean showDialog) {
		Log.i("WRTETEY", "getInformation" );
		if (showDialog)
			activity.showProgress("加载中");
		// Summary request whose lists fill loans; the progress dialog closes in both callbacks
		// when showDialog is true.
		SummaryRequest summary_request = new SummaryRequest();
		summary_request.setListener(new Response.Listener<SummaryResponse>() {
			@Override
			public void onResponse(SummaryResponse response) {
				if (showDialog)
					activity.cancelProgress();
				// Marked done before the reply is examined so initView can close the progress
				// dialog even on a null reply.
				loanFinish = true;
				if (response != null){
					if (!ObjectUtils.listIsNull(loans)){
						loans.clear();
					}
					loans.addAll(response.getScheduled());
					loans.addAll(response.getOpen());
					// Tops up when fewer than two loans are active. Example: 1 open, 0 scheduled,
					// 1 finished and 5 settled gives 1 + 1 + the first 2 settled = 4 loans; with 2
					// or more finished, only the first two finished are added and settled loans
					// are skipped.
					if (response.getScheduled().size()+response.getOpen().size()<2){
						int numberOfFinished = response.getFinished().size();
						if (numberOfFinished>=2){
							for (int i = 0;i < 2;i++){
								loans.add(response.getFinished().get(i));
							}
						}else {
							loans.addAll(response.getFinished());
							int numberOfSettled = response.getSettled().size();
							if (numberOfSettled>=2){
								for (int i = 0;i < 2;i++){
									loans.add(response.getSettled().get(i));
								}
							}else {
								loans.addAll(response.getSettled());
							}
						}
					}
					// Only a hint to the runtime; nothing here depends on it.
					System.gc();
					initView(false,true);
				}else {
					activity.showSystemShortToast("信息获取失败");
					initView(false,false);
				}

			}
		});
		summary_request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (showDialog)
					activity.cancelProgress();
				loanFinish = true;
				initView(false,false);
			}
		});
		activity.volleyHttpClient.doNetTask(1, summary_request, false, false);
	}

	/**
	 * 获取首页Banner轮播图
	 */
	private void getBannerInfo(final boolean showDialog) {
		Log.i("WRTYUNNN", "MAIN----getBannerInfo" );
		if (showDialog)
			activity.showProgress("加载中");
		// CMS path of the banner category; the reply is a JSON array of CMSResponse entries.
		CMSRequest request = new CMSRequest("/category/TEXTMESSAGE/name/newappbanner");
		request.setListener(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (showDialog)
					activity.cancelProgress();
				bannerFinish = true;
				if (!TextUtils.isEmpty(response)) {
					ArrayList<CMSResponse> temp_list = new ArrayList<CMSResponse>();
					try {
						Type type = new TypeToken<ArrayList<CMSResponse>>(){}.getType();
						Gson gson = new Gson();
						temp_list = gson.fromJson(response, type);
						// Only a non-empty parsed list replaces bannerList; an empty list, empty
						// body or parse exception keeps the old banners and just updates progress
						// state.
						if (!ObjectUtils.listIsNull(temp_list)) {
							bannerList.clear();
							bannerList.addAll(temp_list);
							temp_list.clear();
							System.gc();
							initView(true,false);
						} else {
							initView(false,false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						initView(false,false);
					}
				} else {
					initView(false,false);
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// The error path still marks the banners done so the progress dialog can close
				// once the summary request finishes.
				bannerFinish = true;
				initView(false,false);
				if (showDialog)
					activity.cancelProgress();
			}
		});

		activity.volleyHttpClient.doNetTask(5, request, false, false);
	}

	/**
	 * 更新界面
	 */
	private void initView(boolean bannerloaed,boolean loanloaded) {
		// Called from both the summary and banner callbacks; whichever finishes second closes the
		// progress dialog.
		if (bannerFinish && loanFinish){
			activity.cancelProgress();
		}
		// The banner view is rebuilt only when fresh banners were stored.
		if (bannerloaed)
			initBanner();
	}


	/**
	 * 当Banner有修改时，修改Banner
	 */
	private void initBanner() {

		if (bannerAdapter != null) {
			bannerAdapter = null;
			System.gc();
		}
		// A new adapter is built on each banner load rather than updating the old one in place.
		bannerAdapter = new ImagePagerAdapter(activity);
		bannerAdapter.setBannerList(bannerList);
		bannerAdapter.setInfiniteLoop(true);
		bannerAdapter.notifyDataSetChanged();
		mViewFlow.setAdapter(bannerAdapter);
		// The side buffer equals the number of banners.
		mViewFlow.setmSideBuffer(bannerList==null?0:bannerList.size());
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		// 从中间位置开始，使其能被指示器的count整除
		mViewFlow.setSelection((bannerList.size() * 1000));
		mViewFlow.startAutoFlowTimer();
	}

	@Override
	public void onRefresh() {
		// Only loanFinish is reset; bannerFinish keeps its earlier value, so the dialog rule in
		// initView waits just for the summary.
		loanFinish = false;
		// Reloads the summary, banners and both package cards; the hot list, project-set list,
		// staff bonus and default-loan card keep their current data.
		getInformation(false);
		getBannerInfo(false);
		getLeChiPlan();
		getMianXiangmji();
	}

	/**
	 * 动态设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			// Width is passed with UNSPECIFIED mode, and the 0 used as height spec below is
			// MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural height.
			int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			View listItem = null;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// 获取listview的每一个item
				listItem = listAdapter.getView(i, listItem, listView);
				if (i == 0) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// 获取item的高度和
				listItem.measure(desiredWidth, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			// 获取listview的布局参数
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 设置height
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);// 设置layout 布局
		}
	}

	//查询未读消息，更新消息图标
	public void getNotificationMessage(final boolean isShowDialog, String status) {
		// Only runs for a logged-in user; isShowDialog only closes a progress dialog and never
		// opens one.
		if (activity.preferenceStorageService.isLogin()) {
			String userId = activity.preferenceStorageService.getUserId();
			NotificationMessageRequest request = new NotificationMessageRequest(status, userId, NotificationMessageResponse.class);
			request.setListener(new Response.Listener<NotificationMessageResponse>() {
				@Override
				public void onResponse(NotificationMessageResponse response) {
					if (isShowDialog)
						activity.cancelProgress();
					// Any NEW result switches the tip icon to its new-message image; an empty
					// result or an error restores the plain icon.
					if (!ObjectUtils.listIsNull(response.getResults())) {
						//有新消息
						activity.tip.setImageResource(R.drawable.msg_new);
					} else {
						//没有新消息
						activity.tip.setImageResource(R.drawable.msg);

					}
				}
			});

			request.setErrorlistener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (isShowDialog)
						activity.cancelProgress();
					activity.tip.setImageResource(R.drawable.msg);
				}
			});

			activity.volleyHttpClient.doNetTask(2, request, false, false);
		}

	}
	/**
	 * 刷新 接收
	 */
	public void registerDynamicBroadcast() {
		// A LocalBroadcastManager receiver only sees broadcasts sent inside this app process.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction(REFRESH_ACTION);
		refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();

				if (REFRESH_ACTION.equals(action)) {
					Log.i("WWERR", "action==" + action);
					MainFragment.this.onRefresh();
				}
			}
		};
		broadcastManager.registerReceiver(refreshReceiver, refreshFilter);
	}
	/**
	 * 新主页的功能：1 刷新滚动标的，2 刷新全部标的，3 新手标倒计时
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long   remainingTimenew;
			// Copies at most three hot loans into the adapter list and stamps each with device
			// time plus stepTimeNew; the copies are the same Loan objects as in productDates, so
			// those entries advance too. productDates is non-empty only after getProduct has set
			// stepTimeNew, so the unboxing here always has a value.
			if (msg.what == 1) {
				Log.i("MianActivity", "msg.what == 1");
				if (productDates.size() > 0) {
					productDatesLast.clear();//清除集合里面的数据
					if (productDates.size() >= 3) {//最多显示三个
						for (int i = 0; i < 3; i++) {
							Loan loanData = productDates.get(i);
							loanData.setServerDate(System.currentTimeMillis() + stepTimeNew);//计算时间差
							productDatesLast.add(loanData);
						}
					} else {
						for (int i = 0; i < productDates.size(); i++) {
							Loan loanData = productDates.get(i);
							loanData.setServerDate(System.currentTimeMillis() + stepTimeNew);
							productDatesLast.add(loanData);
						}
					}
					if (productDatesXsb !=null && productDatesXsb.size()>0){
						Log.i("SSSDSDWERER", "1222222");
						// Stamping the novice loan before redrawing it lets initViewXsb read a
						// fresh server time, which is what moves its countdown forward each tick.
						productDatesXsb.get(0).setServerDate(System.currentTimeMillis() + stepTimeNew);
						initViewXsb(productDatesXsb);
					}
					recycleAdapter.setDatas(productDatesLast,jiaxiAll);
					recycleAdapter.notifyDataSetChanged();//刷新
				}
			} else if (msg.what == 2) {
				Log.i("MianActivity", "msg.what == 2");
				for (int i = 0; i < productDates.size(); i++) {
					Loan loanData = productDates.get(i);
					remainingTimenew = loanData.getServerDate() - System.currentTimeMillis();
					productDates.get(i).setServerDate(System.currentTimeMillis() + stepTimeNew);
					recycleAdapter.setDatas(productDates.subList(0,3),jiaxiAll);
					recycleAdapter.notifyDataSetChanged();
				}
			}
			else if (msg.what == 3) {
				Log.i("MianActivity", "msg.what == 3");
				Log.i("MianActivity", "openTimenew ==" + openTimenew);
				Log.i("MianActivity", "serverTimenew ==" + serverTimenew);
				// Once the novice loan's open time is reached, the hot list is reloaded so its new
				// status shows. Example: openTimenew − serverTimenew = 90,000 ms shows "
				// 00:01:30".
				if (openTimenew <= serverTimenew) {
					//时效到了
					getProduct("",true,1);
				} else {
					main_daojivalue.setText(getTimeFromInt(openTimenew-serverTimenew));
				}
			}
		}
	};

	// 获取滚动的标的
	private void getProduct(final String product,boolean isShowDialog,int pagesb) {
		if (isShowDialog) {
			// A failure to show the dialog is only printed, so the request still goes out.
			try {
				activity.showProgress("加载中");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The userId query parameter is always present, empty when logged out.
		String Url = GlobalPhone.yuming + ".com/api/v2/loans/summaryByProd";
		if (BaseActivity.preferenceStorageService.isLogin()) {
			Log.i("mobileQWE", BaseActivity.preferenceStorageService.getUserId());
			Log.i("mobileQWE", BaseActivity.preferenceStorageService.getMobile());
			Url +=  "?userId=" + BaseActivity.preferenceStorageService.getUserId();
		}else Url +=  "?userId=";
		MianmessRequest request = new MianmessRequest(Url, XinnewResponse.class, true);
		String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
		String startDate = nowDate + " 00:00:00";
		String endDate = nowDate + " 23:59:59";
		Date date_start = DealDate.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss");
		Date date_end = DealDate.stringToDate(endDate, "yyyy-MM-dd HH:mm:ss");

		String long_start = String.valueOf(date_start.getTime());
		String long_end = String.valueOf(date_end.getTime());
		Map<String,Object> params = new HashMap<>();
		request.setListener(new Response.Listener<XinnewResponse>() {
			@Override
			public void onResponse(XinnewResponse response) {
				if (response != null) {
					// Only a non-empty hot list replaces the data; otherwise the lists shown stay
					// as they are, and the dialog is closed either way.
					if (!ObjectUtils.listIsNull(response.getHot())) {
						productDates.clear();
						productDatesXsb.clear();
						stepTimeNew = null;
						if (response.getHot().size() < 10) {
						}
						productDates.addAll(response.getHot());
						// Any non-null novice list, even an empty one, makes the novice block
						// visible.
						if (response.getXSB() !=null ){
							Log.i("mobileQWE", "!= null");
							productDatesXsb.addAll(response.getXSB());
							rel_newbiaodi.setVisibility(View.VISIBLE);
						}else {
							Log.i("mobileQWE", "null");
							rel_newbiaodi.setVisibility(View.GONE);
						}
						// Offset between the first hot loan's server time and the device clock,
						// which every later tick adds back to device time.
						stepTimeNew = productDates.get(0).getServerDate() - System.currentTimeMillis();
						// Sent at once so the list and novice card appear without waiting for the
						// next timer tick.
						Message msg = Message.obtain();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}
				activity.cancelProgress();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setWlanFalseMessage(MainFragment.this.getString(R.string.netlong));
			}
		});
		activity.volleyHttpClient.doNetTask(1, request, false,false);
	}

private void initViewXsb(List<Loan> productDatesXsb) {
	// Only the first novice loan is drawn; its id becomes the target of the novice card tap.
	Loan loan = productDatesXsb.get(0);
	newBiaoId = loan.id;
	String title = loan.getTitle();
	main_title_new.setText(title);
	main_shouyi.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
	if (loan.getLoanRequest().isBid()){
		main_logo_yu.setVisibility(View.VISIBLE);
	}else {
		main_logo_yu.setVisibility(View.GONE);
	}
	if (loan.getDuration().days == 0) {//标的时候的天数
		mian_time.setText("  " + String.format(getActivity().getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
		mian_time_danwei.setText("个月");
	} else {
		mian_time.setText("  " + String.format(getActivity().getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
		mian_time_danwei.setText("天");
	}
	if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())){
		main_status_new.setVisibility(View.GONE);
	}
	// Available amount is formatted with thousands separators into the product_canpayprice string.
	mian_ketou.setText(String.format(getActivity().getString(R.string.product_canpayprice), GetTransInformation.getSeperateWithFloatAmount(loan.getBalance()
			.doubleValue())));//可投金额
	/*时间*/
	if ("SCHEDULED".equals(loan.getStatus()) ) {
		//预告期倒计时
		openTimenew = loan.getTimeOpen();
		serverTimenew = loan.getServerDate();
		main_daojivalue.setVisibility(View.VISIBLE);
		main_status_new.setVisibility(View.VISIBLE);
		Log.i("SSSDSDWERER", "timeeee");
		Message msg = Message.obtain();
		msg.what = 3;
		mHandler.sendMessage(msg);
	} else {
		main_status_new.setVisibility(View.GONE);
		main_daojivalue.setVisibility(View.GONE);
	}
	listActiviyNew = loan.getActivityList();

	/**
	 *
	 *    含有加息和卡券的处理
	 * */
	if (listActiviyNew!=null) {
		if (listActiviyNew.size() > 0) {
			for (int i = 0; i < listActiviyNew.size(); i++) {
				listGiftsNew = (List<Map<String, Object>>) listActiviyNew.get(i).get("gifts");
				if (listGiftsNew != null) {
					if (listGiftsNew.size() > 0) {
						for (int j = 0; j < listGiftsNew.size(); j++) {
							// 1.加息 2.优惠劵

							String type = (String) listGiftsNew.get(j).get("type");
							if (("INTEREST_RATES").equals(type)) {//加息
								interestRateGiftCount += 1;
								String jiaxiHd = (String) listGiftsNew.get(j).get("content");
								double jiaxiHdong = Double.parseDouble(jiaxiHd);
								double jiaxi = jiaxiHdong + jiaxiAll;
								interest_rates = jiaxi +"";
								Log.i("Inter", "interest_rates==" + interest_rates);

								if (!"SCHEDULED".equals(loan.getStatus()) && !"OPENED".equals(loan.getStatus())) {
									main_logo_xi.setVisibility(View.VISIBLE);
									main_jiahao.setVisibility(View.GONE);
									main_bfh.setVisibility(View.GONE);
									main_rateJia.setVisibility(View.GONE);
									main_rateJia.setText(jiaxiHdong+"");
								}else {
									main_logo_xi.setVisibility(View.VISIBLE);
									main_jiahao.setVisibility(View.VISIBLE);
									main_bfh.setVisibility(View.VISIBLE);
									main_rateJia.setVisibility(View.VISIBLE);
									main_rateJia.setText(interest_rates);
								}
							} else if (("CASH").equals(type) || ("INTEREST").equals(type) || ("PRINCIPAL").equals(type) || ("REBATE").equals(type)) {//优惠券
								main_logo_quan.setVisibility(View.VISIBLE);
								if (jiaxiAll >0){
									if ("SCHEDULED".equals(loan.getStatus()) || "OPENED".equals(loan.getStatus())) {
										main_jiahao.setVisibility(View.VISIBLE);
										main_bfh.setVisibility(View.VISIBLE);
										main_rateJia.setVisibility(View.VISIBLE);
										main_rateJia.setText(jiaxiAll+"");
									}else {
										main_jiahao.setVisibility(View.GONE);
										main_bfh.setVisibility(View.GONE);
										main_rateJia.setVisibility(View.GONE);
										main_logo_xi.setVisibility(View.GONE);
										main_logo_quan.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
		}else {
			if (jiaxiAll >0){
				if ("SCHEDULED".equals(loan.getStatus()) || "OPENED".equals(loan.getStatus())) {
					main_jiahao.setVisibility(View.VISIBLE);
					main_bfh.setVisibility(View.VISIBLE);
					main_rateJia.setVisibility(View.VISIBLE);
					main_rateJia.setText(jiaxiAll+"");
				}else {
					main_jiahao.setVisibility(View.GONE);
					main_bfh.setVisibility(View.GONE);
					main_rateJia.setVisibility(View.GONE);
					main_logo_xi.setVisibility(View.GONE);
					main_logo_quan.setVisibility(View.GONE);
				}
			}else {
				main_jiahao.setVisibility(View.GONE);
				main_bfh.setVisibility(View.GONE);
				main_rateJia.setVisibility(View.GONE);
				main_logo_xi.setVisibility(View.GONE);
				main_logo_quan.setVisibility(View.GONE);
			}
		}
	}else {
		if (jiaxiAll >0){
			if ("SCHEDULED".equals(loan.getStatus()) || "OPENED".equals(loan.getStatus())) {
				main_jiahao.setVisibility(View.VISIBLE);
				main_bfh.setVisibility(View.VISIBLE);
				main_rateJia.setVisibility(View.VISIBLE);
				main_rateJia.setText(jiaxiAll+"");
			}else {
				main_jiahao.setVisibility(View.GONE);
				main_bfh.setVisibility(View.GONE);
				main_rateJia.setVisibility(View.GONE);
				main_logo_xi.setVisibility(View.GONE);
				main_logo_quan.setVisibility(View.GONE);
			}
		}else {
			main_jiahao.setVisibility(View.GONE);
			main_bfh.setVisibility(View.GONE);
			main_rateJia.setVisibility(View.GONE);
			main_logo_xi.setVisibility(View.GONE);
			main_logo_quan.setVisibility(View.GONE);
		}
	}
	// The repayment label comes from StatusString here, not from the fixed mapping used in
	// getMianBiao.
	mian_method.setText(StatusString.getRepaymentMode(loan.getLoanRequest()
			.getMethod()));
}

/**
 *
 *   项目集的滚动
 * */
private void getXiangmuj(boolean isShowDialog,int pagexmj) {
	if (isShowDialog) {
		activity.showProgress("");
	}
	// The page number is passed to the request, and the home screen asks for page 1.
	XiangmuPageRequestMain request = new XiangmuPageRequestMain(pagexmj, XiangmujResponse.class);
	// Bounds are today's 00:00:00 and 23:59:59 as parsed by DealDate, sent as epoch-millisecond
	// strings to limit results to items opening today.
	String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
	String startDate = nowDate + " 00:00:00";
	String endDate = nowDate + " 23:59:59";
	Date date_start = DealDate.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss");
	Date date_end = DealDate.stringToDate(endDate, "yyyy-MM-dd HH:mm:ss");
	String long_start = String.valueOf(date_start.getTime());
	String long_end = String.valueOf(date_end.getTime());
	Log.e("CHOOSEDATE",long_start + "  " + long_end );
	Map<String,Object> params = new HashMap<>();
	params.put("timeOpenFrom", long_start);//大于
	params.put("timeOpenTo", long_end);//小于
	// Asks the server to list newcomer items first.
	params.put("newbeeInFront", "true");
	request.addParams(params);
	request.setListener(new Response.Listener<XiangmujResponse>() {
		@Override
		public void onResponse(XiangmujResponse response) {
			if (response != null) {
				// Only a non-empty page replaces XmjDates; the adapter gets jiaxiAll along with
				// the rows.
				if (!ObjectUtils.listIsNull(response.getResults())) {
					XmjDates.clear();
					if (response.getResults().size() < 10) {
					}
					XmjDates.addAll(response.getResults());
					recycleAdapterxmj.setDatas(XmjDates,jiaxiAll);
					recycleAdapterxmj.notifyDataSetChanged();
				}
			}
			// The progress dialog is closed even when the page was empty.
			activity.cancelProgress();
		}
	});
	request.setErrorlistener(new GlobalWlanErrorListener(activity) {
		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			setWlanFalseMessage(MainFragment.this.getString(R.string.netlong));
		}
	});
	activity.volleyHttpClient.doNetTask(1, request, false,false);
}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the one-second ticks so no more messages reach mHandler from this timer.
		if (timer != null) {
			timer.cancel();
		}
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		if (refreshReceiver != null)
			broadcastManager.unregisterReceiver(refreshReceiver);
	}

	/**
	 * Scratch lists that initViewXsb overwrites on each redraw.
	 */
	List<Map<String, Object>> listActiviyNew = new ArrayList<>();//优惠券
	List<Map<String, Object>> listGiftsNew = new ArrayList<>();
	/**
	 * productDates holds the full hot list from getProduct and productDatesXsb the novice loans;
	 * both are cleared and refilled only when a non-empty hot list arrives.
	 */
	private List<Loan> productDates = new ArrayList<>();
	private List<Loan> productDatesXsb = new ArrayList<>();
	//判断标的是否可投
	public void IsCan(String loanId) {
		// The reply is JSON with a boolean success and an error list; true opens the loan detail
		// screen, false shows the first error message. A missing success value or an empty error
		// list on refusal ends the callback with an exception.
		PLoanisCanRequest request = new PLoanisCanRequest(loanId, BaseActivity.preferenceStorageService.getUserId(),String.class);
		request.setListener(new GlobalListener<String>(getActivity()) {
			@Override
			public void onResponse(String response) {
				Map<String, Object> mapDate = new HashMap<>();
				List<Map<String, Object>> ListDate = new ArrayList<>();
				Gson gson = new Gson();
				mapDate = gson.fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
				boolean isCan= (boolean) mapDate.get("success");
				ListDate = (List<Map<String, Object>>) mapDate.get("error");
				if (isCan) ProductDetailActivity.startAc(getActivity(), loanId);
				else {
					String mess=(String) ListDate.get(0).get("message");
					Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT).show();
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The same IOException text treated as a lost login elsewhere opens the login
				// dialog here; any other error shows a generic toast.
				if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					Toast.makeText(activity, "获取数据出错", Toast.LENGTH_SHORT).show();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(7, request, false, false);
	}
	//判断项目集是否可投
	public void IsCanX(String loanId) {
		// Same success/error check as IsCan, but through LoanisCanRequest, opening the project-set
		// detail screen when allowed.
		LoanisCanRequest request = new LoanisCanRequest(loanId, BaseActivity.preferenceStorageService.getUserId(),String.class);
		request.setListener(new GlobalListener<String>(activity) {
			@Override
			public void onResponse(String response) {
				Map<String, Object> mapDate = new HashMap<>();
				List<Map<String, Object>> ListDate = new ArrayList<>();
				Gson gson = new Gson();
				mapDate = gson.fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
				boolean isCan= (boolean) mapDate.get("success");
				ListDate = (List<Map<String, Object>>) mapDate.get("error");
				if (isCan) XmjProductDetailActivity.startAc(activity, loanId);
				else {
					String mess=(String) ListDate.get(0).get("message");
					Toast.makeText(activity, mess, Toast.LENGTH_SHORT).show();
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					Toast.makeText(activity, "获取数据出错", Toast.LENGTH_SHORT).show();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(6, request, false, false);
	}

	//判断乐转活产品是否可投
	public void IsCanL(String loanId) {
		// Uses the same request class as IsCanX; only the screen it opens, the plan detail screen,
		// differs.
		LoanisCanRequest request = new LoanisCanRequest(loanId, BaseActivity.preferenceStorageService.getUserId(),String.class);
		request.setListener(new GlobalListener<String>(activity) {
			@Override
			public void onResponse(String response) {
				Map<String, Object> mapDate = new HashMap<>();
				List<Map<String, Object>> ListDate = new ArrayList<>();
				Gson gson = new Gson();
				mapDate = gson.fromJson(response, new TypeToken<Map<String, Object>>() {}.getType());
				boolean isCan= (boolean) mapDate.get("success");
				ListDate = (List<Map<String, Object>>) mapDate.get("error");
				if (isCan) LcPlanProductDetailActivity.startAc(activity, loanId);
				else {
					String mess=(String) ListDate.get(0).get("message");
					Toast.makeText(activity, mess, Toast.LENGTH_SHORT).show();
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
					BaseActivity.showLoginDialog2(getActivity());
				} else {
					Toast.makeText(activity, "获取数据出错", Toast.LENGTH_SHORT).show();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(6, request, false, false);
	}

}
