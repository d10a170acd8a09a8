/*
 * Shows the logged-in user's account summary, including total assets, accumulated earnings,
 * available balance, pending collections, coupon count, rate-addition level and questionnaire
 * level, and sends taps on its rows to the matching account screens. The data comes from
 * independent Volley requests sent through the host's volleyHttpClient. getMyFund and getInvest
 * each set a finish flag and call initView, which paints the money figures only once both flags
 * are set. A local broadcast receiver, registered when the view is created and unregistered in
 * onDestroy, turns refresh actions into reload calls. Taps on recharge, withdraw and card run a
 * chain: a user-info request, then a card-list request, then a launch of the target activity, or a
 * fallback screen or dialog when the card or payment password is not set up.
 */
package com.velrolin.zhengqi.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.StaticsInvestRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.model.StaticsInvest;
import com.velrolin.model.UserFund;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.AccountSafeActivity;
import com.velrolin.zhengqi.activity.AuthActivity;
import com.velrolin.zhengqi.activity.CountStuatusActivity;
import com.velrolin.zhengqi.activity.ForgetTradePasswordActivity;
import com.velrolin.zhengqi.activity.InvestHelperActivity;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.MyCardActivity;
import com.velrolin.zhengqi.activity.MyCouponActivity;
import com.velrolin.zhengqi.activity.MyTradeRecordActivity;
import com.velrolin.zhengqi.activity.NotificationActivity;
import com.velrolin.zhengqi.activity.OpenActivity;
import com.velrolin.zhengqi.activity.RechargeDrawActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.entity.WaitRepayment;
import com.velrolin.zhengqi.event.request.CouponsRequest;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.QuestopnRequest;
import com.velrolin.zhengqi.event.request.RepaymentRequestMine;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.CouponsResponse;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.MyRepayResponse;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyBackMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyassetActivity;
import com.velrolin.zhengqi.minecenter.activity.SetingActivity;
import com.velrolin.zhengqi.model.MebemShip;
import com.velrolin.zhengqi.model.QuestionModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the pull-to-refresh listener and the single click handler for every tappable row
 * bound in findView.
 */
