/*
 * Shows one project's details and its loan list, and lets the user pick a coupon and submit a
 * one-click investment. onCreate loads the balance, the rate addition and the first page of loans.
 * onResume and the rate-addition callback each start getUserInfo, which resets the account flags,
 * fills them from the user record, then calls getMyCard; that request's callbacks always call
 * getXMJLoan, which sets the button text through checkS and the header through initView. The
 * flags, the cached loan limits, the balance and the chosen placementId are shared fields read by
 * checkTouzi, check, maxInvestSetting and invest. Dialogs live in static fields and are built
 * once, then reshown until they are set back to null.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.AvaliableCoupon;
import com.velrolin.entity.Coupon;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.AvaliableCouponRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.event.response.AvaliableCouponResponse;
import com.velrolin.event.response.LoanPageResponse;
import com.velrolin.model.FundAccount;
import com.velrolin.model.Loan;
import com.velrolin.model.UserFund;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.InvestsRecordNewAdapter;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.LianLianInvestAllRequest;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.SingleXmjRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.request.XmjLoanRequest;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.model.MebemShip;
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
 * 项目标信息详情页
 */
public class XmjProductDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageButton ibtn_jisuanqi;
    private TextView productTitle;
    private TextView investAmount;
    private TextView amount, money, baifenhao2;
    private TextView rate, fuhaoadd, shouyiadd, hongbao_item;
    private TextView tv_returntype;
    private TextView limit;//标的期限
    private RelativeLayout layout_jilu, linCard;
    private RelativeLayout layout_loantitle;
    private Button btn_info;
    private Button btn_riskcontrol;
    private Button btn_touzi;
    private ImageView logo_xi;
    private ImageView logo_quan;
    private TextView stepMoney;//起投金额
    private TextView title;
    private WebView webview;

    private ListView listview;// 全部列表
    private InvestsRecordNewAdapter adapter;
    private TextView tip;//提示
    private ImageView tip_draw;

    private TextView text_pgy;
    private TextView tv_yitou, tvRechahge, tv_layadd;
    private LinearLayout lin_xieyi;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by getUserInfo from the user's autoAssignId and autoBidId: 0 when both are present, 1
     * with only autoAssignId, 2 with only autoBidId, 3 with neither. checkTouzi and checkS read
     * it; 0 is also its value before any user info arrives.
     */
    public int Is_quanxian = 0;
    /**
     * Id of the coupon chosen in MySelcouActivity, sent with the investment; an empty string means
     * no coupon. maxInvestSetting clears it whenever it rewrites the amount.
     */
    private String placementId = "";
    private int[] randData = new int[100];
    private int index = 0;
    private int mProgressStatus = 0;
    /**
     * Latest project record from getXMJLoan; it stays null until that request succeeds, and
     * linCard and getAvalibleCoupon check for that.
     */
    public XiangmuModel loanXmj;
    /**
     * Page number for XmjLoanRequest, starting at 1. onLoadMore raises it before the request, the
     * error listener lowers it again, and onRefresh sets it back to 1 so the next response
     * replaces the list.
     */
    private int currentPage = 1;
    private String loanxmjId;
    /**
     * Loans from every page loaded so far. It is cleared only when a page-1 response has results,
     * and setTip hands it to the adapter.
     */
    private List<Loan> productDates = new ArrayList<>();
    /**
     * Enabled coupons returned by the last coupon request. The linCard click clears it before each
     * request, because getAvalibleCoupon only appends.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * The subset of coupons whose minimum invest fits the entered amount and whose type is not
     * CASH; this list is what MySelcouActivity receives.
     */
    private List<Coupon> coupons_New = new ArrayList<>();
    private TextView cantou;
    private LinearLayout lin_tip;
    private EditText et_inputMoney, et_trade_pwd;
    PrompfDialog checkDialog;
    private TextView tv_max;
    private UserFund myfund;
    /**
     * Available balance from getMyFund, zero until that response arrives. check rejects amounts
     * above it and maxInvestSetting caps the suggested amount by it.
     */
    private double myMoney;
    /**
     * These four are cached from the project record by getXMJLoan and used by maxInvestSetting.
     * They stay zero until the project has loaded.
     */
    private double loanBalance;
    private double loanMax;
    private double loanMin;
    private double loanStep;
    /**
     * Boxed flags are reset to false at the start of getUserInfo and set from its response, so
     * they are non-null once that method has run.
     */
    public Boolean userIdAuth;
    private FundAccount rechargeAccount, drawAccount;
    /**
     * Set by getMyCard from the fund-account list. Both always take the same value, because one
     * default account serves for recharge and for withdrawal.
     */
    private boolean haveRechargeCard, haveDrawCard;
    private String[] cards, cardIds;
    private TextView text_tip;
    private TextView tv_more;

    /**
     * Set only by getUserInfo: an account number is present, a trade password is set, and a
     * non-"0" rank, in that order. checkTouzi and checkS branch on all three.
     */
    public Boolean YhopenIs;
    public Boolean PwdIs;
    public Boolean QuestionIs;
    private View v_more, lay_add;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullUpToLoadMore pullUpToLoadMore;

    /**
     * Static, so each instance of this screen shares the same dialogs; back and onDestroy null
     * them so the next screen inflates fresh ones. viewShow and viewShowShouQ share
     * selectorDialog.
     */
    public static Dialog selectorDialog, selectorDialognew, questionDialog;

    /**
     * Running sum built inside getJiaxi's callback, as percentage points.
     */
    double empadd = 0;
    /**
     * Rate addition in percentage points that initView shows beside the rate; it is 0 when the
     * request fails or returns null.
     */
    double jiaxiAll = 0;

    /**
     * Account number kept from the user record; setPassWord sends it with its request.
     */
    private String cardNbr = "";

    /**
     * fundFinish turns true on every outcome of the balance request, whether success, null
     * response or error.
     */
    private boolean fundFinish = false;
    private boolean couponFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetailxmj);
        // The subscription is paired with the unregister call in onDestroy; onEventBackground
        // receives the stop and restart messages.
        EventBus.getDefault().register(this);
        // Must run first, because getProduct below needs loanxmjId from the launching intent.
        getIntents();
        // Starts before findView, but the callback that writes the hint into et_inputMoney runs
        // later on the main thread, after findView has bound the views.
        getMyFund();
        findView();
        getJiaxi();
        getProduct(loanxmjId, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the flags and card state refresh after the user
        // comes back from the auth, card or password screens, and the chain ends by reloading the
        // project.
        getUserInfo(true);
    }



        //参与加息
     public void getJiaxi(){
         Log.i("JIAXI","getJiaxi==");
        // Asks for the user's memberships. Only INNER_EMP entries count toward the rate addition
        // shown in the header.
        JiaxiRequest request = new JiaxiRequest(preferenceStorageService.getUserId(), JiaxiResponse.class);
        request.setListener(new Response.Listener<JiaxiResponse>() {
            @Override
            public void onResponse(JiaxiResponse response) {
                // Called before jiaxiAll is assigned, but its response arrives later, so jiaxiAll
                // is already set when that chain reaches initView.
                getUserInfo(false);
                if(response != null){
                    List<MebemShip> listNew= new ArrayList<>();
                    List<MebemShip> listMeb = response.getData();
                    empadd = 0;
                    // Each INNER_EMP addition is scaled by 100 into percentage points. For
                    // example, additions of 0.005 and 0.01 give 0.5 + 1.0 = 1.5, which shows as
                    // "1.5".
                    for (MebemShip listM:listMeb) {
                        String  MembershipType = listM.getMembershipType();
                        if("INNER_EMP".equals(MembershipType)){
                            empadd += (listM.getProfitRateAddition().doubleValue())*100;
                            Log.i("JIAXI","empadd=="+empadd);
                        }
                    }
                    jiaxiAll = empadd;
                }else{
                    jiaxiAll = 0;
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getUserInfo(false);
                jiaxiAll = 0;
            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * 获取用户资产
     */
    private void getMyFund() {
        Log.i("EERTTT","getMyFund");
        UserFundRequest request = new UserFundRequest(preferenceStorageService.getUserId());
        request.setListener(new Response.Listener<UserFund>() {

            @Override
            public void onResponse(UserFund response) {
                if (response != null) {
                    Log.i("EERTTT","response != null");
                    // The result replaces myfund, which the click handlers test for null before
                    // recharge or investment is allowed.
                    myfund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
                    fundFinish = true;
                    myMoney = myfund.getAvailableAmount();
                    // The formatted balance is written as the input hint, so an empty box shows
                    // how much can be invested.
                    et_inputMoney.setHint("余额" + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount()) + "元");

                } else {
                    showSystemToast("加载信息失败,请重试");
                    fundFinish = true;
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                fundFinish = true;
                showSystemToast("加载信息失败,请重试");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }
    //获取项目下的标列表
    private void getProduct(String loanxmjId, final boolean isShowDialog) {
        if (isShowDialog && !isFinishing()) {
            showProgress("");
        }
        // Requests the page held in currentPage for this project; the list and the footer are
        // decided in the listener below.
        XmjLoanRequest request = new XmjLoanRequest(currentPage, loanxmjId, LoanPageResponse.class);
        request.setListener(new Response.Listener<LoanPageResponse>() {
            @Override
            public void onResponse(LoanPageResponse response) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Both pull states are closed on every response, whether a load-more or a refresh
                // started it.
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                // An empty page 1 with nothing loaded shows the coming-soon tip. An empty later
                // page only marks the list complete and keeps currentPage as it is.
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    if (currentPage == 1 && productDates.size() == 0) {
                        setTip(true, "即将发布产品，敬请期待", 1);
                    } else {
                        setTip(false, "", 0);
                    }

                } else {
                    // A page-1 response replaces the list and later pages append, so a refresh
                    // that resets currentPage never shows old rows twice.
                    if (currentPage == 1) {
                        productDates.clear();
                    }
                    productDates.addAll(response.getResults());
                    if (productDates == null || productDates.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        // Twenty results are taken as a full page. For example, page 1 with 20
                        // rows gives status 1 and offers more, then page 2 with 7 rows gives
                        // status 0 and the "all loaded" footer.
                        if (response.getResults().size() < 20) {
                            setTip(false, "", 0);
                        } else {

                            setTip(false, "", 1);
                        }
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
                pullToRefreshLayout.loadmoreFinish(1);
                // Lowering the page back means the next pull asks for the same page again. On page
                // 1 the error tip is shown instead, and tapping it retries.
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    setTip(true, "", 2);
                }
            }
        });
        volleyHttpClient.doNetTask(1, request, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(EventBusS event) {
        // Delivered on the main thread despite the method name. "stop" turns off the swipe refresh
        // and "restart" turns it back on; any other message changes nothing.
        if ("stop".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(false);
        } else if ("restart".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(true);
        }
    }


    // 获取项目详细
    private void getXMJLoan() {

        if (!isFinishing()) {
            showProgress("获取项目信息");
        }
        // Reached from both getMyCard callbacks and from the success dialog, so the card and user
        // flags are already set when checkS runs here.
        SingleXmjRequest request = new SingleXmjRequest(loanxmjId, XiangmuModel.class);
        request.setListener(new GlobalListener<XiangmuModel>(this) {
            @Override
            public void onResponse(XiangmuModel response) {
                cancelProgress();
                super.onResponse(response);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response != null) {
                   loanXmj = response;
                   // checkS runs before the limits below are cached. It reads loanXmj's status
                   // only when every account flag passes.
                   checkS();
                    List<Map<String, Object>> listDate = loanXmj.getGuaranteeGroup();
                    // Only the first guarantee group's name is shown, padded with spaces; the
                    // label is hidden when the list is null or empty.
                    if(listDate==null || listDate.size()==0){
                        text_pgy.setVisibility(View.GONE);
                    }else{
                        text_pgy.setVisibility(View.VISIBLE);
                        String name = (String) listDate.get(0).get("name");
                        text_pgy.setText("  "+name+"  ");
                    }

                    // Cached as doubles for maxInvestSetting. getAmount is used as the
                    // per-investment maximum.
                    loanBalance = loanXmj.getBalance().doubleValue();
                    loanMin = loanXmj.getMinAmount().doubleValue();
                    loanStep = loanXmj.getStepAmount().doubleValue();
                    loanMax = loanXmj.getAmount().doubleValue();

                    initView();
                } else {
                    showSystemToast("获取信息失败");
                }

            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                showSystemToast("网络连接错误，请重试");
                // A failed project load closes the screen, since the button state and the amount
                // limits depend on this record.
                finish();
            }
        });
        volleyHttpClient.doNetTask(1, request, false, false);
    }

    /**
     * 设置list的提示
     *
     * @param isDisplay true 是显示问题 false隐藏问题
     * @param mess      问题描述.
     * @param status    0: 已全部加载完毕 1: 可上拉加载更多 2: 请求出错
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            // Status 1 shows the no-data image with the given message. Status 2 shows the error
            // image with fixed text and ignores mess. Status 0 leaves the image and text as they
            // were.
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            // Status 1 removes the "all loaded" footer. findView added two footers, so one remains
            // and the count drops below 2.
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);

                listview.removeFooterView(v_more);

            } else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Status 0 re-adds the footer only when fewer than two are attached, so repeated
                // complete pages never stack duplicate footers.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);

                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }

        }
    }

    private void initView() {
        // 标的名称
        title.setText(loanXmj.getTitle());
        rate.setText(GetTransInformation.getLoanRateNew(loanXmj.getRate()));

        // A zero balance is written as "0元" because concatenating the double would give "0.0元";
        // for example, 5000 shows as "5000.0元".
        if (loanXmj.getBalance().doubleValue() == 0.0) {
            money.setText("0" + "元");
        } else {
            money.setText(loanXmj.getBalance().doubleValue() + "元");
        }
        if (loanXmj.getMethod() != null) {
            tv_returntype.setText(loanXmj.getMethod().getKey());
        }


        // A duration with zero days is shown in total months, and any other duration in total
        // days.
        if (loanXmj.getDuration().days == 0) {
            limit.setText(String.format(getString(R.string.product_limit_day), loanXmj.getDuration().getTotalMonths()) + "个月");
        } else {
            limit.setText(String.format(getString(R.string.product_limit), loanXmj.getDuration().getTotalDays()) + "天");
        }

        // The rate addition shows only while the project is SCHEDULED or OPENED and jiaxiAll is
        // positive; in every other case the three extra views are hidden.
        if("SCHEDULED".equals(loanXmj.getStatus()) || "OPENED".equals(loanXmj.getStatus())){
            if(jiaxiAll>0){
                fuhaoadd.setVisibility(View.VISIBLE);
                baifenhao2.setVisibility(View.VISIBLE);
                shouyiadd.setVisibility(View.VISIBLE);
                shouyiadd.setText(""+jiaxiAll);
            }else{
                fuhaoadd.setVisibility(View.GONE);
                baifenhao2.setVisibility(View.GONE);
                shouyiadd.setVisibility(View.GONE);
            }

        }else{
            fuhaoadd.setVisibility(View.GONE);
            baifenhao2.setVisibility(View.GONE);
            shouyiadd.setVisibility(View.GONE);
        }

    }

    /**
     * 获取红包
     */
    private void getAvalibleCoupon(final double money) {
        Log.i("LcplanCou","money=="+money);
        // Guards against the linCard click passing 0 before the project record has loaded.
        if (loanXmj == null) {
            Toast.makeText(this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isFinishing()) {
            showProgress("获取红包中");
        }
        int month;
        if (loanXmj.getDuration().getYears() > 0) {
            month = loanXmj.getDuration().getTotalMonths();
        } else {
            month = loanXmj.getDuration().getTotalMonths();
        }
        String packid = loanXmj.getPackageId();
        // Sends the user, the duration in months, the amount as a string and the project's package
        // id; the server returns the coupons with a disabled flag.
        AvaliableCouponRequest request = new AvaliableCouponRequest(preferenceStorageService.getUserId(), month, money + "", packid, AvaliableCouponResponse.class);
        request.setListener(new Response.Listener<AvaliableCouponResponse>() {

            @Override
            public void onResponse(AvaliableCouponResponse response) {
                cancelProgress();
                if (response == null || ObjectUtils.listIsNull(response.getData())) {
                    showSystemShortToast("暂无可用红包");
                    hongbao_item.setText("暂无可用红包");
                } else {
                    // Disabled coupons are dropped. Enabled ones are appended to coupons, which
                    // the caller has cleared.
                    for (AvaliableCoupon cou : response.getData()) {
                        if (!cou.isDisabled()) {
                            coupons.add(cou.getPlacement());
                        }
                    }

                    if (money > 0) {
                        // The count starts at 1 for the "no coupon" slot. For example, with an
                        // amount of 500 and coupons needing 100, 1000 and a CASH one, only the
                        // first qualifies, the count is 2 and the picker opens with one coupon.
                        int totalcount = 1;
                        for (int i = 0; i < coupons.size(); i++) {
                            Coupon cou = coupons.get(i);
                            if (money >= cou.getCouponPackage().getMinimumInvest() && !cou.getCouponPackage().getType().equals("CASH")) {
                                totalcount++;

                            }
                        }
                        if (totalcount < 2) {
                            showSystemShortToast("暂无可用红包");
                            hongbao_item.setText("暂无可用红包");
                            return;
                        } else {
                            // cards and cardIds keep slot 0 for "no coupon" and list the matching
                            // coupons from slot 1, in the same order as coupons_New.
                            cards = new String[totalcount];
                            cardIds = new String[totalcount];
                            cards[0] = "不使用红包";
                            cardIds[0] = "";
                            int total = 1;
                            coupons_New.clear();
                            for (int i = 0; i < coupons.size(); i++) {
                                Coupon cou = coupons.get(i);
                                if (money >= cou.getCouponPackage().getMinimumInvest() && !cou.getCouponPackage().getType().equals("CASH")) {
                                    cards[total] = StatusString.getCouDisplayName(cou.getCouponPackage());
                                    cardIds[total] = cou.getId();
                                    total++;
                                    coupons_New.add(coupons.get(i));
                                }

                            }
                            Intent intent = new Intent();
                            intent.setClass(XmjProductDetailActivity.this, MySelcouActivity.class);
                            // The filtered list travels as a Serializable extra. Request code 10
                            // brings the choice back through onActivityResult.
                            intent.putExtra("couDate", (Serializable) coupons_New);
                            startActivityForResult(intent, 10);
                        }
                    }
                    couponFinish = true;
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


    private void findView() {

        v_more = View.inflate(this, R.layout.tv_more, null);
        lay_add = View.inflate(this, R.layout.lay_add, null);
        listview = (ListView) findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);

        tip_draw = (ImageView) findViewById(R.id.textdraw);
        adapter = new InvestsRecordNewAdapter(this);
        // Both footers are added before setAdapter, so the list starts with two; setTip depends on
        // that count.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);
        MyGifView gif_view = (MyGifView) findViewById(R.id.foot_gif);
        gif_view.setMovieResource(R.drawable.loading2);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());

        // This listener takes over pull events. A pull down only scrolls the inner layout and ends
        // the refresh, while a pull up loads the next page.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullUpToLoadMore.smoothScroll(1);

                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request; getProduct's error listener lowers it
                // again if the load fails.
                currentPage++;
                getProduct(loanxmjId, true);

            }
        });

        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
        pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pullL);

        tip = (TextView) findViewById(R.id.tv_tip);
        text_pgy = (TextView) findViewById(R.id.text_pgy);


        tvRechahge = (TextView) findViewById(R.id.rechange);
        lin_xieyi = (LinearLayout) findViewById(R.id.gree_xieyi);
        fuhaoadd = (TextView) findViewById(R.id.fuhaoadd);
        tv_yitou = (TextView) findViewById(R.id.already_);
        shouyiadd = (TextView) findViewById(R.id.shouyiadd);
        baifenhao2 = (TextView) findViewById(R.id.baifenhao2);

        et_inputMoney = (EditText) findViewById(R.id.et_commit_input);

        tv_max = (TextView) findViewById(R.id.btn_maxinvest);
        logo_quan = (ImageView) findViewById(R.id.logo_quan);
        logo_xi = (ImageView) findViewById(R.id.logo_xi);
        title = (TextView) findViewById(R.id.title);
        et_trade_pwd = (EditText) findViewById(R.id.et_trade_pwd);
        productTitle = (TextView) findViewById(R.id.tv_loantitle);
        rate = (TextView) findViewById(R.id.detail_shouyi);
        limit = (TextView) findViewById(R.id.detail_tianshu);
        //借款金额
        investAmount = (TextView) findViewById(R.id.detail_money1);
        amount = (TextView) findViewById(R.id.detail_money2);
        // 可投金额
        money = (TextView) findViewById(R.id.money_yeee);
        // 起投金额
        stepMoney = (TextView) findViewById(R.id.tv_totalearning);
        text_tip = (TextView) findViewById(R.id.text_tip);
        btn_touzi = (Button) findViewById(R.id.btn_touzinew);

        ibtn_jisuanqi = (ImageButton) findViewById(R.id.ibtn_jisuanqi);
        tv_returntype = (TextView) findViewById(R.id.detail_method);
        cantou = (TextView) findViewById(R.id.tv_detail_cantou);
        tip = (TextView) findViewById(R.id.tv_tip);
        lin_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("KEY", "YJTZ");
                intent.putExtras(bundle);
                intent.setClass(XmjProductDetailActivity.this, XieyiActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the tip retries with the current page and a progress dialog.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProduct(loanxmjId, true);
            }
        });

        hongbao_item = (TextView) findViewById(R.id.hongbao_item);
        //投资记录
        layout_jilu = (RelativeLayout) findViewById(R.id.layout_jilu);
        btn_info = (Button) findViewById(R.id.btn_info);
        btn_riskcontrol = (Button) findViewById(R.id.btn_riskcontrol);
        layout_loantitle = (RelativeLayout) findViewById(R.id.layout_loantitle);

        linCard = (RelativeLayout) findViewById(R.id.hongbaoLay);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_containerff);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The recharge entry starts hidden. Its click routing is the same as the quick-recharge
        // button of showAccountMountDialog.
        tvRechahge.setVisibility(View.GONE);
        //充值
        tvRechahge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myfund == null) {
                    Toast.makeText(XmjProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否登录
                if (!preferenceStorageService.isLogin()) {
                    showLoginDialog2(XmjProductDetailActivity.this);
                } else {
                    // With a bound card it opens the card screen. Otherwise a verified identity
                    // goes to the trade-password check and an unverified one to AuthActivity.
                    if (haveRechargeCard) {
                        MyCardActivity.startAc(XmjProductDetailActivity.this, haveRechargeCard, haveDrawCard, rechargeAccount, drawAccount);
                    } else {
                        if(userIdAuth){
                            checkTradePwdSetting(false);
                        }else{
                            Intent intent = new Intent(XmjProductDetailActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }

                    }
                }

            }
        });

        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maxInvestSetting();//设置输入框
            }
        });

        linCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInput returns -1 when the box is empty or too long, and a toast follows.
                // With no project loaded, 0 is passed and getAvalibleCoupon stops at its own
                // guard.
                double money = 0;
                if (loanXmj != null) {
                    money = checkInput();
                } else {
                    showSystemShortToast("标的信息尚未获取");
                }
                if (money == -1) {
                    showSystemShortToast("没有和投资金额匹配的红包。");
                    return;
                } else {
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

            boolean isEdiging;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        btn_touzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first. Investing then needs the balance to have loaded,
                // because check compares against myMoney.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                if (myfund != null) {
                    checkTouzi();
                } else {
                    Toast.makeText(XmjProductDetailActivity.this, "正在获取您的账户信息", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
//流程
    public void Liucheng(){
        // Opens CountStuatusActivity. checkTouzi sends every incomplete account here instead of
        // investing.
        Intent intent = new Intent();
        intent.setClass(XmjProductDetailActivity.this, CountStuatusActivity.class);
        startActivity(intent);
    }

    //进入 投资准备
    public void checkTouzi(){
         // Tests run in order: no account number, no trade password, Is_quanxian 1 to 3, then the
         // rank flag. Only Is_quanxian 0 with QuestionIs true reaches check and the investment.
         if(!YhopenIs){
             Liucheng();
             btn_touzi.setEnabled(true);
         }else if(!PwdIs){
             Liucheng();
             btn_touzi.setEnabled(true);
         }else if(Is_quanxian==1){
             Liucheng();
             btn_touzi.setEnabled(true);
         }else if(Is_quanxian==2){
             Liucheng();
             btn_touzi.setEnabled(true);
         }else if(Is_quanxian==3){
             Liucheng();
             btn_touzi.setEnabled(true);
         }else if(Is_quanxian==0){
             // A rank of "0" leaves QuestionIs false, so that user is routed to the flow page and
             // not to check.
             if(!QuestionIs){
                 Liucheng();
              }else {
                 check();

             }
         }

    }

    private boolean check() {
        boolean resultCheck = false;
        //获取输入框金额
        String strMoney = et_inputMoney.getText().toString().trim().replace(",", "");
        if (TextUtils.isEmpty(strMoney)) {
            //投资金额
            showSystemShortToast("请输入金额");
            return resultCheck;
        } else if (strMoney.length() < 11) {
            //        验证可用余额
            double money = Double.parseDouble(strMoney);
            if (money <= 0) {
                //投资金额为0
                showSystemShortToast("投资金额应该大于0元");
                return resultCheck;
            } else if (money > myMoney) {
                //目前投资金额大于账户余额
                showSystemShortToast("目前投资金额大于账户余额"
                        + GetTransInformation.getSeperateWithFloatAmount(myMoney) + "元");
                return resultCheck;
            } else {
                // Only a positive amount within the balance reaches invest. The loan's minimum and
                // step are not checked here.
                invest(money);
                resultCheck = true;
                return resultCheck;
            }
        } else {
            Log.i("invest", "目前投资金额大于最大投资额");
            return resultCheck;

        }


    }

    /**
     * 选择红包后回调
     *
     * @param requestCode
     * @param resultCode  -1 选择红包
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is examined, so any RESULT_OK return reads coupName and couPid from the
        // extras; placementId then goes with the next investment.
        switch (resultCode) {
            case RESULT_OK://返回 选中的红包

                String coupName = data.getExtras().getString("coupName");
                hongbao_item.setText(coupName);
                String couPid = data.getExtras().getString("couPid");
                placementId = couPid;

                break;
        }
    }

    /**
     * 投资
     *
     * @param amount
     */
    private void invest(double amount) {
        if (!isFinishing()) {
            showProgress("一键投标中");
        }
        // Sends the user, the project id, an empty string, the amount and the chosen placementId.
        // The reply is a raw JSON string.
        LianLianInvestAllRequest request = new LianLianInvestAllRequest(preferenceStorageService.getUserId(),
                loanXmj.getId(), "", amount + "", placementId, String.class);
        request.setListener(new GlobalListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                cancelProgress();
                if(!"".equals(response)){
                    Map<String, Object> map = new HashMap<>();
                    Map<String, Object> map_data = new HashMap<>();
                    List<Map<String, Object>> errorDate = new ArrayList<>();
                    Gson gson = new Gson();
                    // With Object values Gson gives JSON numbers as Double and booleans as
                    // Boolean, which is why the casts below to boolean and double work.
                    map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    boolean isSuccess = (boolean) map.get("success");

                    map_data = (Map<String, Object>) map.get("data");
                    if (isSuccess) {

                        // successSum is shown as a count and successAmount as a total in the
                        // success dialog.
                        double successSum = (double) map_data.get("successSum");
                        double successAmount = (double) map_data.get("successAmount");

                        // Clearing the shared dialog makes viewShow inflate a new one with these
                        // figures instead of reshowing an earlier dialog.
                        if (selectorDialog != null) {
                            selectorDialog = null;
                        }
                        viewShow(successAmount, successSum, amount);
                    } else {
                        // The message of the first entry in "error" is shown. If any step throws,
                        // for example when the list is null or empty, the default failure text
                        // stays.
                        errorDate = (List<Map<String, Object>>) map.get("error");
                        String error_msg = "投资失败";
                        try {
                            Map<String, Object> errorMap = errorDate.get(0);
                            error_msg = errorMap.get("message").toString();
                        } catch (Exception e) {

                        }

                        showSystemShortToast(error_msg);
                    }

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

    public void viewShow(double money, double num, double amount) {
        // Called as viewShow(successAmount, successSum, amount): money is the total that
        // succeeded, num is the count and amount is what was requested. When a dialog already
        // exists it is shown unchanged.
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
                public void onClick(View view) {
                    if (selectorDialog != null) {
                        selectorDialog.dismiss();
                        Intent intent = new Intent(XmjProductDetailActivity.this, MineMoneyActivity.class);
                        startActivity(intent);
                    }

                }
            });
            right_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads the balance, the loan details and the list, then closes the dialog.
                    if (selectorDialog != null) {
                        getMyFund();
                        getXMJLoan();
                        getProduct(loanxmjId, false);
                        selectorDialog.dismiss();
                    }

                }
            });
            // The count is cut to an int, so 3.0 shows as "3", and a requested amount of 0 shows
            // as "0元".
            tv_money_total.setText(money + "元");
            if (amount == 0) {
                tv_money.setText("0" + "元");
            } else {
                tv_money.setText(amount + "元");
            }
            int count = (int) num;
            text_num.setText("" + count);
            selectorDialog.show();

        } else {
            selectorDialog.show();

        }
    }


    /**
     * 获取传递过来的数据
     */
    private void getIntents() {
        // The key "loanxmjid" must match the one startAc writes.
        loanxmjId = getIntent().getStringExtra("loanxmjid");
    }

    public static void startAc(Context context, String loanId) {
        Intent intent = new Intent(context, XmjProductDetailActivity.class);
        // Launcher for this screen; loanId becomes loanxmjId.
        intent.putExtra("loanxmjid",loanId);
        context.startActivity(intent);
    }


    public void back(View v) {
        // Nulls the shared dialogs before finishing, so the next instance builds its own.
        if(selectorDialog != null){
            selectorDialog = null;
        }
        if(selectorDialognew !=null){
            selectorDialognew = null;
        }
        finish();
    }

    @Override
    public void onRefresh() {

        // A swipe refresh reloads the rate addition, the user chain (cards, then the project) and
        // page 1 of the list. getJiaxi's callback also starts a second getUserInfo without a
        // progress dialog.
        pullUpToLoadMore.smoothScroll(1);
        getJiaxi();
        getUserInfo(true);
        currentPage = 1;
        getProduct(loanxmjId, false);


    }


    /**
     * 账户余额不足弹框
     */
    private void showAccountMountDialog(String investMount) {
        // Shown only when myfund has loaded. The first button gives up and the second is the quick
        // recharge; their handlers are BtnYes and BtnCancle below.
        if (myfund != null) {
            com.velrolin.zhengqi.view.PrompfDialog accountMountDialog = new com.velrolin.zhengqi.view.PrompfDialog(XmjProductDetailActivity.this,
                    R.style.transparentFrameWindowStyle, "放弃投资", "快速充值", "当前账户余额"
                    + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount())
                    + "元,您所投资的起投金额" + investMount + "元", "账户余额不足");
            accountMountDialog.setCanceledOnTouchOutside(true);
            accountMountDialog.setUpdateOnClickListener(new com.velrolin.zhengqi.view.PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    // The give-up button calls ActivityCollector.finishAllExcept and then closes
                    // this dialog.
                    ActivityCollector.finishAllExcept();
                    accountMountDialog.dismiss();

                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    // Same routing as the recharge entry: log in, open the card screen, run the
                    // trade-password check, or open AuthActivity.
                    if (!preferenceStorageService.isLogin()) {
                        showLoginDialog2(XmjProductDetailActivity.this);
                    } else {
                        if (haveRechargeCard) {
                            MyCardActivity.startAc(XmjProductDetailActivity.this, haveRechargeCard, haveDrawCard, rechargeAccount, drawAccount);
                        } else {
                            if(userIdAuth){
                                checkTradePwdSetting(false);
                            }else{
                                Intent intent = new Intent(XmjProductDetailActivity.this, AuthActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    accountMountDialog.dismiss();
                }
            });

            accountMountDialog.getWindow().setGravity(Gravity.CENTER);
            accountMountDialog.show();
        }
    }

    // 点击最大投资button
    private void maxInvestSetting() {
        // Fills the box with the largest amount allowed. A balance below the minimum opens the
        // low-balance dialog and leaves the box as it is.
        if (myMoney < loanMin) {
            showAccountMountDialog(loanMin + "");
        } else {
            if (myMoney <= loanMax) {
                double remainder;
                if (myMoney <= loanBalance) {
                    // The remainder drops the part above the minimum that is not a whole step. For
                    // example, a balance of 1050, a minimum of 100, a step of 100 and a loan
                    // balance of 3000 give (1050-100)%100 = 50, so the box gets 1000.
                    remainder = (myMoney - loanMin) % loanStep;
                } else {
                    remainder = (loanBalance - loanMin) % loanStep;
                }

                et_inputMoney.setText(((int) (Math.min(myMoney, loanBalance) - remainder)) + "");
            } else {
                // Once the balance exceeds the maximum, the smaller of the maximum and the loan
                // balance is used, with no step adjustment; a maximum of 5000 and a loan balance
                // of 3000 give 3000.
                if (loanMax <= loanBalance) {
                    et_inputMoney.setText(((int) loanMax) + "");
                } else {
                    et_inputMoney.setText(((int) loanBalance) + "");
                }
            }

        }
        // The coupon label and placementId are reset because a coupon picked for the old amount
        // may not fit the new one.
        hongbao_item.setText("请选择红包");
        placementId = "";
    }

    /**
     * 校验用户输入 输入金额
     *
     * @return -1 校验不通过
     */
    private double checkInput() {
        // Returns the parsed amount, or -1 when the box is empty or too long; both failures show a
        // toast here.
        double money = -1;

        if (!TextUtils.isEmpty(et_inputMoney.getText().toString().trim())) {

            // The length is measured before commas are removed, so "1,000" counts 5 characters and
            // parses to 1000.
            if (et_inputMoney.getText().toString().trim().length() < 12) {
                //投资金额
                money = Double.parseDouble(et_inputMoney.getText().toString().trim().replace(",", ""));
            } else {
                showSystemShortToast("目前投资金额大于最大投资额");

            }
        } else {
            showSystemShortToast("请输入金额");
        }
        return money;
    }

    private void getUserInfo(final boolean showDialog) {
        // The flags are cleared before the request, so until it answers checkTouzi sends the user
        // to the flow page and checkS shows the incomplete-profile text.
        userIdAuth = false;
        YhopenIs = false;
        QuestionIs = false;
        PwdIs = false;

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
                        // Identity counts as verified when both name and idNumber are non-null;
                        // only then are the account number, password and rank flags read.
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            userIdAuth = true;
                            if(response.getUser().getCardnbr()!= null){
                                YhopenIs = true;
                                cardNbr = response.getUser().getCardnbr();
                            }

                            // Both branches call getMyCard, so a successful user response always
                            // reloads cards and, through them, the project and button state.
                            if (response.getUser().getAcctpwd()) {
                                PwdIs = true;
                            }

                            if ("0".equals(response.getUser().getRank())) {
                                QuestionIs = false;

                            } else {
                                QuestionIs = true;
                            }
                            getMyCard(true);
                        } else {
                            userIdAuth = false;
                            YhopenIs = false;
                            QuestionIs = false;
                            PwdIs = false;
                            getMyCard(true);
                        }

                        /**
                         * 1 仅有 autoAssignId
                         * 2 仅有 autoBidId
                         * 3 两者均无
                         */
                        if (!"".equals(response.getUser().autoAssignId) && response.getUser().autoAssignId != null) {
                            if (!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null) {
                                // Both ids are set: 0, which checkTouzi requires before it calls
                                // check(). An empty string and null both count as absent.
                                Is_quanxian = 0;
                                Log.i("viewShowShouQ", "5666");
                                Log.i("viewShowShouQ", "response.getUser().autoBidId==" + response.getUser().autoBidId);
                                Log.i("viewShowShouQ", "response.getUser().autoAssignId==" + response.getUser().autoAssignId);

                            } else {
                                Log.i("viewShowShouQ", "1111");
                                Is_quanxian = 1;

                            }
                        } else {

                            if (!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null) {
                                Log.i("viewShowShouQ", "2222");
                                Is_quanxian = 2;

                            } else {
                                Log.i("viewShowShouQ", "3333");
                                Is_quanxian = 3;


                            }
                        }

                    } else {
                        // On an error response only the message is shown. The flags stay false and
                        // getMyCard is not called, so the project is not reloaded by this chain.
                        showSystemShortToast(response.getErrorMessage());
                    }

                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }

    private void getMyCard(final boolean isShowDialog) {
        Log.i("ddddff", "是否绑定了卡片");
        // No response class is given, so the listener receives the raw string, which is parsed
        // below as a list of FundAccount.
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(this) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The project request starts before the accounts are parsed, but its response
                // comes later, so checkS sees the card flags set below.
                getXMJLoan();

                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> accounts = new ArrayList<>();
                if (response != null) {
                    accounts = gson.fromJson(response, type);
                    if (accounts != null && accounts.size() > 0) {
                        FundAccount defaultaccount = null;
                        // The first account is taken, then replaced by any later account marked
                        // default. For example, [A, B(default), C(default)] picks C and [A, B]
                        // picks A.
                        for (FundAccount account : accounts) {
                            if (defaultaccount == null) {
                                defaultaccount = account;
                            } else if (account.isDefaultAccount()) {
                                defaultaccount = account;
                            }
                        }
                        if (defaultaccount != null) {
                            Log.i("ddddff", "已经绑定了卡片");
                            haveRechargeCard = true;
                            rechargeAccount = defaultaccount;
                            haveDrawCard = true;
                            drawAccount = defaultaccount;
                        } else {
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
                getXMJLoan();
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6, request, false, isShowDialog);
    }



    public void checkS(){

        // Any missing step (account number, password, card, Is_quanxian 1 or 3, rank) sets the
        // incomplete-profile text and leaves the enabled state as it was. Is_quanxian 2 passes
        // this test.
        if(!YhopenIs){
            btn_touzi.setText("完善资料后投资");
        }else if(!PwdIs){
            btn_touzi.setText("完善资料后投资");
        }else if(!haveRechargeCard){
            btn_touzi.setText("完善资料后投资");
        }else if(Is_quanxian==1||Is_quanxian==3){
            btn_touzi.setText("完善资料后投资");
        }else if(!QuestionIs){
            btn_touzi.setText("完善资料后投资");
        }else{
            // Only an OPENED project enables one-click investing. Other statuses show
            // StatusString's text for that status and disable the button.
            if(loanXmj.getStatus().equals(LoanStatus.OPENED.name())){
                btn_touzi.setText("一键投资");
                btn_touzi.setEnabled(true);
            }else{
                btn_touzi.setText(StatusString.getTouziStatus(loanXmj.getStatus()));
                btn_touzi.setEnabled(false);
            }
        }

    }



    private void checkTradePwdSetting(final boolean processFlag) {
        if (processFlag && !isFinishing()) {
            showProgress("验证是否设置交易密码");
        }
        // Asks whether a payment password is set for this user; the answer decides between the
        // bind-card screen and setting the password with mode 1.
        ApiRequest request = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet",
                preferenceStorageService.getUserId()), Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {

                if (processFlag) {
                    cancelProgress();
                }
                // True opens the bind-card screen. False opens ForgetTradePasswordActivity with
                // mode 1 to set the password first.
                if (response) {
                    BindCardActivity.startAc(XmjProductDetailActivity.this);
                } else {
                    ForgetTradePasswordActivity.startAc(XmjProductDetailActivity.this,1);
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (processFlag) {
                    cancelProgress();
                }

                error.printStackTrace();
            }
        });
        volleyHttpClient.doNetTask(2, request, false);
    }


    private void checkTradePwdSettingNew(final boolean processFlag) {
        if (processFlag && !isFinishing()) {
            showProgress("验证是否设置交易密码");
        }
        ApiRequest request = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet",
                preferenceStorageService.getUserId()), Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {

                if (processFlag) {
                    cancelProgress();
                }
                // Same check as checkTradePwdSetting, but it asks first through showCheckDialog,
                // with tag 3 for binding a card and tag 2 for setting the password.
                if (response) {
                    cancelProgress();
                    showCheckDialog(3,XmjProductDetailActivity.this, "未绑定银行卡", "请您先绑定银行卡", "设置", "关闭");

                } else {
                    cancelProgress();
                    showCheckDialog(2,XmjProductDetailActivity.this, "设置交易密码", "请您先设置交易密码", "设置", "关闭");
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (processFlag) {
                    cancelProgress();
                }

                error.printStackTrace();
            }
        });
        volleyHttpClient.doNetTask(2, request, false);
    }


    public void viewShowQuestion() {
        if (questionDialog == null) {
            // Built once and reshown while the static questionDialog is non-null; the button
            // closes it and opens the questionnaire page in WebViewActivity.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pingju, null);
            questionDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            questionDialog.setContentView(view);
            Button btn_question = (Button) view.findViewById(R.id.btn_goquestion);
            btn_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    questionDialog.dismiss();
                    // The address is built by appending a fixed path to GlobalPhone.yuming.
                    WebViewActivity.startAc(mContext, "风险承受能力评估问卷", 3, GlobalPhone.yuming + ".com/h5/disclosure/questionnaire", "");

                }
            });
            questionDialog.show();

        } else {
            questionDialog.show();
        }
    }

    public void showCheckDialog(final int tag, Context context, String titleStr, String contentStr, String yesBtnStr, String noBtnStr) {
        // Clearing the field first means a new dialog is built on every call, with this call's
        // texts and tag.
        checkDialog = null;
        if (checkDialog == null) {
            checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle, yesBtnStr, noBtnStr, contentStr, titleStr);
            checkDialog.setCanceledOnTouchOutside(false);
            checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {

                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    // Tag 1 opens identity verification, 2 the password setup and 3 card binding.
                    if (tag == 1) {
                        Intent intent = new Intent(XmjProductDetailActivity.this, AuthActivity.class);
                        startActivity(intent);
                    } else if (tag == 2) {
                        ForgetTradePasswordActivity.startAc(XmjProductDetailActivity.this,1);
                    } else if(tag==3){
                        BindCardActivity.startAc(XmjProductDetailActivity.this);
                    }

                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    // Closing a tag 1 or tag 2 dialog finishes the whole screen, while tag 3 only
                    // dismisses the dialog.
                    if (tag == 1 || tag == 2){
                        finish();
                    }else{
                        checkDialog.dismiss();
                    }
                }
            });

            checkDialog.getWindow().setGravity(Gravity.CENTER);
        }
        checkDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer delivers events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        if(selectorDialog != null){
            selectorDialog = null;
        }
        if(selectorDialognew !=null){
            selectorDialognew = null;
        }
        if(questionDialog!=null){
            questionDialog = null;
        }
    }

    public void viewShowBank(final int tag) {
        // The layout and listeners keep the tag of the call that built the dialog; later calls
        // reshow that dialog until selectorDialognew is nulled.
        if (selectorDialognew == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cunguan, null);
            selectorDialognew = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialognew.setContentView(view);
            LinearLayout linOne =(LinearLayout) view.findViewById(R.id.linone);
            LinearLayout linTwo = (LinearLayout) view.findViewById(R.id.lintwo);
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            Button btn_sett = (Button) view.findViewById(R.id.btn_settingg);
            Button btn_setcancl = (Button) view.findViewById(R.id.btn_cancelgo);
            ImageView image_t = (ImageView)view.findViewById(R.id.lintwoImage) ;
            TextView text_t = (TextView)view.findViewById(R.id.lintwoText) ;
            // Tag 1 shows the open-account section. Tags 2 and 3 show the second section, with the
            // password image and text or the card image and text.
            if(tag == 1){
                linOne.setVisibility(View.VISIBLE);
                linTwo.setVisibility(View.GONE);
            }else{
                linOne.setVisibility(View.GONE);
                linTwo.setVisibility(View.VISIBLE);
                if(tag == 2){
                    image_t.setImageResource(R.drawable.me_cg_img_pw);
                    text_t.setText("您尚未设置电子支付密码");
                }else if(tag==3){
                    image_t.setImageResource(R.drawable.cg_in_icon02);
                    text_t.setText("您尚未绑定银行卡");
                }
            }

            btn_setcancl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectorDialognew.dismiss();
                }
            });
            btn_sett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectorDialognew.dismiss();
                    // Tag 2 starts setPassWord with a progress dialog, and tag 3 opens the
                    // minecenter bind-card screen.
                    if(tag == 2){
                        setPassWord(true);
                    }else if(tag==3){
                        Intent intent2 = new Intent(XmjProductDetailActivity.this, com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
                        startActivity(intent2);
                    }

                }
            });
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectorDialognew.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(XmjProductDetailActivity.this, OpenActivity.class);
                    startActivity(intent);
                }
            });
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectorDialognew.dismiss();
                }
            });
            selectorDialognew.show();

        } else {
            selectorDialognew.show();
        }
    }

   //设置电子账户密码
    public void setPassWord(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在设置");
        }
        // Sends the user id and the cardNbr saved by getUserInfo. A true result opens
        // RechargeWebViewActivity with the response message and a title, and a false one shows the
        // message.
        SetingRequest request = new SetingRequest(preferenceStorageService.getUserId(),cardNbr,
                RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult() == true) {
                        RechargeWebViewActivity.startAc(XmjProductDetailActivity.this, response.getMessage(), "电子账户密码");

                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("onErrorResponse","onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }


    //自动投标 / 债权转让授权弹框
    public void viewShowShouQ(final int tag) {
        // Uses the same static selectorDialog as viewShow, so whichever method builds it first
        // decides its content until it is nulled.
        if (selectorDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.invistdial, null);
            selectorDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            RelativeLayout rel_top = (RelativeLayout) view.findViewById(R.id.top);
            RelativeLayout rel_bottom = (RelativeLayout) view.findViewById(R.id.bottom);
            // Tag 3 shows both sections, tag 2 only the bottom one and tag 1 only the top one.
            if(tag == 3){
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.VISIBLE);
            }else if(tag == 2){
                rel_top.setVisibility(View.GONE);
                rel_bottom.setVisibility(View.VISIBLE);
            }else if(tag == 1){
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.GONE);
            }
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tags 1 and 3 call setzdtbopen and tag 2 calls setzqzropen, so tag 3 sends
                    // only the setzdtbopen request from this button.
                    if(tag == 3){
                        setzdtbopen(true);
                    }else if(tag == 2){
                        setzqzropen(true);
                    }else if(tag == 1){
                        setzdtbopen(true);
                    }
                }
            });
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
    //债权转让白名单
    public void setzqzropen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        // A true result opens the returned message in RechargeWebViewActivity, then dismisses and
        // nulls selectorDialog so the next call builds it again; a false result shows the message.
        OpenzqzrRequest request = new OpenzqzrRequest(preferenceStorageService.getUserId(),
                RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult() == true) {
                        RechargeWebViewActivity.startAc(XmjProductDetailActivity.this, response.getMessage(), "开通债权转让");
                        if(selectorDialog !=  null){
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
                Log.i("onErrorResponse","onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }

    //自动投标白名单
    public void setzdtbopen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        // Same flow as setzqzropen but with OpenzdtbRequest and its own page title; the shared
        // dialog is also dismissed and nulled on success.
        OpenzdtbRequest request = new OpenzdtbRequest(preferenceStorageService.getUserId(),
                RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour","response2222=="+response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult() == true) {
                        RechargeWebViewActivity.startAc(XmjProductDetailActivity.this, response.getMessage(), "开通自动投标");
                        if(selectorDialog !=  null){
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
                Log.i("onErrorResponse","onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }



}
