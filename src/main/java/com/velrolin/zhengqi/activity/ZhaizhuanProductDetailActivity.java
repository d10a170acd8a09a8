/*
 * Shows one transfer item and lets the user buy part of it from their account balance, steering
 * them to any account setup steps still missing. onResume starts a chain of requests: getUserInfo
 * fills the setup flags and Is_quanxian, getMyCard records the default bank account, and
 * getXMJLoan loads the item, fills the header and repayment plan, and calls checkS to label the
 * invest button. A tap on the invest button goes through checkTouzi. That either opens a setup
 * screen or dialog, or lets check validate the amount and invest post it with any coupon chosen
 * through getAvalibleCoupon and onActivityResult. A second tab pages through the item's investment
 * records, treating a page of fewer than 20 rows as the last. Three static dialog fields are
 * shared by every instance and are built once until cleared.
 */
package com.velrolin.zhengqi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.AvaliableCoupon;
import com.velrolin.entity.Coupon;
import com.velrolin.entity.Repayment;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.AvaliableCouponRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.event.response.AvaliableCouponResponse;
import com.velrolin.model.FundAccount;
import com.velrolin.model.UserFund;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.RepaymentPlanAdapter;
import com.velrolin.zhengqi.adapter.ZhaizhuanRecodeAdapter;
import com.velrolin.zhengqi.entity.ZzRecodeDate;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.InvestRcodeRequest;
import com.velrolin.zhengqi.event.request.LianLianInvestZzRequest;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.SingleZzRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.event.response.ZhaizhuanResponse;
import com.velrolin.zhengqi.event.response.ZzRecodeRespone;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.velrolin.zhengqi.view.PullUpToLoadMore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull-down on swipeRefreshLayout calls onRefresh through the listener interface implemented here.
 * Most fields below are filled by network callbacks, so they stay null or zero until those
 * responses arrive.
 */
public class ZhaizhuanProductDetailActivity extends BaseActivity  implements  SwipeRefreshLayout.OnRefreshListener {

    private RepaymentPlanAdapter adapter;
    private ZhaizhuanRecodeAdapter adapterRecode;
    private TextView productTitle, rate, limit, amount,investAmount, tv_returntype, cantou;
    private TextView tvRechahge, tv_max, baifenhao2 , tip , tip1,tv_more ,text_tip,title;
    private RelativeLayout YuanLay;
    private TextView text_pgy,tv_yitou,fuhaoadd,shouyiadd;
    private TextView money,stepMoney,tv_layadd;
    private ListView listview,listview_jilu;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayout lin_xieyi,lin_tip,lin_tip1;
    private RelativeLayout layout_loantitle; //显示标的详情
    private RelativeLayout layout_jilu,linCard;
    private Button btn_touzi; //开通存管和授权之后的  投资按钮
    private EditText et_inputMoney,et_trade_pwd; //充值金额，input及描述
    private ImageView logo_quan, logo_xi, tip_draw,tip_draw1,imageline1,imageline2;
    private Button btn_info, btn_riskcontrol;
    private RadioGroup rg_title;
    private ImageButton ibtn_jisuanqi; //计算器按钮

    public XiangmuModel loanXmj; //标的信息
    private PullUpToLoadMore pullUpToLoadMore;
    /**
     * getUserInfo sets this from two ids: both autoAssignId and autoBidId present gives 0, only
     * autoAssignId gives 1, only autoBidId gives 2, and neither gives 3. checkTouzi and checkS
     * branch on it.
     */
    public int  Is_quanxian = 0;		//1表示 自动投标授权,2表示自动债权转让授权。3表示都没有授权，0表示都授权了

    private String loanxmjId; //标的ID
    //检测是否设置资金帐户和是否绑定银行卡
    public Boolean YhopenIs, PwdIs, QuestionIs; //true表示 用户已开户，绑卡
    /**
     * This flag and the three declared above are boxed values that stay null until getUserInfo
     * first resets them to false. checkTouzi and checkS unbox them, so those methods may only run
     * after getUserInfo has started.
     */
    public Boolean userIdAuth; //true表示 已经实名认证
    /**
     * Built in getAvalibleCoupon with one slot per qualifying coupon, plus slot 0 for using no
     * coupon. cardIds runs in parallel, with an empty id in slot 0.
     */
    private String[] cards;
    private String[] cardIds;
    private TextView hongbao_item; //红包
    /**
     * Id of the chosen coupon placement that invest sends; empty means no coupon. onActivityResult
     * sets it and maxInvestSetting clears it.
     */
    private String placementId = "";
    /**
     * Static, so each dialog can outlive a single activity. Every show method builds its dialog
     * only while the field is null; onDestroy, back and the authorization callbacks set the fields
     * back to null so the next build uses a live context. selectorDialog is shared by viewShow and
     * viewShowShouQ, so whichever builds it first fixes its layout until it is cleared.
     */
    public static Dialog selectorDialog, selectorDialognew,questionDialog;
    /**
     * getXMJLoan sets loanBalance from the item's balance, loanMax from its amount and loanStep to
     * 1. getMyFund sets myMoney from the available amount. check and maxInvestSetting compare the
     * entered amount against these values.
     */
    private double loanMin, loanMax, loanStep, loanBalance,myMoney;
    private int[] randData = new int[100];
    private int index = 0;
    private int mProgressStatus = 0;
    /**
     * Record page that getRecode requests. It is set to 1 when the records tab is picked or on
     * pull-down refresh, and raised by one on load-more. Page 1 replaces RecodeDates and later
     * pages append to it.
     */
    private int currentPage = 1;

    private View v_more;
    private View v_more_jilu;
    private View lay_add;
    /**
     * Backing lists handed to the two adapters by setTip and setTip1; the adapters learn of
     * changes only through those helpers.
     */
    private List<Repayment> productDates = new ArrayList<>();
    private List<ZzRecodeDate> RecodeDates = new ArrayList<>();
    private FundAccount drawAccount, rechargeAccount;
    /**
     * Set together by getMyCard from the default bank account. Both become true or both false, and
     * rechargeAccount and drawAccount then hold the same account.
     */
    private boolean haveRechargeCard, haveDrawCard;
    private UserFund myfund; //存管账户信息
    private FrameLayout fl_layone,fl_laytwo;
    /**
     * coupons collects every enabled coupon from the last coupon response. coupons_New keeps only
     * those the entered amount qualifies for, and it is what the picker receives.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private List<Coupon> coupons_New = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;  //下拉控件；
    /**
     * Set to true once the fund or coupon request finishes, whether or not it succeeded.
     */
    private boolean fundFinish = false;
    private boolean couponFinish = false;
    PrompfDialog checkDialog;
    /**
     * Gatekeeper for the invest button. The checks run in a fixed order: account opened, payment
     * password set, Is_quanxian, then the questionnaire flag. The first unmet step sends the user
     * to Liucheng, except Is_quanxian 2, which opens the authorization dialog. Only when every
     * flag is satisfied does check validate the amount and start invest.
     */
    public void checkTouzi() {
        if ( !YhopenIs) {
            Liucheng();
            btn_touzi.setEnabled(true);
        }
        else   if ( !PwdIs) {
            Liucheng();
            btn_touzi.setEnabled(true);
        }

        else  if ( Is_quanxian == 1) { //Is_quanxian =1,表示 自动投标授权
            Liucheng();
            btn_touzi.setEnabled(true);
        }
        else if (Is_quanxian == 2) { //表示自动债权转让授权
            viewShowShouQ(2);
            btn_touzi.setEnabled(true);
        }
        else  if (Is_quanxian == 3) {
            Liucheng();
            btn_touzi.setEnabled(true);
        }
        else if (Is_quanxian == 0) { //表示都有授权

            if (!QuestionIs) {
                Liucheng();//完善流程
            }
            else{
                check();
            }

        }


    }