public class MineFragment extends BaseFragment implements
		OnRefreshListener, OnClickListener {
	/**
	 * Broadcast action strings matched by the receiver built in register(); other screens send
	 * them through LocalBroadcastManager to make this page reload parts of its data.
	 */
	public static final String REFRESHACTION = "REFRESH_ACTION";
	public static final String REFRESHACTIONTEST = "REFRESHACTIONTEST";
	public static final String FUND_REFRESH_ACTION_ = "INTENT.FUND.REFRESH.ACTION";
	public static final String REFRESH_ACTION = "intent.action.refreshmyaccountmanageractivity";
	public static final String REFRESH_MYCARD_ACTION = "intent.action.refresh.mycard.myaccountmanageractivity";
	public static final String REFRESH_MYFUND_ACTION = "intent.action.refresh.myfund.myaccountmanageractivity";
	public static final String REFRESHACTION_ = "REFRESH_ACTION_";
	/**
	 * The host activity, assigned in both onCreate and onCreateView. The cast means the fragment
	 * only works inside MainActivity. Most requests, dialogs and preference reads go through it.
	 */
	private MainActivity activity;
	private RelativeLayout lin_detail, lin_investment, lin_payment, lin_red,
			lin_card, lin_invit, lin_safe, lin_help, rel_r1, rel_l1;
	RelativeLayout money_Rel;
	private TextView tv_back_sum, tv_CumulativeMoneyview,tv_AvailableMoney,tv_TotalMoney, hongbao_sum;
	private ImageView iv_left;
	private Button iv_right;
	/**
	 * A snapshot of the stored user id, refreshed in onCreateView and in checkAuth; most request
	 * methods read the id again from preferences instead of using this field.
	 */
	private String userId = "";
	/**
	 * When isre is true, the REFRESH_ACTION broadcast has just run onRefresh, so the next
	 * isOnfresh call skips its own refresh once and clears the flag.
	 */
	private boolean isSetting, isBanding, isre = false;
	private TextView tv_title, vaule_daishou,MyTouziQuestion,questionTag;
	/**
	 * Set by getMyFund's response. getMyCard(int) needs it to be non-null because it passes the
	 * available amount to the recharge and withdraw screen.
	 */
	public UserFund myFund;
	private FundAccount rechargeAccount, drawAccount;
	/**
	 * The gates for initView; each one is set in both the success and the error callback of its
	 * request. Neither flag is cleared anywhere here, so after the first pair arrives every later
	 * fund or invest response repaints on its own.
	 */
	private boolean isUserFundFinish, isInvestFinish;
	private SwipeRefreshLayout swipeRefreshLayout;
	private StaticsInvest invest;
	/**
	 * The card lookups always set both flags to the same value and store the same default account
	 * in rechargeAccount and drawAccount.
	 */
	private boolean haveRechargeCard, haveDrawCard;
	/**
	 * The primary card number taken from the last getUserInfo response; setPassWord sends it, and
	 * it stays null until such a response with card data arrives.
	 */
	private String cardNbr;
	/**
	 * Reset to false at the start of each user-info request and set to true only when the response
	 * carries both a name and an id number.
	 */
	public Boolean userIdAuth;
	/**
	 * Static, so it is shared by every instance of this fragment. viewShowBank rebuilds it when
	 * its owner activity differs, getUserInfo sets it to null, and onRefresh dismisses it.
	 */
	public static Dialog selectorDialog;
	private LinearLayout question;
	RelativeLayout rel_get,rel_jiaxi,rel_change;
	PrompfDialog checkDialog;
	private TextView jiaxi_vaule_friend,jiaxitotal,jiaxi_vaule2,jiaxi_vauleT;
	/**
	 * Static and built only once by viewShowQuestion, then reused on every later call.
	 */
	public static Dialog questionDialog;
	/**
	 * Filled from the user-info response only when getAcctpwd() is true.
	 */
	String rank = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Assigned again here because the view and the receiver callbacks below both depend on the
		// host.
		activity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.minenew, container, false);
		userId = BaseActivity.preferenceStorageService.getUserId();
		isSetting = false;
		isBanding = false;
		// Views must be bound before register(), because any broadcast handler can touch them
		// right away.
		findView(view);
		register();
		// Opens the analytics page session; onHiddenChanged later ends and restarts it as the tab
		// is hidden and shown.
		MobclickAgent.onPageStart((getClass().getName()));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only fund, invest and questionnaire data load here; user info, coupons and rate
		// additions wait for a refresh path such as onRefresh or checkS.
		super.onActivityCreated(savedInstanceState);
		if (BaseActivity.preferenceStorageService.isLogin()) {
			getMyFund();
			getInvest();
			getQuestion();
		}
	}

	/**
	 * When logged in, fires five reloads at once. Otherwise it opens the login screen and requests
	 * nothing.
	 */
	public  void checkS(){
		if (BaseActivity.preferenceStorageService.isLogin()) {
			getMyFund();
			getInvest();
			getUserInfo(true);
			getsumAllCoupons();
			getJiaxi();
		}else{
			Intent intent = new Intent();
			intent.setClass(getContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Loads the risk-questionnaire result and shows the level's type name under the user name, or
	 * hides it.
	 */
	public void getQuestion(){
		String userId = activity.preferenceStorageService.getUserId();
		QuestopnRequest request = new QuestopnRequest(userId, QuestionModel.class);
		request.setListener(new GlobalListener<QuestionModel>(activity) {
			@Override
			public void onResponse(QuestionModel response) {
				super.onResponse(response);
				// This response may be the last one of a refresh round to come back, so it also
				// stops the pull-to-refresh spinner.
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}
				if(response != null){
					String rank = response.getRank();
					Log.i("RTEYDBX","rank=="+rank);
					// Rank "0" hides all three questionnaire views. Any other rank shows the type
					// name in MyTouziQuestion, while the question row and its tag stay hidden in
					// both cases.
					if("0".equals(rank)){
						question.setVisibility(View.GONE);
						questionTag.setVisibility(View.GONE);
						MyTouziQuestion.setVisibility(View.GONE);
					}else{
						Log.i("RTEYDBX","response.getTypeName()=="+response.getTypeName());
						question.setVisibility(View.GONE);
						questionTag.setVisibility(View.GONE);
						MyTouziQuestion.setVisibility(View.VISIBLE);
						MyTouziQuestion.setText(response.getTypeName());
					}

				}else{
					// A null body is treated as a failed load: the row stays hidden and a toast is
					// shown.
					question.setVisibility(View.GONE);
					activity.showSystemToast("获取问卷信息失败");
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// On a network error the row is hidden and the base listener's handling runs
				// first.
				question.setVisibility(View.GONE);
				activity.showSystemToast("网络连接错误，请重试");
			}
		});
		activity.volleyHttpClient.doNetTask(2, request,
				false,false);
	}
	/**
	 * Binds every view the fragment updates and registers this fragment as click listener on
	 * seventeen views. The title view has no case in onClick, so a tap on it reaches default and
	 * does nothing.
	 */
	private void findView(View view) {

		rel_jiaxi = (RelativeLayout)view.findViewById(R.id.zhuanshuRel);
		rel_get = (RelativeLayout)view.findViewById(R.id.tixian);
		money_Rel = (RelativeLayout)view.findViewById(R.id.totalmoney);
		rel_change = (RelativeLayout)view.findViewById(R.id.chongzhi);
		tv_CumulativeMoneyview =(TextView) view.findViewById(R.id.leiji_shouyi);
		tv_AvailableMoney = (TextView) view.findViewById(R.id.yue_keyong);
		tv_TotalMoney=(TextView) view.findViewById(R.id.total_money);
		tv_back_sum = (TextView) view.findViewById(R.id.invist_two);
		vaule_daishou = (TextView) view.findViewById(R.id.vaule_daishou);
		hongbao_sum = (TextView) view.findViewById(R.id.hongbao_sum);
		MyTouziQuestion = (TextView) view.findViewById(R.id.MynameQuestion);
		questionTag = (TextView) view.findViewById(R.id.questionTag);
		question = (LinearLayout) view.findViewById(R.id.question);
		// Hidden from the start, so the questionnaire row never shows before getQuestion decides
		// what to display.
		question.setVisibility(View.GONE);
		jiaxi_vaule2 = (TextView)view.findViewById(R.id.jiaxi_vaule2);
		jiaxi_vauleT = (TextView)view.findViewById(R.id.jiaxi_vaule);
		jiaxi_vaule_friend = (TextView)view.findViewById(R.id.jiaxi_vaule_friend);
		jiaxitotal = (TextView)view.findViewById(R.id.jiaxitotal);
		iv_left = (ImageView) view.findViewById(R.id.btn_tip1);
		rel_l1 = (RelativeLayout) view.findViewById(R.id.Rel_l1);
		rel_r1 = (RelativeLayout) view.findViewById(R.id.Rel_r1);
		iv_right = (Button) view.findViewById(R.id.img_right1);
		tv_title = (TextView) view.findViewById(R.id.Myname);
		lin_investment = (RelativeLayout) view.findViewById(R.id.rel_invist);
		lin_payment = (RelativeLayout) view.findViewById(R.id.rel_back);
		lin_detail = (RelativeLayout) view.findViewById(R.id.money_detail);
		lin_red = (RelativeLayout) view.findViewById(R.id.rel_red);
		lin_invit = (RelativeLayout) view.findViewById(R.id.rel_yaoqing);
		lin_safe = (RelativeLayout) view.findViewById(R.id.rel_person);
		lin_card = (RelativeLayout) view.findViewById(R.id.rel_card);
		lin_help = (RelativeLayout) view.findViewById(R.id.rel_help);

		lin_investment.setOnClickListener(this);
		lin_help.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		rel_l1.setOnClickListener(this);
		rel_r1.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		lin_payment.setOnClickListener(this);
		lin_detail.setOnClickListener(this);
		money_Rel.setOnClickListener(this);
		lin_red.setOnClickListener(this);
		lin_invit.setOnClickListener(this);
		lin_safe.setOnClickListener(this);
		lin_card.setOnClickListener(this);
		rel_get.setOnClickListener(this);
		rel_jiaxi.setOnClickListener(this);
		rel_change.setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		// The spinner cycles through the four framework colors in the order given.
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Repaints the money figures from invest and myFund, but only after both getInvest and
	 * getMyFund have reported back, whether with data or with an error.
	 */
	private void initView() {
		if (isUserFundFinish && isInvestFinish) {
			if (swipeRefreshLayout != null) {
				// Whichever of the two requests finishes second ends the refresh spinner here.
				swipeRefreshLayout.setRefreshing(false);
			}
			if (invest != null) {
				// Accumulated earnings are the sum of invest interest, coupon money and membership
				// money. For example, 120.5 + 10 + 4.5 = 135.0 is passed to the formatter.
				double AllInterest =invest.getInvestInterestAmount()+invest.getcouponMoney()+invest.getmemshipMoney();
				// The formatter can return null, and in that case a dash placeholder is shown
				// instead of the word null.
				if(GetTransInformation.getSeperateWithFloatAmount(AllInterest) != null){
					tv_CumulativeMoneyview.setText(GetTransInformation.getSeperateWithFloatAmount(AllInterest));
				}else{
					tv_CumulativeMoneyview.setText("----");
				}
				double total = invest.getAssetAmount();
				String totalAmount = GetTransInformation.getSeperateWithFloatAmount(total);
				tv_TotalMoney.setText("总资产 : "+totalAmount+"元");
				// The pending-collection figure adds outstanding principal and outstanding
				// interest. For example, 10000 + 250 shows as 10250 after formatting.
				double dueInAmountf =  invest.getoutstandingPrincipal();
				double interestf = invest.getoutstandingInterest();
				double money = dueInAmountf + interestf ;
				String moneyS = GetTransInformation.getSeperateWithFloatAmount(money);
				vaule_daishou.setText("待收"+moneyS+"元");
				// Shows today's repayment count from the statistics; getsumBackMoney can overwrite
				// this same view with its own count.
				tv_back_sum.setText(""+invest.getTodayRepay());
			}

			// A null fund leaves the previous balance text in place; invest and fund are checked
			// separately, so one can paint without the other.
			if (myFund != null) {
				if(GetTransInformation.getSeperateWithFloatAmount(myFund.getAvailableAmount()) != null){
					tv_AvailableMoney.setText(GetTransInformation.getSeperateWithFloatAmount(myFund.getAvailableAmount()));
				}else{
					tv_AvailableMoney.setText("----");
				}

			}
			initListener();
		}
	}

	private void initListener() {

	}

	@Override
	public void onResume() {
		super.onResume();
		if (activity.preferenceStorageService.isLogin()
				&& !TextUtils.isEmpty(activity.preferenceStorageService
						.getUsername(activity.preferenceStorageService
								.getUserId())))
			if ("".equals(activity.preferenceStorageService.getUsername(activity.preferenceStorageService
					.getUserId()))) {
				tv_title.setText(activity.preferenceStorageService
						.getMobile());
			} else {
				tv_title.setText(activity.preferenceStorageService
						.getUsername(activity.preferenceStorageService
								.getUserId()));
			}
		else if (activity.preferenceStorageService.isLogin()) {
			tv_title.setText(activity.preferenceStorageService
					.getMobile());
		} else {
			tv_title.setText("我的");
		}
		// The auth check runs only when this fragment's tab is the one selected in the host's tab
		// group.
		if(activity.rg_tab.getCheckedRadioButtonId()==R.id.rb_tab_mine){
			checkAuth();
		}
	}

	@Override
	public void onDestroy() {
		// refreshReceiver is created in onCreateView, so the null check covers a fragment
		// destroyed before its view was ever built.
		super.onDestroy();
		if (refreshReceiver != null)
			broadcastManager.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set this early so that any code running before onCreateView already has the host.
		activity = (MainActivity) getActivity();
	}

	private LocalBroadcastManager broadcastManager;
	public BroadcastReceiver refreshReceiver;

	/**
	 * Creates the receiver and registers it for six actions on the local broadcast manager;
	 * onDestroy removes it.
	 */
	public void register() {
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESHACTION_);
		intentFilter.addAction(REFRESHACTION);
		intentFilter.addAction(FUND_REFRESH_ACTION_);
		intentFilter.addAction(REFRESH_ACTION);
		intentFilter.addAction(REFRESH_MYCARD_ACTION);
		intentFilter.addAction(REFRESH_MYFUND_ACTION);
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only intents that match the filter reach this receiver, so action is always one
				// of the registered strings.
				String action = intent.getAction();
				Log.i("AAAA", "Mine__action==" + action);
				// After a login the login dialog is closed if it is still showing, then the auth
				// check runs.
				if (REFRESHACTION.equals(action)) {
					if (activity.loginDialog != null
							&& activity.loginDialog.isShowing()) {
						activity.loginDialog.dismiss();
					}
					checkAuth();
				} else if (REFRESHACTIONTEST.equals(action)) {
					checkAuth();
					getMyFund();
					getInvest();
				} else if (REFRESHACTION_.equals(action)) {
					if (activity.loginDialog != null
							&& activity.loginDialog.isShowing()) {
						activity.loginDialog.dismiss();
					}
					checkAuth();
					getInformation(true);
				}else if (FUND_REFRESH_ACTION_.equals(action)) {
					if (activity.loginDialog != null
							&& activity.loginDialog.isShowing()) {
						activity.loginDialog.dismiss();
					}
					getInformation(true);
				} else if(action.equals(REFRESH_ACTION)){
					// isre is set after onRefresh so that the next isOnfresh call does not reload
					// the same data again.
					onRefresh();
					isre = true;
				}else if(action.equals(REFRESH_MYCARD_ACTION)){
					// Only updates the card flags and the stored accounts; when a card is found it
					// also repaints and reloads the questionnaire.
					getMyCard(false);
				}else if(action.equals(REFRESH_MYFUND_ACTION)){
					getMyFund();
				}
				}


		};
		broadcastManager.registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Always reloads user info and the questionnaire. Fund, invest, coupon and rate data reload
	 * only when isRefresh is true or when the fund or invest data is still missing; every caller
	 * here passes true.
	 */
	public void getInformation(boolean isRefresh) {
		Log.i("SSSSDDD", "TTTTDDD");
		getUserInfo(true);
		getQuestion();
		if (isRefresh || myFund == null || invest == null) {
			getMyFund();
			getInvest();
			getsumAllCoupons();
			getJiaxi();
		}
	}
	//获取加息信息
	public void getJiaxi(){
		JiaxiRequest request = new JiaxiRequest(BaseActivity.preferenceStorageService.getUserId(),JiaxiResponse.class);
		request.setListener(new Response.Listener<JiaxiResponse>() {
			@Override
			public void onResponse(JiaxiResponse response) {
				if(response != null){
					List<MebemShip> data = new ArrayList<>();
					List<MebemShip> listMeb = response.getData();
					double empadd = 0;
					String groupName = null;
					// Each matching entry adds its rate multiplied by 100. For example, 0.005 and
					// 0.01 give 0.5 + 1.0 = 1.5, shown as "1.5%". When several entries match,
					// groupName keeps the last one's level name.
					for (MebemShip listM : listMeb) {
						String MembershipType = listM.getMembershipType();
						if ("INNER_EMP".equals(MembershipType)) {
							empadd =  empadd + (listM.getProfitRateAddition().doubleValue()*100);
							Log.i("JIAXI","empadd=="+empadd);
							 groupName = listM.getLevel().getName();
						}
					}
					// A total of zero, whether from no matching entries or from zero rates, hides
					// the level label and shows the apply prompt.
					if(empadd == 0) {
						jiaxi_vauleT.setVisibility(View.GONE);
						jiaxi_vaule2.setText("暂无加息,立即申请");
					}else {
						jiaxi_vauleT.setVisibility(View.VISIBLE);
						jiaxi_vauleT.setText(groupName);
						jiaxi_vaule2.setText(empadd+"%");
					 }
				}else{
					jiaxi_vauleT.setVisibility(View.GONE);
					jiaxi_vaule2.setText("暂无加息,立即申请");
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a failed request only the value text changes; the level label keeps whatever
				// visibility it had before.
				jiaxi_vaule2.setText("获取出错");
			}
		});
		activity.volleyHttpClient.doNetTask(2, request,
				false, false);
	}

	//获取所有红包,加息券
	public void getsumAllCoupons(){
		CouponsRequest request = new CouponsRequest(BaseActivity.preferenceStorageService.getUserId(),CouponsResponse.class);
		request.setListener(new Response.Listener<CouponsResponse>() {
			@Override
			public void onResponse(CouponsResponse response) {
				if(response != null){
					String sumCoupons = response.getData();
					Log.i("AllCoupons","sumCoupons=="+sumCoupons);
						hongbao_sum.setText(sumCoupons);
				}else{
					hongbao_sum.setText("--");
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hongbao_sum.setText("--");
			}
		});
		activity.volleyHttpClient.doNetTask(2, request,
				false, false);
	}

	/**
	 * Shows the repay count of the first result returned by the repayment query; the progress
	 * dialog is closed only when the caller asked for one.
	 */
	public void getsumBackMoney(final boolean isShowDialog){
		RepaymentRequestMine request = new RepaymentRequestMine(BaseActivity.preferenceStorageService.getUserId(),"","/1/6",MyRepayResponse.class);
		request.setListener(new Response.Listener<MyRepayResponse>() {
			@Override
			public void onResponse(MyRepayResponse response) {
				if (isShowDialog) {
					activity.cancelProgress();
				}
				if (response != null) {
					// A count is shown only for a successful response with a non-empty result
					// list. Otherwise the text becomes "0", and a null response leaves the view
					// unchanged.
					if (response.isSuccess() && response.getData().getResults()!=null && !ObjectUtils.listIsNull(response.getData().getResults())) {
						List<WaitRepayment> 	repayment_list_xin   = new ArrayList<>();
						repayment_list_xin.addAll(response.getData()
								.getResults());
						WaitRepayment  repayment = repayment_list_xin.get(0);
						tv_back_sum.setText(""+repayment.getRepaySum());
						Log.i("DateUtilsss",repayment.getRepaySum()+"笔数量");
					} else {
						tv_back_sum.setText("0");
					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShowDialog) {
					activity.cancelProgress();
				}
				// A network failure shows a dash placeholder instead of a count.
				tv_back_sum.setText("--");
			}
		});
		activity.volleyHttpClient.doNetTask(2, request,
				false, isShowDialog);

	}
	/**
	 * Loads the invest statistics into invest and marks its half of the initView gate as done.
	 */
	private void getInvest() {
		String userId = activity.preferenceStorageService.getUserId();
		StaticsInvestRequest request = new StaticsInvestRequest(userId);
		request.setListener(new Listener<StaticsInvest>() {
			@Override
			public void onResponse(StaticsInvest response) {
				// The flag is set before the null check, so a null body still lets initView paint
				// the fund half when that half is ready.
				isInvestFinish = true;
				Log.i("CBBBBBB", "getInvest");
				if (response != null) {
					// The checked result replaces invest only for a non-null body; a null body
					// keeps the last good statistics.
					StaticsInvest checkedInvest = (StaticsInvest) ObjectUtils.isEmpty(
							response, StaticsInvest.class);
					invest = checkedInvest;
				} else {
					activity.showSystemToast("获取信息失败");
				}
				initView();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path also sets the flag and calls initView, so the fund data can still
				// paint when only this request fails.
				super.onErrorResponse(error);
				isInvestFinish = true;
				initView();
				setWlanFalseMessage("网络连接异常，请稍后重试");
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,
				true);
	}

	/**
	 * Loads the user's fund into myFund and marks the other half of the initView gate; it mirrors
	 * getInvest step for step.
	 */
	public void getMyFund() {
		String userId = activity.preferenceStorageService.getUserId();
		UserFundRequest request = new UserFundRequest(userId);
		request.setListener(new Listener<UserFund>() {
			@Override
			public void onResponse(UserFund response) {
				isUserFundFinish = true;
				Log.i("CBBBBBB", "getMyFund");
				if (response != null) {
					myFund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
				} else {
					activity.showSystemToast("获取信息失败");
				}
				initView();
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity){
			@Override
			public void onErrorResponse(VolleyError error) {
				// The flag is set on failure too, so initView never waits on a request that has
				// already failed.
				super.onErrorResponse(error);
				isUserFundFinish = true;
				Log.i("wwweedccc", "getMyFundeeeeee");
				initView();
				setWlanFalseMessage("网络连接异常，请稍后重试");
				swipeRefreshLayout.setRefreshing(false);
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,
				true);
	}

	/**
	 * Runs onRefresh unless a REFRESH_ACTION broadcast has just done so; in that case it only
	 * clears the flag.
	 */
	public void isOnfresh(){
		if(isre){
			isre = false;
		}else{
			onRefresh();
		}
	}
	@Override
	public void onRefresh() {
		Log.i("SSSSDDD", "onRefresh111");

		if (selectorDialog != null) {
			selectorDialog.dismiss();
		}
		if (activity.preferenceStorageService.isLogin()
				&& !TextUtils.isEmpty(activity.preferenceStorageService
						.getUsername(activity.preferenceStorageService
								.getUserId()))) {
			if ("".equals(activity.preferenceStorageService.getUsername(activity.preferenceStorageService
					.getUserId()))) {
				tv_title.setText(activity.preferenceStorageService
						.getMobile());
			} else {
				tv_title.setText(activity.preferenceStorageService
						.getUsername(activity.preferenceStorageService
								.getUserId()));
			}
		} else if (activity.preferenceStorageService.isLogin()) {
			tv_title.setText(activity.preferenceStorageService
					.getMobile());
		} else {
			tv_title.setText("我的");
		}
		// An empty stored user id counts as logged out: the spinner stops and the money and
		// questionnaire views return to placeholders.
		if (!"".equals(BaseActivity.preferenceStorageService.getUserId())) {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(true);
			}
			getInformation(true);
		} else {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			tv_CumulativeMoneyview.setText("--.--");
			tv_TotalMoney.setText("--.--");
			tv_AvailableMoney.setText("--.--");
			question.setVisibility(View.GONE);
			questionTag.setVisibility(View.GONE);
			MyTouziQuestion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_invist:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent = new Intent(activity, MineMoneyActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rel_back:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intentBack = new Intent(activity,
						MyBackMoneyActivity.class);
				startActivity(intentBack);
			}
			break;
		case R.id.btn_tip1:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent = new Intent(activity,
						NotificationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.Rel_l1:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent = new Intent(activity,
						NotificationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.Rel_r1:
			Intent intent = new Intent(activity, SetingActivity.class);
			startActivity(intent);
			break;
		case R.id.img_right1:
			Intent intent1 = new Intent(activity, SetingActivity.class);
			startActivity(intent1);
			break;
		case R.id.zhuanshuRel:
			// Opens the rate-addition page in the in-app web view with mode 3.
			WebViewActivity.startAc(getActivity(),"加息",3,"https://www.lending-platform.example/h5/groupRate","");
			break;
		case R.id.money_detail:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intentDetail = new Intent(activity,
						MyTradeRecordActivity.class);
				startActivity(intentDetail);

			}
			break;
		case R.id.rel_red:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent_Red = new Intent(activity,
						MyCouponActivity.class);
				startActivity(intent_Red);
			}
			break;
		case R.id.rel_yaoqing:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent2 = new Intent(activity, InvitationActivity.class);
				activity.startActivity(intent2);
			}
			break;
		case R.id.rel_help:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intent2 = new Intent(activity, InvestHelperActivity.class);
				activity.startActivity(intent2);
			}
			break;
		case R.id.rel_person:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				Intent intentAccout = new Intent(activity,
						AccountSafeActivity.class);
				activity.startActivity(intentAccout);
			}
			break;
		case R.id.rel_card:
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				activity.showLoginDialog2(activity);
			} else {
				// The card row goes through getUserInfo3, which picks the card screen or a set-up
				// dialog based on the user's card and password state.
				getUserInfo3(false,"Lin_card");
			}
			break;
			case R.id.chongzhi:
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					activity.showLoginDialog2(activity);
				} else {
				// Recharge and withdraw pass their tag through getUserInfo2 and getMyCard2, which
				// turns it into mode 1 or 2 for the recharge and withdraw screen.
				getUserInfo2(false,"RECHARGE");
				}
				break;
			case R.id.tixian:
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					activity.showLoginDialog2(activity);
				} else {
					getUserInfo2(false,"DRAW");
				}
				break;
				case R.id.totalmoney:
					if (!BaseActivity.preferenceStorageService.isLogin()) {
						activity.showLoginDialog2(activity);
					} else {
						// The total-assets row opens the asset screen through gotoMyasset.
						gotoMyasset(v);
					}
					break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			MobclickAgent.onPageStart((getClass().getName()));
		} else {
			MobclickAgent.onPageEnd(getClass().getName());
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	// 未开户时关闭加载框
	public void checkAuth() {
		// Refreshes the cached user id and closes any progress dialog when isKaiHu is false for
		// that user.
		userId = BaseActivity.preferenceStorageService.getUserId();
		if (activity != null
				&& !BaseActivity.preferenceStorageService.isKaiHu(userId)) {
			activity.cancelProgress();
		}

	}
	
	/**
	 * Fetches the user's fund accounts and updates the card flags. The showDialog argument is only
	 * forwarded to doNetTask.
	 */
	private void getMyCard(boolean showDialog) {
		Log.i("ddddff", "是否绑定了卡片");
		String userId = activity.preferenceStorageService.getUserId();
		FundAccountRequest request = new FundAccountRequest(userId, null);
		request.setListener(new GlobalListener<String>(activity) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// The body arrives as a raw JSON string and is parsed here into a list of
				// FundAccount with Gson.
				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> data = new ArrayList<>();
				if (response != null) {
					data = gson.fromJson(response, type);
					if (data != null && data.size() > 0) {
						FundAccount defaultaccount = null;
						// The first account is kept unless a later one is flagged as default, and
						// then the last flagged one wins. For example, [A, B(default), C(default)]
						// picks C, [A(default), B] picks A, and [A, B] picks A.
						for (FundAccount account : data) {
							if (defaultaccount == null) {
								defaultaccount = account;
							} else {
								if (account.isDefaultAccount()) {
									defaultaccount = account;
								}
							}
						}
						
						if (defaultaccount != null) {
							Log.i("ddddff", "已经绑定了卡片");
							haveRechargeCard = true;
							rechargeAccount = defaultaccount;
							haveDrawCard = true;
							drawAccount = defaultaccount;
						} else {
							Log.i("ddddff", "没有绑定了卡片qqq");
							haveRechargeCard = false;
							haveDrawCard = false;
						}
					}else{
						Log.i("ddddff", "没有绑定了卡片111");
						haveRechargeCard = false;
						haveDrawCard = false;
					}
					// A card found here triggers a repaint and a questionnaire reload; when no
					// card is found the flags change and nothing else happens.
					if (haveRechargeCard) {
						initView();
						getQuestion();
					}
				} else {
					// A null body clears both flags, and no repaint or questionnaire reload
					// follows.
					haveRechargeCard = false;
					haveDrawCard = false;
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						setWlanFalseMessage("加载信息失败，请重试");
					}
				});
		activity.volleyHttpClient.doNetTask(6, request,
				false, showDialog);
	}
	
	/**
	 * Runs the same account lookup as getMyCard and then acts on the tag: "RECHARGE" or "DRAW"
	 * goes on to the recharge and withdraw flow, and "Lin_card" opens the card screen.
	 */
	private void getMyCard2(boolean showDialog,String tag) {
		Log.i("ddddff", "是否绑定了卡片");
		String userId = activity.preferenceStorageService.getUserId();
		FundAccountRequest request = new FundAccountRequest(userId, null);
		request.setListener(new GlobalListener<String>(activity) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				Type type = new TypeToken<ArrayList<FundAccount>>() {}.getType();
				Gson gson = new Gson();
				List<FundAccount> data = new ArrayList<>();
				if (response != null) {
					data = gson.fromJson(response, type);
					if (data != null && data.size() > 0) {
						FundAccount defaultaccount = null;
						for (FundAccount account : data) {
							if (defaultaccount == null) {
								defaultaccount = account;
							} else {
								if (account.isDefaultAccount()) {
									defaultaccount = account;
								}
							}
						}
						// The selection rule is the same as in getMyCard, and both flags and both
						// account fields receive the chosen account.
						if (defaultaccount != null) {
							Log.i("ddddff", "已经绑定了卡片");
							haveRechargeCard = true;
							rechargeAccount = defaultaccount;
							haveDrawCard = true;
							drawAccount = defaultaccount;
						} else {
							Log.i("ddddff", "没有绑定了卡片qqq");
							haveRechargeCard = false;
							haveDrawCard = false;
						}
					}else{
						Log.i("ddddff", "没有绑定了卡片111");
						haveRechargeCard = false;
						haveDrawCard = false;
					}
					if (haveRechargeCard) {
						// RECHARGE maps to mode 1 and DRAW to mode 2 in getMyCard(int), which
						// loads the accounts again before it launches the screen.
						if("RECHARGE".equals(tag)){
						getMyCard(1);
						}else if("DRAW".equals(tag)){
						getMyCard(2);
						}else if("Lin_card".equals(tag)){
							//银行卡就进去
							MyCardActivity.startAc(activity,haveRechargeCard,haveDrawCard,rechargeAccount,drawAccount);
						}
					} else {
						// Without a card, the card row still opens the card screen with empty
						// accounts, while recharge and withdraw go to the bind-card activity.
						if("Lin_card".equals(tag)){
							//进去绑卡
							MyCardActivity.startAc(activity,false,false,null,null);
						}else {
							Intent intent = new Intent(activity,com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
							startActivity(intent);
						}
					}
				} else {
					// A null body clears both flags and navigates nowhere, so the tap has no
					// visible result.
					haveRechargeCard = false;
					haveDrawCard = false;
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						setWlanFalseMessage("加载信息失败，请重试");
					}
				});
		activity.volleyHttpClient.doNetTask(6, request,
				false, showDialog);
	}

	// 进入银行卡选择进入流程中 获取银行卡
	private void getMyCard(final int mode) {
		// The screen needs the available balance, so without a loaded fund this shows a toast,
		// starts a fund reload and returns; the user has to tap again once the fund has loaded.
		if (myFund == null) {
			activity.showSystemToast("获取信息失败");
			getMyFund();
			return;
		}
		String userId = activity.preferenceStorageService.getUserId();
		FundAccountRequest request = new FundAccountRequest(userId, null);
		request.setListener(new GlobalListener<String>(activity) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				Type type = new TypeToken<ArrayList<FundAccount>>() {
				}.getType();
				Gson gson = new Gson();
				List<FundAccount> data = new ArrayList<FundAccount>();
				if (response != null) {
					data = gson.fromJson(response, type);
					if (data != null && data.size() > 0) {
						FundAccount defaultaccount = null;
						for (FundAccount account : data) {
							if (defaultaccount == null) {
								defaultaccount = account;
							} else {
								if (account.isDefaultAccount()) {
									defaultaccount = account;
								}
							}
						}
						// The has-card argument is true only when an account was chosen; an empty
						// list, a null parse result and a null body all pass false with no
						// account.
						if (defaultaccount != null) {
							RechargeDrawActivity.startAc(activity, mode, true,myFund.getAvailableAmount(), defaultaccount);
						} else {
							RechargeDrawActivity.startAc(activity, mode, false,myFund.getAvailableAmount(), null);
						}
					} else {
						RechargeDrawActivity.startAc(activity, mode, false,myFund.getAvailableAmount(), null);
					}
				} else {
					RechargeDrawActivity.startAc(activity, mode, false,myFund.getAvailableAmount(), null);
				}

			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(activity) {

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
						setWlanFalseMessage("加载信息失败，请重试");
					}
				});
		activity.volleyHttpClient.doNetTask(6, request,
				false, true);

	}
	/**
	 * Opens the asset detail screen from the host activity; the view argument is not read.
	 */
	public  void gotoMyasset(View v){
		Intent intent = new Intent();
		intent.setClass(activity,MyassetActivity.class);
		activity.startActivity(intent);
	}

	/*********************************** 流程中获取银行卡方法 ******************************************/
	private void checkTradePwdSettingNew(final boolean processFlag) {
		if (processFlag)
			activity.showProgress("验证是否设置交易密码");
		String path = String.format("/user/%1$s/paymentPasswordHasSet",
				activity.preferenceStorageService.getUserId());
		ApiRequest request = new ApiRequest(path, Boolean.class);
		request.setListener(new Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag)
					activity.cancelProgress();

				// A null answer closes only the optional progress dialog and takes no other
				// action.
				if (response != null) {
					// 交易密码已设置
					if (response) {
						activity.cancelProgress();
						getMyCard(false);
					} else {
						initView();
						activity.cancelProgress();
						showCheckDialog(2, activity, "设置交易密码",
								"请您先设置交易密码", "去设置", "关闭");
					}
				}
			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag)
					activity.cancelProgress();
				error.printStackTrace();
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false);
	}
	//进入密码会话过程的
	private void checkTradePwdSettingNew2(final boolean processFlag,final String tag) {
		if (processFlag)
			activity.showProgress("验证是否设置交易密码");
		String path = String.format("/user/%1$s/paymentPasswordHasSet",
				activity.preferenceStorageService.getUserId());
		ApiRequest request = new ApiRequest(path, Boolean.class);
		request.setListener(new Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag)
					activity.cancelProgress();
				if (response) {
					// 交易密码已设置
						activity.cancelProgress();
						getMyCard2(false,tag);
				} else {
                 // 设置修改密码
					ForgetTradePasswordActivity.startAc(activity,1);
				}
			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag)
					activity.cancelProgress();
				error.printStackTrace();
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false);
	}
	/**
	 * Same password check, with a different result: a set password opens the bind-card activity,
	 * and a missing one opens the password screen in mode 1.
	 */
	private void checkTradePwdSetting(final boolean processFlag) {
		if (processFlag)
			activity.showProgress("验证是否设置交易密码");
		String path = String.format("/user/%1$s/paymentPasswordHasSet",
				activity.preferenceStorageService.getUserId());
		ApiRequest request = new ApiRequest(path, Boolean.class);
		request.setListener(new Listener<Boolean>() {
			@Override
			public void onResponse(Boolean response) {
				if (processFlag)
					activity.cancelProgress();
				if (response) {
					com.velrolin.zhengqi.minecenter.activity.BindCardActivity.startAc(activity);
				} else {
					ForgetTradePasswordActivity.startAc(activity,1);
				}
			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (processFlag)
					activity.cancelProgress();
				error.printStackTrace();
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false);
	}
	/**
	 * Builds the prompt dialog on the first call only. Later calls show that same dialog again,
	 * keeping its first tag, title and button texts. On yes, tag 1 opens AuthActivity, tag 2 calls
	 * setPassWord and tag 3 opens BindCardActivity; the dialog closes after each of them.
	 */
	public void showCheckDialog(final int tag, Context context, String titleStr,
			String contentStr, String yesBtnStr, String noBtnStr) {
		if (checkDialog == null) {
		checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
				yesBtnStr, noBtnStr, contentStr, titleStr);
		checkDialog.setCanceledOnTouchOutside(false);
		checkDialog
				.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
					@Override
					public void dismiss() {

					}

					@Override
					public void BtnYesOnClickListener(View v) {
						//去开户
						if (tag == 1) {
							Intent intent = new Intent(activity, AuthActivity.class);
							startActivity(intent);
							//去设置
						} else if (tag == 2) {
							setPassWord(true);
						}else if (tag == 3) {
							Intent intent = new Intent(activity,BindCardActivity.class);
							startActivity(intent);
						}
						checkDialog.dismiss();
					}

					@Override
					public void BtnCancleOnClickListener(View v) {
						checkDialog.dismiss();
					}
				});
		checkDialog.getWindow().setGravity(Gravity.CENTER);
		checkDialog.show();
	}else{
		checkDialog.show();
	}

	}
	/************************************* 获取用户信息 *****************************************/
	private void getUserInfo(final boolean showDialog) {
		// Clearing the shared selector makes the next viewShowBank call build a fresh dialog.
		selectorDialog = null;
		userIdAuth = false;
		if (showDialog) {
			if (activity == null) {
				Log.i("ERETYYACT", "activity == null");
			}
			// showProgress sits in a try block so that a failure there, for example with no host,
			// does not stop the request from being sent.
			try {
				activity.showProgress("加载中");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UserInfoRequest request = new UserInfoRequest(BaseActivity.preferenceStorageService.getUserId(),UserInfoResponse.class);
		request.setListener(new Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog) {
					activity.cancelProgress();
				}
				if (response != null) {
					if (!response.isError()) {
						// The title switches to the real name only when both name and id number
						// are present; otherwise it keeps what onResume or onRefresh set.
						if (response.getUser().name != null
								&& response.getUser().idNumber != null) {
							userIdAuth = true;
							tv_title.setText(response.getUser().name);
						}
					} else {
						activity.showSystemShortToast(response
								.getErrorMessage());
					}
					// Repaints even when the response reports an error, since the fund and invest
					// data may have changed in the meantime.
					initView();
					// Any one of the three card numbers passes this check, but only the primary
					// number is stored, so cardNbr can be null when only the other two are
					// present.
					if (response.getUser().getCardnbr() != null
							|| response.getUser().getCardnbrloan() != null
							|| response.getUser().getCardnbrgua() != null) {
						cardNbr = response.getUser().getCardnbr();
						if (response.getUser().getAcctpwd()) {
							rank = response.getUser().getRank();
							Log.i("QUESTION","rank=="+rank);
							getMyCard(true);
						}
					}
				}

			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (showDialog) {
					activity.cancelProgress();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,false);
	}
	/**
	 * Shows the custody dialog. Tag 1 shows the open-account panel, tag 2 the set-password panel
	 * and tag 3 the bind-card panel.
	 */
	public void viewShowBank(final int tag) {
		// A dialog built earlier for the same activity is only shown again, so a new tag has no
		// effect until getUserInfo clears the dialog.
		if (selectorDialog == null || selectorDialog.getOwnerActivity() != getActivity()) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.cunguan, null);
			selectorDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			selectorDialog.setOwnerActivity(getActivity());
			selectorDialog.setContentView(view);
			LinearLayout linOne = (LinearLayout) view.findViewById(R.id.linone);
			LinearLayout linTwo = (LinearLayout) view.findViewById(R.id.lintwo);
			Button btn_open = (Button) view.findViewById(R.id.btn_open);
			Button btn_sett = (Button) view.findViewById(R.id.btn_settingg);
			Button btn_setcancl = (Button) view.findViewById(R.id.btn_cancelgo);
			ImageView image_t = (ImageView)view.findViewById(R.id.lintwoImage);
			TextView text_t = (TextView)view.findViewById(R.id.lintwoText);
			if(tag == 1){
			   linOne.setVisibility(View.VISIBLE);
			   linTwo.setVisibility(View.GONE);
			}else{
				linOne.setVisibility(View.GONE);
				linTwo.setVisibility(View.VISIBLE);
				if(tag == 2){
					image_t.setImageResource(R.drawable.me_cg_img_pw);
					text_t.setText("您尚未设置电子支付密码");
				}else if (tag == 3){
					image_t.setImageResource(R.drawable.cg_in_icon02);
					text_t.setText("您尚未绑定银行卡");
				}
			}
			btn_setcancl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectorDialog.dismiss();
				}
			});
			// The action button follows the tag that was captured when the dialog was built: tag 2
			// starts setPassWord and tag 3 opens bind-card.
			btn_sett.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				selectorDialog.dismiss();
				  if(tag == 2){
					  setPassWord(true);
				  }else if (tag == 3){
					  Intent intent = new Intent(activity,BindCardActivity.class);
					  startActivity(intent);
				  }
				}
			});
			btn_open.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectorDialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(getActivity(), OpenActivity.class);
					startActivity(intent);
				}
			});
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectorDialog.dismiss();

				}
			});
			selectorDialog.show();
		} else {
			selectorDialog.show();
		}
	}

	/**
	 * Shows the prompt to take the risk questionnaire; its button opens the questionnaire page,
	 * whose address is built from GlobalPhone.yuming.
	 */
	public void viewShowQuestion() {
		if (questionDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pingju, null);
			questionDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			questionDialog.setContentView(view);
			Button btn_question = (Button) view.findViewById(R.id.btn_goquestion);
            btn_question.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
				questionDialog.dismiss();
				WebViewActivity.startAc(activity,"风险承受能力评估问卷",3, GlobalPhone.yuming+".com/h5/disclosure/questionnaire", "");
              }
            });
			questionDialog.show();
		} else {
			questionDialog.show();
		}
	}
	/**
	 * The recharge and withdraw gate. When the user has any card number and an account password,
	 * the tagged card lookup runs; in every other case the account-status screen opens through
	 * Liucheng.
	 */
	private void getUserInfo2(final boolean showDialog,final String tag) {
		userIdAuth = false;
		if (showDialog) {
			activity.showProgress("加载中");
		}
		UserInfoRequest request = new UserInfoRequest(
				BaseActivity.preferenceStorageService.getUserId(),
				UserInfoResponse.class);
		request.setListener(new Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog) {
					activity.cancelProgress();
				}
				if (response != null) {
					if (!response.isError()) {
						if (response.getUser().name != null
								&& response.getUser().idNumber != null) {
							userIdAuth = true;
						}
					} else {
						activity.showSystemShortToast(response
								.getErrorMessage());
					}

					if (response.getUser().getCardnbr() != null
							|| response.getUser().getCardnbrloan() != null
							|| response.getUser().getCardnbrgua() != null) {
						if (response.getUser().getAcctpwd()) {
							getMyCard2(true,tag);
						} else {
							Liucheng();
						}
					} else {
						Liucheng();
					}

				}

			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (showDialog) {
					activity.cancelProgress();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,
				false);
	}
	/**
	 * The card-row gate. It checks only the primary card number: with a password it goes on to the
	 * card lookup, without a password it shows dialog 2, and without a card it shows dialog 1.
	 */
	private void getUserInfo3(final boolean showDialog,final String tag) {
		userIdAuth = false;
		if (showDialog) {
			activity.showProgress("加载中");
		}
		UserInfoRequest request = new UserInfoRequest(
				BaseActivity.preferenceStorageService.getUserId(),
				UserInfoResponse.class);
		request.setListener(new Listener<UserInfoResponse>() {
			@Override
			public void onResponse(UserInfoResponse response) {
				if (showDialog) {
					activity.cancelProgress();
				}
				if (response != null) {
					if (!response.isError()) {
						if (response.getUser().name != null
								&& response.getUser().idNumber != null) {
							userIdAuth = true;
						}
					} else {
						activity.showSystemShortToast(response
								.getErrorMessage());
					}
					if (response.getUser().getCardnbr() != null
					) {
						if (response.getUser().getAcctpwd()) {
							getMyCard2(true, tag);

						}
					 else {
						 viewShowBank(2);
						}
					} else {
						viewShowBank(1);
					}

				}

			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (showDialog) {
					activity.cancelProgress();
				}
			}
		});
		activity.volleyHttpClient.doNetTask(2, request, false,
				false);
	}
	/**
	 * Opens the account-status screen; getUserInfo2 uses it when the card or password set-up is
	 * incomplete.
	 */
	public void Liucheng() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CountStuatusActivity.class);
		startActivity(intent);
	}
	/**
	 * Asks the server to start setting the payment password for the user and cardNbr. On success
	 * the returned message is handed to the recharge web view as the page to show; on failure the
	 * message is shown as a toast.
	 */
	public void setPassWord(final boolean isShowDialog) {
		if (isShowDialog)
			activity.showProgress("正在设置");
		SetingRequest request = new SetingRequest(BaseActivity.preferenceStorageService.getUserId(), cardNbr, RechargeResponse.class);
		request.setListener(new Listener<RechargeResponse>() {
			@Override
			public void onResponse(RechargeResponse response) {
				Log.i("checkfour","response2222=="+response);
				if (isShowDialog)
					activity.cancelProgress();
				if (response != null) {
					if (response.getResult()) {
						RechargeWebViewActivity.startAc(activity,response.getMessage(),"电子账户密码");
					} else {
						activity.showSystemToast(response.getMessage());
					}
				}
			}
		});
		request.setErrorlistener(new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("onErrorResponse","onErrorResponse");
				if (isShowDialog)
					activity.cancelProgress();
			}
		});
		activity.volleyHttpClient.doNetTask(4, request, false,isShowDialog);
	}
	}
