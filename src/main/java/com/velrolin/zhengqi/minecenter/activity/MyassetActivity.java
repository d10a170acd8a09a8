/*
 * Shows the signed-in user's assets and earnings on one screen with two tabs. When it starts, it
 * sends a statistics request if the stored user id is non-empty. Only a non-null reply to that
 * request starts a second request for fund balances. Each reply is formatted into strings that are
 * kept in fields and written into shared text views. onClick swaps labels, visibility and those
 * cached strings between the asset tab and the income tab, so each tab shows real figures only
 * after both replies have arrived.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.request.StaticsInvestRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.model.StaticsInvest;
import com.velrolin.model.UserFund;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;

/**
 * Also handles clicks for the two tab buttons and the back image.
 */
public class MyassetActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_back;
	private TextView  title;
	private Button asset,income;
	private View colleft,colright,line0,line1,line2;
	private TextView principal,principalname,interest,accountall,showaccount ,interest11t,interestname;
	private TextView balance,balancename,interestfreeze,withdrawfreeze;
	/**
	 * Formatted amounts are cached here so onClick can restore them when the user switches tabs.
	 * They stay null until the matching reply arrives.
	 */
	private String avaAmount,frozenAmount,moneyS,interests11,dueInAmount,totalAmount,interestsaly;
	private RelativeLayout freeze011,freeze0,freeze1,freeze2,hongbaolay;
	private String userId;//获取userId
	public UserFund myFund;

	private StaticsInvest invest;//obj实体类

	private double investFrozenAmountf=0d; //投资冻结
	private String  investFrozenAmount; //投资冻结
	/**
	 * onClick uses this raw value to decide whether the income tab shows the member-reward row. It
	 * stays 0 until statistics arrive, so that row starts hidden.
	 */
	private double associatorf=0d; //会员奖励
	private String  associator; //会员奖励
	private String  investInterestAmount; //累计收益
	private String  InvestInterestAmount; //已收利息
	private String  coupon; //红包奖励

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset);
		// The soft keyboard stays hidden on entry, and the window pans instead of resizing if the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的资产");
		asset = (Button) findViewById(R.id.asset);
		asset.setOnClickListener(this);
		income = (Button) findViewById(R.id.income);
		income.setOnClickListener(this);
		colright = findViewById(R.id.colright);
		colleft = findViewById(R.id.colleft);
		accountall = (TextView) findViewById(R.id.accountall);
		showaccount = (TextView) findViewById(R.id.showaccount);
		balance = (TextView) findViewById(R.id.balance);//可用余额
		principal = (TextView) findViewById(R.id.principal);//待收本金
		interest = (TextView) findViewById(R.id.interest);//待收本金
		interest11t = (TextView) findViewById(R.id.interest11);//待收利息
		interestfreeze = (TextView) findViewById(R.id.interestfreeze);//冻结本金
		withdrawfreeze = (TextView) findViewById(R.id.withdrawfreeze);//冻结金额
		iv_back = (ImageView) findViewById(R.id.btn_back);
		balancename = (TextView)findViewById(R.id.balancename);
		principalname = (TextView)findViewById(R.id.principalname);
		line0 = findViewById(R.id.line0);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		interestname = (TextView) findViewById(R.id.interestname);
		freeze011 = (RelativeLayout) findViewById(R.id.freeze011);
		freeze0 = (RelativeLayout) findViewById(R.id.freeze0);
		freeze1 = (RelativeLayout) findViewById(R.id.freeze1);
		freeze2 = (RelativeLayout) findViewById(R.id.freeze2);
		hongbaolay = (RelativeLayout) findViewById(R.id.hongbaolay);
		iv_back.setOnClickListener(this);
		// userId must be non-null because equals is called on it. An empty string skips both
		// requests, so the progress dialog is never shown and every cached amount stays unset.
		userId = preferenceStorageService.getUserId();
		System.out.println("----userId-----"+userId);
		if(!userId.equals("")) {
			//需要网络请求
			showProgress("获取您的账户信息中");
			//请求资产接口
			StaticsInvestRequest requestAssert = new StaticsInvestRequest(userId);
			System.out.println("----userId-----"+requestAssert);
			// The listener is built with this activity. Volley calls it with the parsed statistics
			// object.
			requestAssert.setListener(new GlobalListener<StaticsInvest >(this){
				@Override
				public void onResponse(StaticsInvest  response) {
					if (response != null) {
						// The fund request starts only after a non-null statistics response. Its
						// listener then hides the progress dialog.
						getMyfund();
						// The value returned by ObjectUtils.isEmpty is cast back and stored in
						// invest, and every read below goes through invest rather than through
						// response.
						StaticsInvest as= (StaticsInvest) ObjectUtils.isEmpty(response, StaticsInvest.class);
						invest=as;
						//待收本金
						double dueInAmountf = invest.getoutstandingPrincipal();
						// Each double is turned into a display string by GetTransInformation
						// before it is set on a view or cached for onClick.
						dueInAmount = GetTransInformation.getSeperateWithFloatAmount(dueInAmountf);;
						principal.setText(dueInAmount);///待收本金
						//待收本金
						double interestf = invest.getoutstandingPrincipal();
						double interest11 = invest.getoutstandingInterest();
						moneyS = GetTransInformation.getSeperateWithFloatAmount(interestf);
						interests11 = GetTransInformation.getSeperateWithFloatAmount(interest11);
						interest.setText(moneyS);//待收本金
						interest11t.setText(interests11);///待收利息
						//冻结本金
						investFrozenAmountf = invest.getInvestFrozenAmount();
						investFrozenAmount = GetTransInformation.getSeperateWithFloatAmount(investFrozenAmountf);;
						interestfreeze.setText(investFrozenAmount);//冻结本金
						//总资产
						double  total = invest.getAssetAmount();
						totalAmount = GetTransInformation.getSeperateWithFloatAmount(total);
						showaccount.setText(totalAmount);
						//本金参加获得收益(元)
						double InvestInterestAmountf = invest.getInvestInterestAmount();
						InvestInterestAmount = GetTransInformation.getSeperateWithFloatAmount(InvestInterestAmountf);
						
						//总收益---网络请求
						double investInterestAmountf = invest.getInvestInterestAmount()+invest.getcouponMoney()+invest.getmemshipMoney();
						investInterestAmount = GetTransInformation.getSeperateWithFloatAmount(investInterestAmountf);
						//红包奖励
						double couponf = invest.getcouponMoney();
						coupon = GetTransInformation.getSeperateWithFloatAmount(couponf);
						//会员奖励
						associatorf = invest.getmemshipMoney();
						associator = GetTransInformation.getSeperateWithFloatAmount(associatorf);
					}else {
						cancelProgress();
						showSystemShortToast("获取信息失败");
					}
				}
			});
			// A network failure on the statistics request shows a retry message. In that case the
			// fund request is not started either.
			requestAssert.setErrorlistener(new GlobalWlanErrorListener(this){
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					setWlanFalseMessage("网络连接异常，请稍后重试");
				}
			});
			// The request only runs after both listeners are attached, so a reply can't arrive
			// without a handler.
			volleyHttpClient.doNetTask(2, requestAssert, false);
		}

	}
	//可用余额、冻结金额
	private void getMyfund() {
		//请求收益接口
		UserFundRequest requestIncome = new UserFundRequest(userId);
		requestIncome.setListener(new Response.Listener<UserFund>() {
			@Override
			public void onResponse(UserFund response) {
				// The progress dialog is cancelled before the null check, so it closes on both the
				// success path and the failure path.
				cancelProgress();
				if (response != null) {
					//可用余额
					myFund= (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
					System.out.println("----response-----"+response);
					double avaAmountf = myFund.getAvailableAmount();
					avaAmount = GetTransInformation.getSeperateWithFloatAmount(avaAmountf);;
					balance.setText(avaAmount);
					//冻结金额
					double frozenAmountf = myFund.getFrozenAmount();
					frozenAmount = GetTransInformation.getSeperateWithFloatAmount(frozenAmountf);
					withdrawfreeze.setText(frozenAmount);
				}else {
					showSystemShortToast("获取信息失败");
				}
			}
		});
		// Failures use the same retry message as the statistics request.
		requestIncome.setErrorlistener(new GlobalWlanErrorListener(this){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				setWlanFalseMessage("网络连接异常，请稍后重试");
			}
		});
		volleyHttpClient.doNetTask(2, requestIncome, false);
	}
	@Override
	public void onClick(View v) {
		// The two tab cases share the same views and only change their labels, visibility and
		// text. That means every view changed in one case must be set back in the other.
		switch (v.getId()) {
		// The asset tab restores the total, balance and principal strings cached by the two
		// response handlers.
		case R.id.asset:
			asset.setTextColor(Color.parseColor("#4A77FF"));
			income.setTextColor(Color.parseColor("#808080"));
			colright.setVisibility(View.INVISIBLE);
			colleft.setVisibility(View.VISIBLE);
			showaccount.setText(totalAmount);
			accountall.setText("总资产(元)");
			// The red-packet row appears only on the income tab.
			hongbaolay.setVisibility(RelativeLayout.GONE);
			balancename.setText("可用余额(元)");
			principalname.setText("待收本金(元)");
			interestname.setText("待收本金(元)");
			line0.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			freeze011.setVisibility(RelativeLayout.VISIBLE);
			freeze0.setVisibility(RelativeLayout.VISIBLE);
			// freeze1 is GONE here but only INVISIBLE on the income tab, so the two tabs lay out
			// differently.
			freeze1.setVisibility(RelativeLayout.GONE);
			freeze2.setVisibility(RelativeLayout.VISIBLE);
			balance.setText(avaAmount);//可用余额
			principal.setText(dueInAmount);//待收本金
			interest.setText(moneyS);//待收本金
			break;
		// The income tab reuses the balance, principal and interest views to show received
		// interest, coupon reward and membership reward.
		case R.id.income:
			income.setTextColor(Color.parseColor("#4A77FF"));
			asset.setTextColor(Color.parseColor("#808080"));
			colright.setVisibility(View.VISIBLE);
			colleft.setVisibility(View.INVISIBLE);
			showaccount.setText(investInterestAmount);//总收益---网络请求
			accountall.setText("累计收益(元)");
			hongbaolay.setVisibility(RelativeLayout.VISIBLE);
			balancename.setText("已收利息(元)");
			principalname.setText("红包奖励(元)");
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			freeze011.setVisibility(RelativeLayout.GONE);
			freeze1.setVisibility(RelativeLayout.INVISIBLE);
			freeze2.setVisibility(RelativeLayout.INVISIBLE);
			balance.setText(InvestInterestAmount);//已收利息---网络请求
			principal.setText(coupon);//红包奖励-----网络请求
			// The member-reward row appears only for a positive amount. With 0, or before
			// statistics arrive, both line0 and freeze0 are hidden.
			if (associatorf>0){
				interest.setText(associator);//会员奖励-----网络请求
				interestname.setText("会员奖励(元)");//会员奖励-----网络请求
				line0.setVisibility(View.VISIBLE);
				freeze0.setVisibility(RelativeLayout.VISIBLE);
			}else {
				line0.setVisibility(View.INVISIBLE);
				freeze0.setVisibility(RelativeLayout.INVISIBLE);
			}
			break;
		// The back image closes this activity.
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