    /**
     * findView needs the view tree that setContentView creates. getMyFund can start before
     * findView because its response is delivered later, after et_inputMoney is bound. The EventBus
     * registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("EERTTTeee", "onCreateonCreateonCreateonCreate");
        setContentView(R.layout.productdetailzhai);
        EventBus.getDefault().register(this);
        getIntents();
        getMyFund();   //获取存管账户信息

        findView();
        initialRadioGroup();

    }
    /**
     * Runs on first show and whenever the user returns, for example from the account, password or
     * card screens. This keeps the balance, setup flags and button label in step with what changed
     * there. getUserInfo starts the chain that ends in getXMJLoan, so the item is reloaded each
     * time as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("SSDFRRFRFR", "onResume");
        getMyFund();   //获取存管账户信息
        getUserInfo(true); //是否开通存管，是否设置交易密码，是否绑卡
    }
    /**
     * checkedId arrives from the radio group as the view id of the checked button.
     */
    private void initialRadioGroup() {
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setInstanceByIndex(checkedId);
            }
        });
    }

    /**
     * Tab switch. The records tab reloads the first records page each time it is picked.
     */
    private void setInstanceByIndex(int checkedId) {
        // The literal 0 and 1 let a caller pick a tab by index, while the listener passes the
        // radio button ids; both select the same tab.
        switch (checkedId) {

            case 0:
            case R.id.rb_hkjh:
                imageline1.setVisibility(View.VISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                fl_layone.setVisibility(View.VISIBLE);
                fl_laytwo.setVisibility(View.GONE);
                break;

            case 1:
            case R.id.rb_tzjl:
                // Reset before fetching so the response handler clears RecodeDates instead of
                // appending to the old pages.
                currentPage = 1;
                getRecode(loanxmjId, true);
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.VISIBLE);
                fl_layone.setVisibility(View.GONE);
                fl_laytwo.setVisibility(View.VISIBLE);
                // The records adapter is attached each time this tab is picked.
                listview_jilu.setAdapter(adapterRecode);
                break;
        }
    }

    /**
     * Fetches the custody account of the logged-in user. On success myfund and myMoney are
     * updated, and the amount field's hint shows the balance formatted by GetTransInformation. On
     * a null response or an error only a toast appears, and the old values stay. The recharge and
     * invest click handlers refuse to go on while myfund is still null.
     */
    private void getMyFund() {
        Log.i("EERTTT","getMyFund");
        UserFundRequest request = new UserFundRequest(preferenceStorageService.getUserId());
        request.setListener(new Response.Listener<UserFund>() {
            @Override
            public void onResponse(UserFund response) {
                if (response != null) {
                    Log.i("EERTTT","response != null");
                    myfund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
                    fundFinish = true;
                    // myMoney is the ceiling that check and maxInvestSetting use.
                    myMoney = myfund.getAvailableAmount();
                    et_inputMoney.setHint("余额"+ GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount())+"元");
                } else {
                    showSystemToast("加载信息失败,请重试");
                    fundFinish = true;
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fundFinish = true;
                showSystemToast("加载信息失败,请重试");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    /**
     * Loads one page of investment records for the item at currentPage, optionally under a
     * progress dialog.
     */
    private void getRecode(String loanxmjId, final boolean isShowDialog) {
        if (isShowDialog && !isFinishing()) {
            showProgress("");
        }
        InvestRcodeRequest request = new InvestRcodeRequest(currentPage, loanxmjId, ZzRecodeRespone.class);
        request.setListener(new Response.Listener<ZzRecodeRespone>() {
            @Override
            public void onResponse(ZzRecodeRespone response) {
                // Both refresh indicators are stopped on every response, with or without data, so
                // neither spinner is left running.
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false); //刷新完毕
                }
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
                    // Page 1 replaces the list so a refresh does not duplicate rows; later pages
                    // append.
                    if (currentPage == 1) {
                        RecodeDates.clear();
                    }
                    RecodeDates.addAll(response.getResults());
                    if (RecodeDates != null && RecodeDates.size() != 0) {  //有数据
                        // Example: a page of 13 rows means the end was reached, so setTip1 status
                        // 0 shows the fully loaded footer. A page of exactly 20 rows gives status
                        // 1, so another load-more is allowed.
                        if (response.getResults().size() < 20) {
                            setTip1(false,"",0);
                        }
                        else {
                            setTip1(false, "", 1);
                        }
                    } else {
                        setTip1(true, "暂无相关数据",1);
                    }
                }
                else {
                    // An empty or null response on page 1 with nothing loaded shows the no-records
                    // placeholder. An empty later page, such as page 3 after two full pages, only
                    // marks the list as fully loaded.
                    if (currentPage == 1 && RecodeDates.size() == 0) {
                        setTip1(true, "没有投资记录", 1);
                    }
                    else {
                        setTip1(false, "", 0);
                    }
                }
                cancelProgress();
            }

        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage(getString(R.string.netlong));
                setTip(true,"", 2);
            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Despite its name this runs on the main thread, as the annotation asks, because it changes a
     * view. Other components post "stop" and "restart" to turn pull-down refresh off and on; any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(EventBusS event) {
        if ("stop".equals(event.getMsg())) //禁用下拉刷新
        {
            swipeRefreshLayout.setEnabled(false);

        } else if ("restart".equals(event.getMsg())) //启用下拉刷新
        {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Loads the transfer item and its repayment plan. It is reached from getMyCard, so by the time
     * this response arrives the setup flags and card fields are normally filled, which checkS
     * relies on. On a network error the screen closes, since nothing here can be shown without the
     * item.
     */
    private void getXMJLoan() {
        if (!isFinishing()) {
                showProgress("获取债转信息");
            }

        SingleZzRequest request = new SingleZzRequest(loanxmjId, ZhaizhuanResponse.class);
        request.setListener(new GlobalListener<ZhaizhuanResponse>(this) {
            @Override
            public void onResponse(ZhaizhuanResponse response) {
                cancelProgress();
                super.onResponse(response);
                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false); //刷新完毕
                }
                if (response != null) {
                    // loanXmj must be assigned before checkS and initView, because both read it.
                    loanXmj = response.getCreditassign(); //标的信息
                    Log.i("checkSsddfff", "getXMJLoan==response");
                    checkS();
                    loanBalance = loanXmj.getBalance().doubleValue();
                    loanMax = loanXmj.getAmount().doubleValue();
                    loanStep = 1; // a transfer is bought in any whole amount
                    initView(); //初始化详单
                    // The plan is shown only when present. A plan shorter than 20 rows is shown as
                    // complete with status 0; 20 or more rows gives status 1, the state that
                    // allows loading more.
                    if (!ObjectUtils.listIsNull(response.getRepayments())) { //还款计划
                         productDates.clear();
                        productDates.addAll(response.getRepayments());
                        if (productDates != null && productDates.size() != 0) {  //有数据
                            if (response.getRepayments().size() < 20) {
                                setTip(false, "", 0);
                            }
                            else {
                                setTip(false, "", 1); //有数据还有下一页
                            }
                        } else {
                            setTip(true, "暂无相关数据", 1);
                        }
                    }else {
                        setTip(true, "未获取还款计划", 1);
                    }
                } else {
                    showSystemToast("获取信息失败");
                    // A null body shows the error placeholder over the repayment plan instead of
                    // closing the screen.
                    setTip(true,"", 2);
                }
            }

        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                showSystemToast("网络连接错误，请重试");
                finish();
            }
        });
        volleyHttpClient.doNetTask(1, request, false, false);
    }
    /**
     * Updates the repayment plan list. With isDisplay the list is hidden and the placeholder
     * shown: status 1 uses the no-data image with mess, and status 2 uses the error image with a
     * fixed text. Otherwise status 1 means more rows may follow and removes the v_more footer. Any
     * other status means the plan is complete, and it shows v_more with the all-loaded text.
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            if (1 == status) {
                tip_draw1.setImageResource(R.drawable.nodata);
                tip1.setText(mess);
            } else if (2 == status) {
                tip_draw1.setImageResource(R.drawable.nosign);
                tip1.setText("请求出错啦");
            }

            lin_tip1.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip1.setVisibility(View.GONE);
                listview.removeFooterView(v_more);
            }
            else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip1.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // listview starts with two footers from findView, v_more and lay_add. After status
                // 1 removes v_more the count is 1, so v_more is added back here; at a count of 2
                // it is already attached and is not added again.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }
    /**
     * Works like setTip for the records list, with its own placeholder and footer. tv_layadd sits
     * in the footer of the repayment list, so record updates also change that text.
     */
    private void setTip1(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }

            lin_tip.setVisibility(View.VISIBLE);
            listview_jilu.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapterRecode.setDate(RecodeDates);
                adapterRecode.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview_jilu.removeFooterView(v_more_jilu);
            }
            else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapterRecode.setDate(RecodeDates);

                adapterRecode.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview_jilu.setVisibility(View.VISIBLE);
                // findView gives listview_jilu no footer, so a count below 1 means v_more_jilu is
                // not attached yet.
                if (listview_jilu.getFooterViewsCount() < 1) {
                    listview_jilu.addFooterView(v_more_jilu);
                }
                ((TextView) v_more_jilu.findViewById(R.id.textViewmore)).setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }

    /**
     * Fills the header from loanXmj. The rate's intValue is formatted by GetTransInformation, and
     * the term shows the remaining undue days.
     */
    private void initView() {
        title.setText(loanXmj.getTitle());//标题
        rate.setText(GetTransInformation.getLoanRateNew(loanXmj.getCreditRate().intValue()));  //利率
        // A zero balance is written as "0元". Other balances use the double's own text, so 1500
        // prints "1500.0元".
        if(loanXmj.getBalance().doubleValue() == 0){                                                        // 可投金额
            money.setText("0元");
        }else {
            money.setText(loanXmj.getBalance().doubleValue() + "元");
        }
        if (loanXmj.getRepayMethod() != null) { //还款方式
            tv_returntype.setText(loanXmj.getRepayMethod().getKey());
        }
        limit.setText(loanXmj.getUndueDays() + "天"); //期限

    }
    /**
     * Asks for the coupons usable with this item and amount, then opens the picker with those that
     * fit. The caller clears coupons first, because this method only appends. A null loanXmj shows
     * only a toast, since the duration in months comes from the item.
     */
    private void getAvalibleCoupon(final double money) {
        Log.i("LcplanCou", "money==" + money);
        if(loanXmj == null)
        {
            Toast.makeText(this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
        }
        else {
            if (!isFinishing()) {
                showProgress("获取红包中");
            }
            int month;
            if(loanXmj.getDuration().getYears()>0){
                month = loanXmj.getDuration().getTotalMonths();
            }
            else{
                month = loanXmj.getDuration().getTotalMonths();
            }
        // money is sent as the double's text, so 500 goes out as "500.0".
        AvaliableCouponRequest request = new AvaliableCouponRequest(preferenceStorageService.getUserId(), month ,money + "","",
                    AvaliableCouponResponse.class);
            request.setListener(new Response.Listener<AvaliableCouponResponse>() {
                @Override
                public void onResponse(AvaliableCouponResponse response) {
                    cancelProgress();
                    if (response != null && !ObjectUtils.listIsNull(response.getData())) {

                        // Only coupons that are not flagged disabled are kept.
                        for (AvaliableCoupon cou : response.getData()) {
                            if(cou.isDisabled() == false)
                                coupons.add(cou.getPlacement());
                        }

                        if (money > 0) {
                            // Starts at 1 to reserve slot 0 for the no-coupon choice. Each coupon
                            // adds one when its minimum investment is at most money and its
                            // package type is not "CASH". Example with money 1000: a non-cash
                            // coupon with minimum 500 counts; one with minimum 2000 does not; a
                            // "CASH" coupon with minimum 100 does not. That gives a total of 2.
                            int totalcount = 1;
                            for (int i = 0; i < coupons.size(); i++) {
                                Coupon cou = coupons.get(i);
                                if (money >= cou.getCouponPackage().getMinimumInvest())
                                    if (cou.getCouponPackage().getType().equals("CASH")) {
                                    } else totalcount++;
                            }
                            // A count of 1 means no coupon qualified; the early return skips
                            // setting couponFinish.
                            if (totalcount < 2) {
                                showSystemShortToast("暂无可用红包");
                                hongbao_item.setText("暂无可用红包");
                                return;
                            }

                            else {
                                // The second pass applies the same test as the count, so total
                                // ends equal to totalcount and every array slot is filled.
                                cards = new String[totalcount];
                                cardIds = new String[totalcount];
                                cards[0] = "不使用红包";
                                cardIds[0] = "";
                                int total = 1;
                                coupons_New.clear();
                                for (int i = 0; i < coupons.size(); i++) {
                                    Coupon cou = coupons.get(i);
                                    if (money >= cou.getCouponPackage().getMinimumInvest())
                                        if (cou.getCouponPackage().getType().equals("CASH")) {
                                        } else {
                                            cards[total] = StatusString.getCouDisplayName(cou.getCouponPackage());
                                            cardIds[total] = cou.getId();
                                            total++;
                                            coupons_New.add(coupons.get(i));
                                        }
                                }

                                    // The picker receives coupons_New, and its result comes back
                                    // through onActivityResult, which reads the chosen name and
                                    // placement id.
                                    Intent intent = new Intent();
                                    intent.setClass(ZhaizhuanProductDetailActivity.this, MySelcouActivity.class);
                                    intent.putExtra("couDate", (Serializable) coupons_New);
                                    startActivityForResult(intent, 10);


                            }
                        }
                        couponFinish = true;
                    }
                    else{
                        showSystemShortToast("暂无可用红包");
                        hongbao_item.setText("暂无可用红包");
                    }
                }
            });
            request.setErrorlistener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    couponFinish = true;
                    cancelProgress();
                    showSystemShortToast("红包获取失败");
                }
            });
            volleyHttpClient.doNetTask(4, request, false, true);
        }
    }

    /**
     * Binds every view and installs the listeners; it must run before any network callback touches
     * the views. Each list gets its own inflated footer because one view can be attached to only
     * one parent.
     */
    private void findView() {
        YuanLay = (RelativeLayout) findViewById(R.id.YuanLay);
        imageline1 =(ImageView)findViewById(R.id.imageline1);
        imageline2 =(ImageView)findViewById(R.id.imageline2);
        v_more = View.inflate(this, R.layout.tv_more, null);
        v_more_jilu = View.inflate(this, R.layout.tv_more, null);
        lay_add = View.inflate(this, R.layout.lay_add, null);
        listview = (ListView)findViewById(R.id.listView1) ;
        listview_jilu = (ListView)findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        fl_laytwo = (FrameLayout) findViewById(R.id.three);
        fl_layone = (FrameLayout) findViewById(R.id.three1);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd =  (TextView) lay_add.findViewById(R.id.layaddtext);
        tip_draw = (ImageView) findViewById(R.id.textdraw);
        tip_draw1 = (ImageView) findViewById(R.id.textdraw1);
        adapter = new RepaymentPlanAdapter(this);
        adapterRecode = new ZhaizhuanRecodeAdapter(this);
        // The footers are added before setAdapter, which older ListView versions require. v_more
        // and lay_add make up the count of 2 that setTip tests.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);  //选项卡
        rg_title.setVisibility(View.VISIBLE);
        MyGifView gv = (MyGifView) findViewById(R.id.foot_gif);
        gv.setMovieResource(R.drawable.loading2);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
        //设置刷新和加载的监听
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        //设置监听
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // Pulling down on this layout scrolls pullUpToLoadMore back to its first part and ends
            // the refresh at once, without reloading. Loading more requests the next records page.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullUpToLoadMore.smoothScroll(1);
                pullToRefreshLayout.refreshFinish(0);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentPage++;
                getRecode(loanxmjId, true);
            }
        });
        //bottom tip
        lin_tip =(LinearLayout)findViewById(R.id.lin_tip);
        lin_tip1 =(LinearLayout)findViewById(R.id.lin_tip1) ;

        pullUpToLoadMore =  (PullUpToLoadMore)findViewById(R.id.pullL);

        tip = (TextView)findViewById(R.id.tv_tip);
        tip1 = (TextView)findViewById(R.id.tv_tip1);
        text_pgy = (TextView)findViewById(R.id.text_pgy);

        tvRechahge = (TextView) findViewById(R.id.rechange);
        lin_xieyi = (LinearLayout) findViewById(R.id.gree_xieyi);
        fuhaoadd =(TextView)findViewById(R.id.fuhaoadd) ;
        tv_yitou =(TextView)findViewById(R.id.already_) ;
        shouyiadd =(TextView)findViewById(R.id.shouyiadd) ;
        baifenhao2 =(TextView)findViewById(R.id.baifenhao2) ;
        et_inputMoney = (EditText) findViewById(R.id.et_commit_input);
        tv_max = (TextView) findViewById(R.id.btn_maxinvest);
        logo_quan = (ImageView) findViewById(R.id.logo_quan);
        logo_xi = (ImageView) findViewById(R.id.logo_xi);
        title = (TextView) findViewById(R.id.title) ;
        et_trade_pwd = (EditText)findViewById(R.id.et_trade_pwd);
        productTitle = (TextView) findViewById(R.id.tv_loantitle);
        rate = (TextView) findViewById(R.id.detail_shouyi);
        limit = (TextView) findViewById(R.id.detail_tianshu);
        investAmount = (TextView) findViewById(R.id.detail_money1);
        amount = (TextView) findViewById(R.id.detail_money2);
        money = (TextView)findViewById(R.id.money_yeee);
        stepMoney = (TextView)findViewById(R.id.tv_totalearning);
        text_tip = (TextView)findViewById(R.id.text_tip) ;
        btn_touzi = (Button) findViewById(R.id.btn_touzinew);
        ibtn_jisuanqi = (ImageButton) findViewById(R.id.ibtn_jisuanqi);
        tv_returntype = (TextView) findViewById(R.id.detail_method);
        cantou = (TextView) findViewById(R.id.tv_detail_cantou);
        tip = (TextView)findViewById(R.id.tv_tip);
        // The header opens the detail screen of the underlying loan by its loan id. Until
        // getXMJLoan has succeeded, a toast appears instead.
        YuanLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loanXmj != null && loanXmj.getLoanId() != null)

                ProductDetailActivity.startAc(ZhaizhuanProductDetailActivity.this,loanXmj.getLoanId());
                else  showToast("尚未获取到标的信息");

            }
        });
        lin_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("KEY", "YJTZ");
                intent.putExtras(bundle);
                intent.setClass(ZhaizhuanProductDetailActivity.this, XieyiActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the records placeholder retries the current page without resetting currentPage.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getRecode(loanxmjId,true);
            }
        });
        hongbao_item = (TextView) findViewById(R.id.hongbao_item);

        layout_jilu = (RelativeLayout) findViewById(R.id.layout_jilu);
        btn_info = (Button)findViewById(R.id.btn_info);
        btn_riskcontrol = (Button)findViewById(R.id.btn_riskcontrol);
        layout_loantitle =  (RelativeLayout) findViewById(R.id.layout_loantitle);
        linCard =(RelativeLayout)findViewById(R.id.hongbaoLay);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_containerff);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        tvRechahge.setVisibility(View.GONE);  //请求接口是否开通存管借口之前不显示
        // Recharge path. It first waits for myfund, then asks the user to log in if needed. With a
        // default card it opens the card screen. Without one, it checks the payment password when
        // real-name data is present, and otherwise opens AuthActivity.
        tvRechahge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myfund == null) {
                    Toast.makeText(ZhaizhuanProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!preferenceStorageService.isLogin()){
                    showLoginDialog2(ZhaizhuanProductDetailActivity.this);
                }
                else if (haveRechargeCard) {
                    MyCardActivity.startAc(ZhaizhuanProductDetailActivity.this, haveRechargeCard, haveDrawCard, rechargeAccount, drawAccount);
                } else {  //未绑卡，先开通存管，在绑卡
                    if (userIdAuth){
                        checkTradePwdSetting(false);
                    }else {
                        Intent intent = new Intent(ZhaizhuanProductDetailActivity.this, AuthActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maxInvestSetting();
            }
        });
        // Coupon row. The amount is read through checkInput, which returns -1 for empty or
        // overlong input. When loanXmj is null the amount stays 0, so getAvalibleCoupon still runs
        // and shows its own missing-data toast.
        linCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double money = 0;
                if(loanXmj !=null) {
                    money = checkInput();
                }
                else{
                    showSystemShortToast("标的信息尚未获取");
                }
                    if (money == -1) {
                        showSystemShortToast("没有和投资金额匹配的红包。");
                    } else {
                        // Cleared here because getAvalibleCoupon appends to coupons.
                        coupons.clear();
                        getAvalibleCoupon(money);
                    }
                }

        });
        et_trade_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_inputMoney.addTextChangedListener(new TextWatcher() {
            private boolean isEdiging;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Invest button. It hides the keyboard, then passes to checkTouzi only once the fund
        // response has filled myfund.
        btn_touzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //判断投资金额是否可以投资
                if(myfund != null){
                    checkTouzi();
                }else
                {
                    Toast.makeText(ZhaizhuanProductDetailActivity.this, "正在获取您的账户信息", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Validates the typed amount and starts invest when it passes, returning true only in that
     * case. Commas are stripped first, so "1,200" becomes 1200. Text of 11 or more characters
     * after stripping is not parsed; it is only logged and no toast appears.
     */
    private boolean check(){
        double money;
        boolean ischean = false;
        String strMoney = et_inputMoney.getText().toString().trim().replace(",","");

        if (!TextUtils.isEmpty(strMoney)) {
            if(strMoney.length()<11) {
                money = Double.parseDouble(strMoney);
                // Example with myMoney 1000: "1,000" passes and is sent; "1000.5" is refused as
                // above the balance; "0" is refused as not positive.
                if (money <= 0.00) {
                    showSystemShortToast("投资金额应该大于0元");
                } else if (money > myMoney) {
                    showSystemShortToast("目前投资金额大于账户余额" + GetTransInformation.getSeperateWithFloatAmount(myMoney) + "元");
                } else {

                    ischean =true;
                    invest(money);  //投资
                }
            }
            else{
                Log.i("invest","目前投资金额大于最大投资额");
            }
        } else {
            showSystemShortToast("请输入金额");
        }
        return ischean;
    }

    /**
     * Switches only on resultCode, so any OK result is read as a coupon choice. "coupName" goes to
     * the coupon row and "couPid" into placementId for invest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        //用户返回
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras(); //回传的Intent
                String str = b.getString("coupName");//str即为回传的值
                hongbao_item.setText(str);
                //实际上是placement的id
                placementId = b.getString("couPid");
                break;

            default:
                break;
        }

    }

    /**
     * Posts the purchase with the user id, the item's id from loanXmj, an empty field, the amount
     * as the double's text such as "1200.0", and placementId. The reply's "result" Boolean decides
     * success; on failure its "message" is shown. Success closes the screen, and an empty reply
     * shows a failure toast.
     */
    private void invest(double amount ) {
        if (!isFinishing()) {
                showProgress("一键投标中");
            }

        LianLianInvestZzRequest request = new LianLianInvestZzRequest(preferenceStorageService.getUserId(),loanXmj.getId(),
        "", amount+"",placementId,
                    String.class);
            request.setListener(new GlobalListener<String>(this) {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    cancelProgress();
                    if (!"".equals(response)){
                        Map<String, Object> netMap = new HashMap<>();
                        Gson gson = new Gson();

                        // The TypeToken keeps the generic map type, so Gson builds a Map<String,
                        // Object> with JSON booleans as Boolean and strings as String.
                        Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        Boolean isSu = (Boolean) map.get("result");
                        if (isSu) {
                            showSystemShortToast("投资成功");

                            finish();
                        } else {
                            String error_msg = (String) map.get("message");
                            showSystemShortToast(error_msg);
                        }
                    }else {
                        showSystemShortToast("投资失败");
                    }

                }
            });
            request.setErrorlistener(new GlobalWlanErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    cancelProgress();
                    showSystemShortToast("请求错误,请重试");
                }
            });
            volleyHttpClient.doNetTask(7, request, false, true);
        }

    /**
     * Result dialog showing a total, an amount and a count. The dialog and its texts are built
     * only while selectorDialog is null; otherwise the existing dialog is shown again as it is.
     * The left button opens MineMoneyActivity, and the right one reloads the balance, item and
     * records before closing.
     */
    public void viewShow(double money,double num,double amount) {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.investsuee, null);
            selectorDialog = new Dialog(this, R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            selectorDialog.setCanceledOnTouchOutside(false);
            TextView tv_money = (TextView) view.findViewById(R.id.text_moneyt);
            TextView tv_money_total = (TextView) view.findViewById(R.id.text_money);
            TextView text_num = (TextView) view.findViewById(R.id.text_num);
            Button left_check = (Button) view.findViewById(R.id.left_check);
            Button right_go = (Button) view.findViewById(R.id.right_go);
            left_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectorDialog != null){
                        selectorDialog.dismiss();
                        //跳转到我的账户
                        Intent intent = new Intent(ZhaizhuanProductDetailActivity.this,MineMoneyActivity.class);
                        startActivity(intent);
                    }

                }
            });
            right_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectorDialog != null){
                        getMyFund();    //更新可用总余额
                        getXMJLoan();  //获取标的信息
                        getRecode(loanxmjId,false); //获取标的的投资记录
                        selectorDialog.dismiss();
                    }

                }
            });

            tv_money_total.setText(money+"元");
            // A zero amount prints "0元"; other values print the double's text, such as "200.0元".
            if (amount == 0 ){
                tv_money.setText("0元");
            }
            else {
                tv_money.setText(amount+"元");
            }
            // num is truncated to a whole count, so 3.0 shows "3".
            int count = (int)num;
            text_num.setText(count+"");
            selectorDialog.show();
        } else {
            selectorDialog.show();
        }
    }

    private void getIntents() {
        // The id arrives under "loanxmjid", the key that startAc writes. Every later request for
        // the item and its records uses it.
        loanxmjId = getIntent().getStringExtra("loanxmjid");
    }

    /**
     * Starting the screen through here keeps the extra key in step with getIntents.
     */
    public static void startAc(Context context,String loanId) {
        Intent intent = new Intent(context, ZhaizhuanProductDetailActivity.class);
        intent.putExtra("loanxmjid",loanId);
        context.startActivity(intent);
    }

    /**
     * Public with a single View parameter, the form a layout click handler takes. Dropping the
     * static dialog references lets the next screen build fresh dialogs with its own context.
     */
    public void back(View view){
        if (selectorDialog != null){
            selectorDialog = null;
        }
        if (selectorDialognew != null){
            selectorDialognew  = null;
        }
        finish();
    }

    /**
     * Pull-down refresh. It scrolls back to the top part and reruns getUserInfo, whose chain
     * reloads the item and plan. It then reloads records page 1 without a progress dialog; the
     * records response turns the spinner off.
     */
    @Override
    public void onRefresh(){
        Log.i("SSDFRRFRFR", "onRefresh");
        //刷新的时候，回滚到第一个可见
        pullUpToLoadMore.smoothScroll(1);
        getUserInfo(true); //正在获取存管账户信息，在判断页面现实
        currentPage = 1;
        getRecode(loanxmjId,false); //获取投资记录
    }

    /**
     * Low-balance prompt built from the view package's PrompfDialog, not the utils class that
     * showCheckDialog uses. It shows the current balance and the amount passed in, and appears
     * only once myfund is loaded. One button calls ActivityCollector.finishAllExcept; the other
     * follows the same recharge path as the recharge link, then closes.
     */
    private void showAccountMountDialog(String investMount) {
        if (myfund != null) {
            final com.velrolin.zhengqi.view.PrompfDialog accountMountDialog = new com.velrolin.zhengqi.view.PrompfDialog(ZhaizhuanProductDetailActivity.this, R.style.transparentFrameWindowStyle,
                    "放弃投资", "快速充值", "当前账户余额" + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount())
                    + "元,您所投资的起投金额" + investMount + "元","账户余额不足");
            accountMountDialog.setCanceledOnTouchOutside(true);
            accountMountDialog.setUpdateOnClickListener(new com.velrolin.zhengqi.view.PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {

                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    ActivityCollector.finishAllExcept();
                    accountMountDialog.dismiss();
                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    if(!preferenceStorageService.isLogin()){
                        showLoginDialog2(ZhaizhuanProductDetailActivity.this);
                    }
                    else if (haveRechargeCard) {
                        MyCardActivity.startAc(ZhaizhuanProductDetailActivity.this, haveRechargeCard, haveDrawCard, rechargeAccount, drawAccount);

                    } else {  //未绑卡，先开通存管，在绑卡
                        if (userIdAuth){
                            checkTradePwdSetting(false);
                        }
                        else {
                            Intent intent = new Intent(ZhaizhuanProductDetailActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }
                    }
                    accountMountDialog.dismiss();
                }
            });
            accountMountDialog.getWindow().setGravity(Gravity.CENTER);
            accountMountDialog.show();
        }
    }
    /**
     * Fills the amount field with the most the user can buy. Below loanMin a low-balance prompt
     * appears instead. Up to loanMax, the smaller of myMoney and loanBalance is used, minus its
     * remainder above loanMin in steps of loanStep, then truncated to whole units. Above loanMax,
     * the smaller of loanMax and loanBalance is used. Example with loanMin 0, loanStep 1, myMoney
     * 1234.56, loanBalance 5000 and loanMax 10000: the remainder is 0.56 and the field shows 1234.
     */
    private void maxInvestSetting(){
        if(myMoney < loanMin){
            showAccountMountDialog(loanMin+"");
        }else if (myMoney <= loanMax){
            double remainder = 0.0;
            if(myMoney <= loanBalance){
            remainder = (myMoney-loanMin) %loanStep;
            }else {
                remainder = (loanBalance-loanMin)%loanStep;
            }
            et_inputMoney.setText((int)(Math.min(myMoney, loanBalance)-remainder)+"");
        }else {
            if(loanMax <= loanBalance){
                et_inputMoney.setText((int)loanMax+"");
            }else {
                et_inputMoney.setText((int)loanBalance+"");
            }
        }
        // The coupon choice is reset because the amount changed, so a coupon picked for the old
        // amount is not sent with invest.
        hongbao_item.setText("请选择红包");
        placementId = "";
    }

    /**
     * Returns the typed amount with commas removed, or -1 when the field is empty or its text is
     * 12 characters or longer. Length is measured before the commas are removed, so "1,000,000.00"
     * (12 characters) is refused here, while its stripped form "1000000.00" passes check's length
     * rule.
     */
    private double checkInput() {
        double inputMount = -1;
        if(!TextUtils.isEmpty(et_inputMoney.getText().toString().trim())){
            if (et_inputMoney.getText().toString().trim().length()<12) {
                inputMount = Double.parseDouble(et_inputMoney.getText().toString().trim().replace(",", ""));
            } else {
                showSystemShortToast("目前投资金额大于最大投资额");
            }
        }
        else{
            showSystemShortToast("请输入金额");
        }
        return inputMount;
    }

    /**
     * Refreshes the setup flags from the user record, then starts getMyCard. The four flags are
     * set to false first, so until the response arrives checkTouzi treats every step as missing.
     */
    private void getUserInfo(boolean showDialog) {

        Log.i("SSDFRRFRFR", "getUserInfo");
        userIdAuth = false;
        YhopenIs =false;
        QuestionIs =false;
        PwdIs =false;
        if (showDialog && !isFinishing()) {
            showProgress("加载中");
        }
        UserInfoRequest request = new UserInfoRequest(preferenceStorageService.getUserId(), UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (showDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (!response.isError()) {
                        Log.i("viewShowShouQ", "isError");
                        // Real-name data counts as present only when both name and idNumber are
                        // non-null; only then are the account, password and questionnaire flags
                        // read from the record.
                        if(response.getUser().name != null && response.getUser().idNumber != null){
                            //完成实名认证流程
                            userIdAuth = true;
                            if (response.getUser().getCardnbr() != null) {
                                //cun guan账户存在
                                YhopenIs = true;
                                // The account number is kept for setPassWord.
                                cardNbr = response.getUser().getCardnbr();
                            }
                            if (response.getUser().getAcctpwd()) {
                                //电子账户密码存在
                                PwdIs = true;
                            }
                            // A rank of "0" leaves QuestionIs false, so checkTouzi and checkS send
                            // the user to the setup screen. Any other rank, including null, sets
                            // it true.
                            if("0".equals(response.getUser().getRank())){
                                QuestionIs =false;
                            }
                            else{
                                QuestionIs =true;
                            }
                            getMyCard(true);
                        }else{
                            //未完成实名认证流程
                            userIdAuth = false;
                            YhopenIs = false;
                            QuestionIs =false;
                            PwdIs = false;
                            getMyCard(true);
                        }
                        // An id counts as set only when it is neither null nor empty. Is_quanxian
                        // is left unchanged when the request fails or returns an error, so it
                        // keeps the value from the last success.
                        if(!"".equals(response.getUser().autoAssignId) && response.getUser().autoAssignId != null) {
                            if(!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null) {
                            Is_quanxian = 0;
                            }
                            else{
                            Is_quanxian = 1;
                        }
                        }
                        else {
                            if ((!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null)){
                            Is_quanxian =2;
                            }else {
                                Is_quanxian = 3;
                            }
                        }

                        } else {
                        // An error response shows its message and ends the chain here: neither
                        // getMyCard nor, through it, getXMJLoan is called.
                        showSystemShortToast(response.getErrorMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress; the flags keep the false values set
                // at the start.
                if (showDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Loads the user's bank accounts and picks a default one for both recharge and withdrawal.
     * Both the success and error handlers start getXMJLoan first, so the item loads whatever the
     * card state. The card fields are still set within this same callback, before that item
     * response can arrive and call checkS.
     */
    private void getMyCard(boolean showDialog) {
        Log.i("ddddff","是否绑定了卡片");
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(),null);
        request.setListener(new GlobalListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                getXMJLoan(); //获取标的信息

                // The TypeToken lets Gson build a typed list of FundAccount from the JSON array.
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> accountList = new ArrayList<FundAccount>();
                if (response != null) {
                    List<FundAccount> list = gson.fromJson(response, type);
                    if (list != null && list.size() > 0) {
                        FundAccount defaultaccount = null;
                        // The first account is taken, then replaced by each later account marked
                        // default, so the last marked account after the first wins. Example: [A, B
                        // default, C default] picks C; [A default, B] picks A; [A, B] picks A.
                        for (FundAccount account : list) {
                            if (defaultaccount == null) {
                                defaultaccount = account;
                                continue;
                            }
                            if (account.isDefaultAccount()) {
                                defaultaccount = account;
                            }
                        }
                        // defaultaccount cannot be null once the list is non-empty, so any
                        // non-empty list counts as a bound card.
                        if (defaultaccount != null) {
                            Log.i("ddddff","已经绑定了卡片");
                            haveRechargeCard = true;
                            rechargeAccount = defaultaccount;
                            haveDrawCard = true;
                            drawAccount = defaultaccount;
                        } else {  //未绑定卡片
                            haveRechargeCard = false;
                            haveDrawCard = false;
                        }
                    } else {
                        haveRechargeCard = false;
                        haveDrawCard = false;
                    }
                } else {
                    haveRechargeCard = false;
                    haveDrawCard = false;
                }


            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                getXMJLoan();//获取标的信息
                // On error the card fields keep their earlier values.
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6, request, false, showDialog);
    }
    //检测状态流程，按流程走
    public void checkS() {
        // Sets the invest button text from the setup flags, the card flag and the item's status.
        // Any missing step shows the complete-your-profile label without disabling the button, so
        // a tap still reaches checkTouzi. When everything is set, an open item enables "一键投资"; any
        // other status shows its StatusString text and disables the button. Is_quanxian 2 also
        // opens the authorization dialog before those last checks.
        Log.i("checkSsddfff", "Is_quanxian==" + Is_quanxian);
        if (!YhopenIs) {
            btn_touzi.setText("完善资料后投资");
        }
        else
        if (!PwdIs) {
            btn_touzi.setText("完善资料后投资");
        }
        else if (!haveRechargeCard) {
            btn_touzi.setText("完善资料后投资");
        }

        else
        if (Is_quanxian == 1 || Is_quanxian ==3) {
            btn_touzi.setText("完善资料后投资");
        }
        else {
            if (Is_quanxian == 2) { //Is_quanxian =2,表示自动债权转让授权
                Log.i("SSDFRRFRFR", "viewShowShouQ");
                viewShowShouQ(2);
            }

            if (!QuestionIs) {
                btn_touzi.setText("完善资料后投资");//完善流程，进入测试问卷页面
            }
            else if(loanXmj.getStatus().equals(LoanStatus.OPENED.name())){
                btn_touzi.setText("一键投资");
                btn_touzi.setEnabled(true);
            }
            else{
                btn_touzi.setText(StatusString.getTouziStatus(loanXmj.getStatus()));
                btn_touzi.setEnabled(false);
            }
        }
    }
    /**
     * Opens CountStuatusActivity, where every unmet setup step in checkTouzi leads.
     */
    public void Liucheng() {
        Intent intent = new Intent();
        intent.setClass(ZhaizhuanProductDetailActivity.this, CountStuatusActivity.class);
        startActivity(intent);
    }

    /**
     * Asks the server whether the payment password is set and routes on the Boolean answer. If it
     * is set, the card is what is missing, so BindCardActivity opens; if not,
     * ForgetTradePasswordActivity opens in mode 1. processFlag controls only the progress dialog,
     * and errors are only printed.
     */
    private void checkTradePwdSetting(final boolean processFlag) {
        if(processFlag && !ZhaizhuanProductDetailActivity.this.isFinishing()){
            showProgress("验证是否设置交易密码");
        }
        ApiRequest request = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet", preferenceStorageService.getUserId()),
                Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if(processFlag) cancelProgress();
                if (response) {
                    //没绑定银行卡，绑定银行卡
                    BindCardActivity.startAc(ZhaizhuanProductDetailActivity.this);
                } else {  //没设置交易密码
                    ForgetTradePasswordActivity.startAc(ZhaizhuanProductDetailActivity.this, 1);
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(processFlag) cancelProgress();
                error.printStackTrace();
            }
        });
        volleyHttpClient.doNetTask(2, request,false);
    }
    /**
     * Sends the same query as checkTradePwdSetting, but asks the user first through
     * showCheckDialog: tag 3 for binding a card, tag 2 for setting the password. Both branches
     * close the progress again, whatever processFlag is.
     */
    private void checkTradePwdSettingNew(final boolean processFlag) {  //新的开通流程
        if(processFlag && !ZhaizhuanProductDetailActivity.this.isFinishing()){
            showProgress("验证是否设置交易密码");
        }
        ApiRequest request = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet", preferenceStorageService.getUserId()),
                Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if(processFlag) cancelProgress();
                if (response) {
                    cancelProgress();
                    showCheckDialog(3, ZhaizhuanProductDetailActivity.this, "未绑定银行卡", "请您先绑定银行卡","设置","关闭");
                } else {  //没设置交易密码
                    cancelProgress();
                    showCheckDialog(2, ZhaizhuanProductDetailActivity.this, "设置交易密码", "请您先设置交易密码","设置","关闭");
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(processFlag) cancelProgress();
                error.printStackTrace();
            }
        });
        volleyHttpClient.doNetTask(2, request,false);
    }

    /**
     * Questionnaire prompt, built once and reused. Its button closes the prompt and opens the
     * questionnaire in WebViewActivity with mode 3.
     */
    public void viewShowQuestion() {
        if (questionDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pingju, null);
            questionDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            questionDialog.setContentView(view);
            Button btn_question = (Button) view.findViewById(R.id.btn_goquestion);
            btn_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionDialog.dismiss();
                    WebViewActivity.startAc(mContext, "风险承受能力评估问卷", 3, GlobalPhone.yuming+".com/h5/disclosure/questionnaire", "");
                }
            });
            questionDialog.show();
        } else {
            questionDialog.show();
        }
    }
    /**
     * 检查是否 绑定银行卡
     */
    public void showCheckDialog(final int tag, final Context context, String titleStr, String contentStr, String yesBtnStr, String noBtnStr){
        // Clearing checkDialog first makes the null test always pass, so each call builds a new
        // dialog with the current tag and texts. Confirming opens AuthActivity for tag 1,
        // ForgetTradePasswordActivity in mode 1 for tag 2, or BindCardActivity for tag 3, and
        // leaves the dialog open. Cancelling tag 1 or 2 closes the whole screen; cancelling tag 3
        // closes only the dialog.
        checkDialog = null;
        if(checkDialog == null){
            checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
                    yesBtnStr, noBtnStr, contentStr, titleStr);
            checkDialog.setCanceledOnTouchOutside(false);
            checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {
                }
                @Override
                public void BtnYesOnClickListener(View v) {
                    if (tag == 1){ //开通存管流程
                        Intent intent = new Intent(ZhaizhuanProductDetailActivity.this, AuthActivity.class);
                        startActivity(intent);



                    }else if (tag == 2){ //设置交易密码
                        ForgetTradePasswordActivity.startAc(ZhaizhuanProductDetailActivity.this, 1);
                    } else  if(tag == 3){//绑定银行卡
                        BindCardActivity.startAc(ZhaizhuanProductDetailActivity.this);
                    }
                }
                @Override
                public void BtnCancleOnClickListener(View v) {
                    if(tag == 1||tag ==2) { //开通存管流程
                        finish();
                    }else {
                        checkDialog.dismiss();
                    }
                }
            });
            checkDialog.getWindow().setGravity(Gravity.CENTER);
        }
        checkDialog.show();
    }
    /**
     * Unregisters from EventBus to match onCreate, and drops the static dialogs so they no longer
     * hold this activity's context.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (selectorDialog != null){
            selectorDialog = null;
        }
        if (selectorDialognew != null){
            selectorDialognew = null;
        }
        if (questionDialog != null){
            questionDialog = null;
        }
    }

    /**
     * Set by getUserInfo when the user record has an account number; it stays empty until then,
     * and setPassWord sends it.
     */
    private String cardNbr="";
    /**
     * Custody prompt. Tag 1 shows the open-account panel; tags 2 and 3 show the second panel with
     * the password or card text. The panel and button actions follow the tag given when the dialog
     * is first built, and later calls reuse that dialog while selectorDialognew is non-null.
     */
    public void viewShowBank(int tag) {
        if (selectorDialognew == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cunguan, null);
            selectorDialognew = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialognew.setContentView(view);
            LinearLayout linOne = (LinearLayout)view.findViewById(R.id.linone) ;
            LinearLayout linTwo = (LinearLayout)view.findViewById(R.id.lintwo) ;
            Button btn_open = (Button)view.findViewById(R.id.btn_open);
            Button btn_sett = (Button)view.findViewById(R.id.btn_settingg);
            Button btn_setcancl = (Button)view.findViewById(R.id.btn_cancelgo);

            ImageView image_t = (ImageView)view.findViewById(R.id.lintwoImage);
            TextView text_t = (TextView)view.findViewById(R.id.lintwoText);
            if (tag == 1){
                linOne.setVisibility(View.VISIBLE);
                linTwo.setVisibility(View.GONE);
            }
            else {
                linOne.setVisibility(View.GONE);
                linTwo.setVisibility(View.VISIBLE);
                if (tag == 2){
                    image_t.setImageResource(R.drawable.me_cg_img_pw);
                    text_t.setText("您尚未设置电子支付密码");
                } else if (tag == 3){
                    image_t.setImageResource(R.drawable.cg_in_icon02);
                    text_t.setText("您尚未绑定银行卡");
                }
            }
            btn_setcancl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                }
            });
            btn_sett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    // Tag 2 starts setPassWord and tag 3 opens the card binding screen; any other
                    // tag only closes the dialog.
                    if (tag == 2){
                        setPassWord(true);
                    }
                    else if (tag == 3){
                        Intent intent = new Intent(ZhaizhuanProductDetailActivity.this, com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
                        startActivity(intent);
                    }

                }
            });
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(ZhaizhuanProductDetailActivity.this, OpenActivity.class);
                    startActivity(intent);
                }
            });
            final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                }
            });

            selectorDialognew.show();
        } else {
            selectorDialognew.show();
        }
    }
    /**
     * Requests the page for setting the electronic account password, sending cardNbr. On a true
     * result the response message goes to RechargeWebViewActivity, and on a false result the
     * message is shown. A null body or an error only closes the progress.
     */
    public void setPassWord(boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在设置");
        }
        SetingRequest request = new SetingRequest(preferenceStorageService.getUserId(),cardNbr,RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        // 电子账户密码
                        RechargeWebViewActivity.startAc(ZhaizhuanProductDetailActivity.this, response.getMessage(), "电子账户密码");
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }

            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }
    /**
     * Authorization prompt. Tag 3 shows both sections, tag 2 only the bottom one and tag 1 only
     * the top one. The open button starts setzdtbopen for tags 1 and 3 and setzqzropen for tag 2.
     * Showing is skipped while the activity is finishing, since checkS can call this from a
     * network callback.
     */
    public void viewShowShouQ(int tag) {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.invistdial, null);
            selectorDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            RelativeLayout rel_top = (RelativeLayout) view.findViewById(R.id.top);
            RelativeLayout rel_bottom = (RelativeLayout) view.findViewById(R.id.bottom);
            if (tag == 3) {
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.VISIBLE);
            } else if (tag == 2) {
                rel_top.setVisibility(View.GONE);
                rel_bottom.setVisibility(View.VISIBLE);
            }
            else if (tag == 1) {
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.GONE);
            }
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag == 3) {
                        selectorDialog.dismiss();
                        setzdtbopen(true); //开通自动投标授权
                    } else if(tag ==2) {
                        selectorDialog.dismiss();
                        setzqzropen(true);
                    } else if(tag ==1) {
                        selectorDialog.dismiss();
                        setzdtbopen(true);
                    }
                }
            });
            final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectorDialog.dismiss();
                }
            });
            if (!isFinishing()) {
                selectorDialog.show();
            }
        } else {
            if (!isFinishing()) {
                selectorDialog.show();
            }
        }
    }
    /**
     *
     * 开通自动债权转让委托书
     */
    public void setzqzropen(boolean isShowDialog) {
        // On a true result this opens RechargeWebViewActivity with the response message and drops
        // selectorDialog, so the next viewShowShouQ call rebuilds it. A false result shows the
        // message, and an error only closes the progress.
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzqzrRequest request = new OpenzqzrRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(ZhaizhuanProductDetailActivity.this, response.getMessage(), "开通债权转让");
                        if (selectorDialog != null) {
                            selectorDialog.dismiss();
                            selectorDialog = null;
                        }

                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }

            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }
    /**
     * 开通自动投标授权
     */
    public void setzdtbopen(boolean isShowDialog) {
        // Follows the same flow as setzqzropen, using OpenzdtbRequest and its own page title, and
        // also clears selectorDialog on success.
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzdtbRequest request = new OpenzdtbRequest(preferenceStorageService.getUserId(),RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(ZhaizhuanProductDetailActivity.this, response.getMessage(), "开通自动投标");
                        if (selectorDialog != null) {
                            selectorDialog.dismiss();
                            selectorDialog = null;
                        }
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }

            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }
}
