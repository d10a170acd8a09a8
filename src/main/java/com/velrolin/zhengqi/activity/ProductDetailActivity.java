/*
 * Shows one loan product, checks whether the signed-in user may invest in it, and submits the
 * investment. getJiaxi starts a chain of requests: its answer calls getUserInfo. That answer sets
 * the four readiness flags and Is_quanxian, then calls getMyCard(true), whose answer picks the
 * default bank account and calls getLoan. onResume and the swipe refresh start the same chain
 * again. getLoan stores the loan, sets the invest button label through checkS and draws the screen
 * through initView, which reads jiaxiAll and that label, so this order matters. A tap on the
 * invest area runs touzi, checkTouzi and check, and then invest posts the typed amount with the
 * coupon id held in placementId.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.AvaliableCoupon;
import com.velrolin.entity.Coupon;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.AvaliableCouponRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.LianLianInvestRequest;
import com.velrolin.event.request.SingleLoanRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.event.response.AvaliableCouponResponse;
import com.velrolin.model.ApiError;
import com.velrolin.model.FundAccount;
import com.velrolin.model.Loan;
import com.velrolin.model.UserFund;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.InvestsRecordAdapter;
import com.velrolin.zhengqi.event.request.DaihouRequest;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.LoanRepaymentPlanRequest;
import com.velrolin.zhengqi.event.request.MAXRequest;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.ShouYiRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.DaihouResponse;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.model.DaihouModdle;
import com.velrolin.zhengqi.model.MebemShip;
import com.velrolin.zhengqi.model.PlanThree;
import com.velrolin.zhengqi.model.RepaymentPlan;
import com.velrolin.zhengqi.model.RepaymentPlanM;
import com.velrolin.zhengqi.model.TwoPerayPlan;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.CalculatorDialog;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.utils.SeekBarRelativeLayout;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.view.PullUpToLoadMore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专项产品购买
 */
public class ProductDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView cantou;
    private TextView tip;
    private ImageView tip_draw;
    private RadioGroup rg_title;
    /**
     * Only initView writes these, from the current loan. The title goes into both the header and
     * the product title row. The balance text falls back to a zero amount when the balance is zero
     * or the loan status is FAILED.
     */
    private TextView title, productTitle, rate, limit, investAmount, amount, money;
    /**
     * Built on the first calculator tap and reused after that. getShouyi writes its result into
     * this dialog's tv_profit, so the profit request only ever runs once the dialog exists.
     */
    private CalculatorDialog calculatorDialog;
    private LinearLayout lin_tip;

    /**
     * Put before every HTML body that setInstanceByIndex loads into the WebView. The viewport meta
     * ties the page width to the device and turns off user scaling, and the body style caps width
     * at 100% so wide server HTML stays inside the screen.
     */
    String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{max-width: 100%; width:auto; height:100%;}</style></head>";
    private RelativeLayout layout_jilu, layout_loantitle;
    private ListView listview;
    /**
     * Read from the "loanid" intent extra in getIntents, the same key startAc writes. It is the
     * key for the loan, the getDaihou request, the repayment plan request and the invest records
     * screen. It is null if the extra is missing.
     */
    public String loanId;
    /**
     * Null until the first getLoan answer. After that, each reload replaces it whole. Many click
     * handlers and setInstanceByIndex dereference it directly.
     */
    public Loan loan;
    private PullUpToLoadMore pullUpToLoadMore;
    private EditText et_inputMoney;
    private SeekBarRelativeLayout seekBarRelativeLayout;
    private TextView textInitvittime, text_tip;
    private ImageButton ibtn_jisuanqi;
    private TextView btn_touzi;
    private LinearLayout lin_touzi;

    private TextView tv_max;
    private InvestsRecordAdapter adapter;
    /**
     * Copies of the loan's remaining balance and invest rule, taken in getLoan's response so that
     * checkInput, CheckmaxInvestSetting and maxInvestSetting do not walk the loan object. All four
     * stay zero until the first loan arrives.
     */
    private double loanMax;
    private double loanBalance;
    private int loanStep;
    private int loanMin;
    private TextView tv_qt;
    private Button btn_info;
    private Button btn_riskcontrol;
    private TextView tv_kxq, tvRechahge, fuhaoadd, tv_pgy, tv_pgyT, tv_zz, shouyiadd, tv_returntype, baifenhao2;
    private EditText et_trade_pwd;
    /**
     * Rows of the repayment plan shown in the records tab. getLatelyInvest clears and refills it
     * on every parse and then hands it to the adapter, so the list never mixes two responses.
     */
    public List<PlanThree> lastInvest_list = new ArrayList<PlanThree>();
    private TextView hongbao_item, tv_yitou;
    private RelativeLayout linCard;
    private RelativeLayout logo_xi;
    private ImageView logo_xinshou_new, logo_quan;
    private ProgressBar bar;
    /**
     * Set by getMyFund's answer and null until then. The recharge and max buttons check it first
     * and show a wait toast while it is null.
     */
    private UserFund myfund;
    /**
     * getMyCard(true) points both fields at the same default account and sets both boolean flags
     * together. They are only ever true or false as a pair.
     */
    private FundAccount rechargeAccount, drawAccount;
    private boolean haveRechargeCard, haveDrawCard;
    private ImageView imageline1, imageline2, imageline3, imageline4;
    private FrameLayout fl_lay;
    private RadioButton rb_xmxx, rb_fkxx, rb_ctjl, rb_dhxx;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * coupons collects the placements that are not disabled from one coupon request; the card row
     * click clears it before each request. coupons_New is the subset that passes the amount and
     * type filter and is sent to the picker screen.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();
    private List<Coupon> coupons_New = new ArrayList<Coupon>();
    /**
     * Parallel arrays built in getAvalibleCoupon. Index 0 is always the no-coupon entry with an
     * empty id, and eligible coupons fill indexes 1 and up in the order they appear in coupons.
     */
    private String[] cards, cardIds;
    /**
     * Coupon id sent with the invest request. onActivityResult sets it from the picker.
     * CheckmaxInvestSetting and maxInvestSetting reset it to empty when they rewrite the amount,
     * because eligibility depends on the amount.
     */
    private String placementId = "";
    private RelativeLayout relbazf;
    /**
     * Opening time of a SCHEDULED loan in server milliseconds, copied in initView. The countdown
     * in mHandler compares it with the device clock corrected by stepTime.
     */
    private Long openTime;
    private Timer timer;
    private WebView webview;
    private Long serverTime;
    /**
     * Server clock minus device clock when the loan was loaded. Example: the server reports
     * 9,000,000 while the device reads 8,990,000, so stepTime is 10,000. Later, at device time
     * 8,995,000 with openTime 10,000,000, the countdown is 10,000,000 − 8,995,000 − 10,000 =
     * 995,000 ms.
     */
    private long stepTime;

    private TextView kzrtext, kxstext, qxrtext, stepMoney, jiaxitext;
    /**
     * Text of the last INTEREST_RATES gift plus jiaxiAll, built in initView. When a loan carries
     * several such gifts, the last one processed sets the value that is shown.
     */
    String interest_rates = "";
    /**
     * Group rate addition in percent points, computed by getJiaxi from INNER_EMP memberships, or 0
     * on failure. initView decides whether the addition badge and its numbers appear.
     */
    double jiaxiAll = 0.0;
    /**
     * 账户信息
     */

    private double myMoney;
    /**
     * Reset to 0 in getJiaxi's answer and increased once per INTEREST_RATES gift in initView.
     * Because initView runs on every loan reload, the count grows across reloads until getJiaxi
     * answers again.
     */
    int interestGiftCount = 0;
    /**
     * Working variables reused by the gift loop in initView. Each activity entry overwrites them,
     * so after the loop they hold the last activity's data.
     */
    Map<String, Object> activityInfo = new HashMap<String, Object>();//活动信息
    List<Map<String, Object>> listActiviy = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> listGifts = new ArrayList<Map<String, Object>>();
    /**
     * Set to true after the first loan has loaded and been drawn. It is never reset to false.
     */
    public boolean loanFinish = false;
    /**
     * Set in getUserInfo from two user ids that count as present only when they are non-null and
     * non-empty. Both present gives 0, only autoAssignId gives 1, only autoBidId gives 2, and
     * neither gives 3. checkTouzi and checkS send the user away on 1 or 3.
     */
    public int Is_quanxian = 0;
    /**
     * Sum of INNER_EMP profit rate additions times 100. getJiaxi resets it before summing and
     * copies it into jiaxiAll.
     */
    double empadd = 0.0;
    /**
     * check() rejects a second submit that comes within 500 ms of the last accepted one, measured
     * against lastClickTime.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
    /**
     * Runs on the thread that built the activity, so messages posted from the Timer thread update
     * views safely. what 0x111 copies index into the seek bar. what 1 arrives once a second while
     * a SCHEDULED loan counts down.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x111) {

                // index is the count of values doWork has stored, so the seek bar shows that count
                // as its progress.
                mProgressStatus = index;
                // 设置进度
                seekBarRelativeLayout.setProgress(mProgressStatus);
            } else if (msg.what == 1) {
                // Time left until opening in server terms. Subtracting stepTime turns the device
                // clock into the server's clock before the difference is taken.
                long times = openTime - System.currentTimeMillis() - stepTime;

                // Once opening time has passed, the countdown text is cleared and the loan is
                // reloaded. If the new status is OPENED, initView cancels the timer. If it is
                // still SCHEDULED, initView replaces the timer and ticks continue.
                if (times < 0) {
                    textInitvittime.setText("");
                    getLoan();
                } else {
                    textInitvittime.setText(getTimeFromInt(openTime
                            - System.currentTimeMillis() - stepTime));
                }
            }
        }
    };

    /**
     * Turns milliseconds into a string with a leading space and "HH:MM:SS", each part zero-padded
     * to two digits. Hours have no upper limit: 90,061,000 ms is 90,061 s, which gives 25 h, 1
     * min, 1 s and the text " 25:01:01". Anything under one second, or negative, gives an empty
     * string.
     */
    public String getTimeFromInt(long time) {
        // Integer division drops the milliseconds, so 999 ms gives a count of 0 and an empty
        // result rather than " 00:00:00".
        long count = time / 1000;

        String sss = "";
        if (count > 0) {
            long hour = count / 3600;
            long minute = (count - hour * 3600) / 60;
            long second = (count - hour * 3600 - minute * 60);
            String hour_ = hour + "";
            String minute_ = minute + "";
            String second_ = second + "";
            // Padding applies only below 10. Values of 100 hours or more print in full, so the
            // hour part can be wider than two digits.
            if (hour < 10) {
                hour_ = "0" + hour_;
            } else {
                hour_ = hour + "";
            }
            if (minute < 10) {
                minute_ = "0" + minute_;
            }
            if (second < 10) {
                second_ = "0" + second_;
            }
            sss = " " + hour_ + ":" + minute_ + ":" + second_;
        }
        return sss;
    }

    /**
     * Only writes a log line. Being static, it can be called without an instance.
     */
    public static void RefeshDate() {
        Log.i("Message", "RefeshDate");

    }

    /**
     * doWork writes one random value per call at index and advances it. With 100 slots, it can
     * record at most 100 values.
     */
    private int[] randData = new int[100];
    private int index = 0;
    private int mProgressStatus = 0;

    /**
     * Order matters here. EventBus is registered before any request can answer, the loan id is
     * read before requests that need it, and views are bound before listeners and WebView settings
     * use them. onResume runs right after this and calls getUserInfo(true) as well, so on first
     * launch the user-info chain, and with it the loan load, runs twice.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetail);
        EventBus.getDefault().register(this);// 这里注册了
        getIntents();
        findView();
        // getJiaxi starts the user, card and loan chain. getMyFund runs beside it on its own,
        // filling myfund and the balance hint.
        getJiaxi();
        getMyFund();
        initialRadioGroup();
        webViewInitialByContent();
    }

    /**
     * Subscribed on the main thread, whatever the name says, so it may touch views. The message
     * "stop" disables the swipe refresh, "restart" enables it, and any other message reloads the
     * loan.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(EventBusS event) {
        Log.i("ERTYUYYY", event.getMsg());
        if ("stop".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(false);
        } else if ("restart".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            getLoan();
        }
    }

    /**
     * Undoes what onCreate and initView set up: the countdown timer is cancelled so no more ticks
     * reach mHandler, and the EventBus registration from onCreate is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These dialogs are static and are only built when the field is null. Clearing them lets
        // the next instance of this screen build new dialogs bound to its own context instead of
        // reusing ones from a destroyed screen. They are cleared without dismiss.
        if (selectorDialog != null) {
            selectorDialog = null;
        }
        if (selectorDialognew != null) {
            selectorDialognew = null;
        }
        if (questionDialog != null) {
            questionDialog = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the user's memberships and sums the INNER_EMP rate additions into jiaxiAll. Both the
     * success and the error path call getUserInfo(false) first, so the rest of the load chain runs
     * whatever this request returns.
     */
    public  void getJiaxi() {
        Log.i("JIAXI","getJiaxi==");
        final JiaxiRequest request = new JiaxiRequest(preferenceStorageService.getUserId(), JiaxiResponse.class);
        request.setListener(new Response.Listener<JiaxiResponse>() {
            @Override
            public void onResponse(JiaxiResponse response) {

                // The user-info request is asynchronous, so jiaxiAll is set further down in this
                // same callback, long before the chain reaches initView.
                getUserInfo(false);
                if (response != null) {
                    List<MebemShip> listData = new ArrayList<MebemShip>();
                    List<MebemShip> listMeb = response.getData();
                    // Reset before summing so that a refresh does not add the same memberships
                    // twice.
                    empadd = 0;
                    interestGiftCount = 0;
                    jiaxiAll = 0;
                    for (MebemShip listM : listMeb) {
                        String MembershipType = listM.getMembershipType();

                        if ("INNER_EMP".equals(MembershipType)) {
                            // Converts each addition to percent points for display next to the
                            // percent sign. Example: additions of 0.005 and 0.01 give 0.5 + 1.0 =
                            // 1.5 (subject to double rounding).
                            empadd = empadd + listM.getProfitRateAddition().doubleValue() * 100;
                        }

                    }
                    jiaxiAll = empadd;
                } else {
                    jiaxiAll = 0;
                }


            }
        });
        // A failed request still continues the chain and clears the group addition, so no badge is
        // shown for it.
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
     * Text built by getDaihou and shown in tab 3 of setInstanceByIndex. While it is empty, that
     * tab shows a fixed "no data" body.
     */
    String daihoumess = "";

    /**
     * Fetches the user's fund accounts as a JSON array and keeps one as the default for both
     * recharge and withdrawal. Both the success and the error path call getLoan first, so the loan
     * always loads after this lookup.
     */
    private void getMyCard(boolean showDialog) {
        Log.i("ddddff", "是否绑定了卡片");
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(ProductDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Called before parsing, so the loan load goes ahead even when the account list is
                // missing or empty.
                getLoan();
                FundAccount defaultaccount = null;
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> list = new ArrayList<FundAccount>();
                if (response != null) {
                    // Parsed with a TypeToken because a plain Class cannot carry the element type
                    // of a generic list.
                    list = gson.fromJson(response, type);
                    if (list != null && list.size() > 0) {
                        // The first account is kept unless a later one is flagged default, and
                        // with several flagged the last one wins. Example: [A, B(default), C]
                        // keeps B, and [A, C] with none flagged keeps A.
                        for (FundAccount account : list) {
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
                            // Recharge and withdrawal use the same account, so the two flags and
                            // two fields always change together.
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
        // Even on a network error the loan is loaded, so the product still shows without card
        // data.
        request.setErrorlistener(new GlobalWlanErrorListener(ProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                getLoan();
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6, request, false, showDialog);
    }

    /**
     * 判断账户状态 1.是否实名认证 2.是否开通银行存管账户 3.是否完成风险测评 4.是否设置交易密码
     */

    public Boolean userIdAuth;// 第一步：身份证信息
    /**
     * Boxed flags. getUserInfo sets all of them to false as soon as it is called, and onResume
     * calls it, so they are non-null before the screen takes input. checkTouzi and checkS unbox
     * them.
     */
    public Boolean YhopenIs;// 第二步：银行账户
    public Boolean QuestionIs;// 第三步：风险测评
    public Boolean PwdIs;//// 第四步：交易密码


    /**
     * Checks in fixed order: the bank account is open, the payment password is set, Is_quanxian is
     * not 1 or 3, and the questionnaire is done. The first failed step opens the guide screen
     * through Liucheng and re-enables the invest controls, which the tap handlers disable before
     * calling in. Only when every step passes is the amount checked and sent.
     */
    public void checkTouzi() {

        if (!YhopenIs) {
            Liucheng();
            btn_touzi.setEnabled(true);
            lin_touzi.setEnabled(true);
        } else {
            if (!PwdIs) {
                Liucheng();
                btn_touzi.setEnabled(true);
                lin_touzi.setEnabled(true);
            } else {
                // Codes 1 and 3 are the two cases where autoBidId is missing, so both go to the
                // guide screen.
                if (Is_quanxian == 1) {//自动投标未开通
                    Liucheng();
                    btn_touzi.setEnabled(true);
                    lin_touzi.setEnabled(true);
                } else if (Is_quanxian == 3) {//自动投标，债转均未开通
                    Liucheng();
                    btn_touzi.setEnabled(true);
                    lin_touzi.setEnabled(true);
                } else {
                    // Codes 0 and 2 both have autoBidId set. Only here does the questionnaire flag
                    // decide between the guide screen and submitting.
                    if (Is_quanxian == 0 || Is_quanxian == 2) {//自动投标，债转已开通，或者债转未开通
                        if (!QuestionIs) {
                            Liucheng();
                        } else {
                            if (!isFinishing()) {
                                showProgress("正在投资中");
                            }
                            // check() cancels this progress itself on its reject paths. Otherwise
                            // invest's callbacks cancel it when the server answers.
                            check();
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the invest button text from the same readiness flags as checkTouzi, with one more
     * rule: a bound card is required. Any failure writes the fixed label that the invest click
     * handlers in initView compare against. getLoan calls this before initView because initView
     * reads the label.
     */
    public void checkS() {
        if (!YhopenIs) {
            btn_touzi.setText("完善资料后投资");
        } else {
            if (!PwdIs) {
                btn_touzi.setText("完善资料后投资");
            } else {
                // haveRechargeCard comes from getMyCard(true), which answers before getLoan is
                // called, so it is current when this runs.
                if (!haveRechargeCard) {
                    btn_touzi.setText("完善资料后投资");
                } else {
                    if (Is_quanxian == 1) {
                        btn_touzi.setText("完善资料后投资");
                    } else {
                        if (Is_quanxian == 3) {
                            btn_touzi.setText("完善资料后投资");
                        } else {
                            if (!QuestionIs) {
                                btn_touzi.setText("完善资料后投资");
                            } else {
                                // Only a user who passes every check sees text derived from the
                                // loan status.
                                btn_touzi.setText(StatusString.getTouziStatus(loan.getStatus()));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 开户引导页面
     */
    public void Liucheng() {
        // Opens CountStuatusActivity with no extras. Every failed readiness check sends the user
        // here.
        Intent intent = new Intent();
        intent.setClass(ProductDetailActivity.this, CountStuatusActivity.class);
        startActivity(intent);
    }

    /**
     * 存管提示框
     * tag=1，开通银行存管账户
     * tag=2，设置电子支付密码
     * tag=3，绑定银行卡
     */

    public static Dialog selectorDialognew;
    /**
     * Card number from the last user-info answer, sent with SetingRequest. It stays empty if that
     * answer had no card number.
     */
    private String cardNbr = "";

    /**
     * The dialog is built only while the static field is null, so tag takes effect on the first
     * call only. Example: a first call with tag 2 shows the password panel, and a later call with
     * tag 3 shows that same panel, whose buttons still act for tag 2.
     */
    public void viewShowBank(final int tag) {
        if (selectorDialognew == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cunguan, null);
            selectorDialognew = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialognew.setContentView(view);
            LinearLayout linOne = (LinearLayout) view.findViewById(R.id.linone);
            LinearLayout linTwo = (LinearLayout) view.findViewById(R.id.lintwo);
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            Button btn_sett = (Button) view.findViewById(R.id.btn_settingg);
            Button btn_setcancl = (Button) view.findViewById(R.id.btn_cancelgo);

            ImageView image_t = (ImageView) view.findViewById(R.id.lintwoImage);
            TextView text_t = (TextView) view.findViewById(R.id.lintwoText);
            // Tag 1 shows the first panel with its open button. Any other tag shows the second
            // panel, with picture and text chosen for 2 or 3.
            if (tag == 1) {
                linOne.setVisibility(View.VISIBLE);
                linTwo.setVisibility(View.GONE);
            } else {
                linOne.setVisibility(View.GONE);
                linTwo.setVisibility(View.VISIBLE);
                if (tag == 2) {
                    image_t.setImageResource(R.drawable.me_cg_img_pw);
                    text_t.setText("您尚未设置电子支付密码");
                } else if (tag == 3) {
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
            // Tag 2 starts the password request and tag 3 opens the bind card screen. With tag 1
            // this button only dismisses.
            btn_sett.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    if (tag == 2) {
                        setPassWord(true);
                    } else if (tag == 3) {
                        Intent intent = new Intent(ProductDetailActivity.this,
                                com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
                        startActivity(intent);
                    }

                }
            });
            // Closes the dialog before starting OpenActivity. The dialog object is kept for the
            // next call.
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(ProductDetailActivity.this, OpenActivity.class);
                    startActivity(intent);

                }
            });

            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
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
     * Static and built once, then shown again on later calls. onDestroy clears it so a new screen
     * builds its own.
     */
    public static Dialog questionDialog;

    /**
     * 去测评提示框
     */
    public void viewShowQuestion() {
        // The button closes the dialog and opens the questionnaire page in WebViewActivity. The
        // page address is built from GlobalPhone.yuming plus a fixed path.
        if (questionDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pingju, null);
            questionDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            questionDialog.setContentView(view);
            Button btn_question = (Button) view.findViewById(R.id.btn_goquestion);
            btn_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionDialog.dismiss();

                    WebViewActivity.startAc(mContext, "风险承受能力评估问卷",
                            3, GlobalPhone.yuming + ".com/h5/disclosure/questionnaire", "");
                }
            });
            questionDialog.show();
        } else {
            questionDialog.show();
        }

    }

    /**
     * Asks the server to start setting the payment password for the stored card number. A true
     * result passes the response message to RechargeWebViewActivity, and a false one shows that
     * message as a toast. The progress dialog opens and closes only when isShowDialog is true.
     */
    public void setPassWord(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在设置");
        }
        SetingRequest request = new SetingRequest(preferenceStorageService.getUserId(),cardNbr, RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }

                if (response != null) {
                    // A null response gets no feedback beyond closing the progress dialog.
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(ProductDetailActivity.this, response.getMessage(), "电子账户密码");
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
     * Sets all four readiness flags to false first, so during the request every check fails and an
     * invest tap in that window goes to the guide screen. The answer sets the flags and
     * Is_quanxian and calls getMyCard(true), which goes on to load the loan. An error answer, or a
     * response marked as an error, ends the chain there.
     */
    private void getUserInfo(final boolean showDialog) {
        userIdAuth = false;
        YhopenIs = false;
        QuestionIs = false;
        PwdIs = false;
        if (showDialog) {
            if (!isFinishing()) {
                showProgress("加载中");
            }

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
                        // Identity counts as verified only when name and idNumber are both
                        // non-null. The account, password and questionnaire flags are read only in
                        // that case, and otherwise all stay false.
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            userIdAuth = true;

                            if (response.getUser().getCardnbr() != null) {
                                YhopenIs = true;
                                cardNbr = response.getUser().getCardnbr();
                            } else {
                                YhopenIs = false;
                            }
                            if (response.getUser().getAcctpwd()) {
                                PwdIs = true;
                            } else {
                                PwdIs = false;
                            }
                            // Only a rank of exactly "0" marks the questionnaire as not done. Any
                            // other value, null included, sets QuestionIs to true.
                            if ("0".equals(response.getUser().getRank())) {
                                QuestionIs = false;
                            } else {
                                QuestionIs = true;
                            }
                            // Both branches go on to the card lookup, so the loan still loads for
                            // users without identity data.
                            getMyCard(true);
                        } else {
                            userIdAuth = false;
                            YhopenIs = false;
                            QuestionIs = false;
                            PwdIs = false;
                            getMyCard(true);
                        }

                        // The empty check comes first, and "".equals(null) is false, so a null id
                        // reaches the null check and counts as not set, the same as an empty one.
                        if (!"".equals(response.getUser().autoAssignId) && response.getUser().autoAssignId != null) {//债转已开通
                            if (!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null) {//自动投标已开通
                                Is_quanxian = 0;

                            } else {//自动投标未开通
                                Log.i("viewShowShouQ", "1111");
                                Is_quanxian = 1;

                            }

                        } else if (!"".equals(response.getUser().autoBidId) && response.getUser().autoBidId != null) {//债转未开通，自动投标已开通
                            Log.i("viewShowShouQ", "2222");
                            Is_quanxian = 2;

                        } else {//自动投标，债转均未开通
                            Log.i("viewShowShouQ", "3333");
                            Is_quanxian = 3;

                        }
                    } else {
                        showSystemShortToast(response.getErrorMessage());
                    }
                }

            }
        });
        // No getMyCard here, so a failed user request does not reload the loan through this chain.
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (showDialog) {
                    cancelProgress();
                }

            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Configures the WebView that shows loan HTML. A wide viewport with overview mode shrinks the
     * page to the screen width, zoom is allowed with built-in controls, DOM storage is on, and the
     * layout is a single column. The chrome client drives the top progress bar.
     */
    private void webViewInitialByContent() {
        webview.getSettings().setUseWideViewPort(true);//关键点
        webview.getSettings().setLoadWithOverviewMode(true);//关键点
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The scale is in percent, so pages open at 200% before overview mode adjusts them.
        webview.setInitialScale(200);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        MyWebChromeClient myWebChromeClientnew = new MyWebChromeClient();
        webview.setWebChromeClient(myWebChromeClientnew);

        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

    }

    /**
     * Each change of the tab radio group is passed as the checked view id to setInstanceByIndex.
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
     * 开通自动投标/债转提示框
     */

    public static Dialog selectorDialog;

    /**
     * Built once while selectorDialog is null. Tags 1 and 3 show the top panel and start the
     * autoBidId authorization, and tag 2 shows the bottom panel and starts the autoAssignId one,
     * so the tags follow Is_quanxian's numbering. Cancel and both authorization successes null the
     * field, so the next call rebuilds with the new tag.
     */
    public void viewShowShouQ(final int tag) {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.invistdial, null);
            selectorDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            RelativeLayout rel_top = (RelativeLayout) view.findViewById(R.id.top);
            RelativeLayout rel_bottom = (RelativeLayout) view.findViewById(R.id.bottom);
            // Any other tag leaves both panels as the layout declares them.
            if (tag == 3) {
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.GONE);
            } else if (tag == 2) {
                rel_top.setVisibility(View.GONE);
                rel_bottom.setVisibility(View.VISIBLE);
            } else if (tag == 1) {
                rel_top.setVisibility(View.VISIBLE);
                rel_bottom.setVisibility(View.GONE);
            }
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag == 3) {
                        setzdtbopen(true);
                    } else if (tag == 2) {
                        setzqzropen(true);
                    } else if (tag == 1) {
                        setzdtbopen(true);
                    }

                }
            });

            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nulling after dismiss makes the next viewShowShouQ build a new dialog rather
                    // than show this one with an outdated tag.
                    if (selectorDialog != null) {
                        selectorDialog.dismiss();
                        selectorDialog = null;
                    }
                }
            });
            // A dialog cannot be shown on a finishing activity, so showing is skipped once finish
            // has begun.
            if (!isFinishing()) {
                if (selectorDialog != null) {
                    selectorDialog.show();
                }
            }
        } else {
            if (!isFinishing()) {
                if (selectorDialog != null) {
                    selectorDialog.show();
                }
            }
        }

    }

    /**
     * Accepts either a tab index 0–3, used by getLoan to reset to the first tab, or a radio button
     * id from the group listener. Generated resource ids are large values, so the two kinds never
     * collide. Each case moves the underline and switches between the WebView and the list frame.
     */
    private void setInstanceByIndex(int checkedId) {
        switch (checkedId) {
            // Loads the loan description inside the head prefix. loan must already be set, so this
            // tab depends on getLoan having answered.
            case 0:
            case R.id.rb_xmxx:
                imageline1.setVisibility(View.VISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                imageline3.setVisibility(View.INVISIBLE);
                imageline4.setVisibility(View.INVISIBLE);
                fl_lay.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                String Html = "<html>" + head + "<body>" + loan.getLoanRequest().getDescription() + "</body></html>";
                Log.i("ssssd","Html=="+Html);
                webview.loadDataWithBaseURL(null, Html, "text/html", "utf-8", null);
                break;
            case 1:
            case R.id.rb_fkxx:
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.VISIBLE);
                imageline3.setVisibility(View.INVISIBLE);
                imageline4.setVisibility(View.INVISIBLE);
                fl_lay.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                String Html1 = "";
                // With no guarantee info, an empty string is loaded, which clears the page.
                if (loan.getLoanRequest().getGuaranteeInfo() != null) {
                    Html1 = "<html>" + head + "<body>" + loan.getLoanRequest().getGuaranteeInfo() + "</body></html>";
                }
                webview.loadDataWithBaseURL(null, Html1, "text/html", "utf-8", null);
                break;

            case 2:
            case R.id.rb_ctjl:
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                imageline4.setVisibility(View.INVISIBLE);
                imageline3.setVisibility(View.VISIBLE);

                // The repayment plan is requested again each time this tab is chosen, and the list
                // replaces the WebView.
                getLatelyInvest(false, loanId);
                fl_lay.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                break;
            case 3:
            case R.id.rb_dhxx:
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                imageline3.setVisibility(View.INVISIBLE);
                imageline4.setVisibility(View.VISIBLE);
                fl_lay.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                String Html2 = "";
                // getDaihou answers on its own, so if this tab is opened before that answer, the
                // fixed no-data body is shown.
                if (!daihoumess.equals("")) {
                    Html2 = "<html>" + head + "<body>" + daihoumess + "</body></html>";
                } else {
                    Html2 = "<html>" + head + "<body>" + "暂无贷后信息" + "</body></html>";
                }
                webview.loadDataWithBaseURL(null, Html2, "text/html", "utf-8", null);
                break;

            default:
                break;
        }
    }

    /**
     * Binds every view and attaches listeners that do not depend on the loan. It ends with
     * initialListener, which needs the views bound here. The recharge link is hidden, though its
     * handler is still attached.
     */
    private void findView() {

        kzrtext = (TextView) findViewById(R.id.kzrtext);
        kxstext = (TextView) findViewById(R.id.kxstext);
        qxrtext = (TextView) findViewById(R.id.qxrtext);
        relbazf = (RelativeLayout) findViewById(R.id.bzfs);
        // Opens a fixed external page in WebViewActivity with mode 3, the same mode the
        // questionnaire link uses.
        relbazf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WebViewActivity.startAc(ProductDetailActivity.this, "蒲公英行动",
                        3, "https://www.lender.example/assureh5/", "");

            }
        });
        // initSeekBar runs before the listener is set. All three listener methods are empty, so
        // dragging does not change any amount.
        seekBarRelativeLayout = (SeekBarRelativeLayout) findViewById(R.id.seekbarLay);
        seekBarRelativeLayout.initSeekBar();
        seekBarRelativeLayout
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
        tip_draw = (ImageView) findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
        tip = (TextView) findViewById(R.id.tv_tip);
        // The adapter is attached once. getLatelyInvest later swaps its data and calls
        // notifyDataSetChanged.
        adapter = new InvestsRecordAdapter(this);
        listview = (ListView) findViewById(R.id.lv_productlatelyinvest);
        listview.setAdapter(adapter);
        listview.setDividerHeight(5);

        pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pullL);

        fl_lay = (FrameLayout) findViewById(R.id.three);
        webview = (WebView) findViewById(R.id.web_agree);
        getWindowManager();
        tvRechahge = (TextView) findViewById(R.id.rechange);

        fuhaoadd = (TextView) findViewById(R.id.fuhaoadd);
        tv_pgy = (TextView) findViewById(R.id.pugying);
        tv_pgyT = (TextView) findViewById(R.id.pugyingText);
        tv_zz = (TextView) findViewById(R.id.zhuanrang);
        tv_qt = (TextView) findViewById(R.id.qitou);
        tv_kxq = (TextView) findViewById(R.id.kuanxiaq);
        tv_yitou = (TextView) findViewById(R.id.already_);
        shouyiadd = (TextView) findViewById(R.id.shouyiadd);
        baifenhao2 = (TextView) findViewById(R.id.baifenhao2);
        et_inputMoney = (EditText) findViewById(R.id.et_commit_input);

        tv_max = (TextView) findViewById(R.id.btn_maxinvest);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rg_title.setVisibility(View.VISIBLE);
        logo_xinshou_new = (ImageView) findViewById(R.id.logo_xinshou_new);
        logo_quan = (ImageView) findViewById(R.id.logo_quan);
        logo_xi = (RelativeLayout) findViewById(R.id.logo_xi);
        jiaxitext = (TextView) findViewById(R.id.jiaxitext);
        imageline1 = (ImageView) findViewById(R.id.imageline1);
        imageline2 = (ImageView) findViewById(R.id.imageline2);
        imageline3 = (ImageView) findViewById(R.id.imageline3);
        imageline4 = (ImageView) findViewById(R.id.imageline4);
        rb_xmxx = (RadioButton) findViewById(R.id.rb_xmxx);
        rb_fkxx = (RadioButton) findViewById(R.id.rb_fkxx);
        rb_ctjl = (RadioButton) findViewById(R.id.rb_ctjl);
        rb_dhxx = (RadioButton) findViewById(R.id.rb_dhxx);

        title = (TextView) findViewById(R.id.title);
        et_trade_pwd = (EditText) findViewById(R.id.et_trade_pwd);
        productTitle = (TextView) findViewById(R.id.tv_loantitle);
        rate = (TextView) findViewById(R.id.detail_shouyi);
        limit = (TextView) findViewById(R.id.detail_tianshu);
        investAmount = (TextView) findViewById(R.id.detail_money1);
        amount = (TextView) findViewById(R.id.detail_money2);
        money = (TextView) findViewById(R.id.money_yeee);

        stepMoney = (TextView) findViewById(R.id.tv_totalearning);
        text_tip = (TextView) findViewById(R.id.text_tip);


        lin_touzi = (LinearLayout) findViewById(R.id.lin_invis);
        btn_touzi = (TextView) findViewById(R.id.btn_touzinew);
        textInitvittime = (TextView) findViewById(R.id.tv_time_main);
        ibtn_jisuanqi = (ImageButton) findViewById(R.id.ibtn_jisuanqi);
        tv_returntype = (TextView) findViewById(R.id.detail_method);
        cantou = (TextView) findViewById(R.id.tv_detail_cantou);
        hongbao_item = (TextView) findViewById(R.id.hongbao_item);

        layout_jilu = (RelativeLayout) findViewById(R.id.layout_jilu);
        btn_info = (Button) findViewById(R.id.btn_info);
        btn_riskcontrol = (Button) findViewById(R.id.btn_riskcontrol);
        layout_loantitle = (RelativeLayout) findViewById(R.id.layout_loantitle);
        linCard = (RelativeLayout) findViewById(R.id.hongbaoLay);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_containerff);

        // The refresh colours and this activity's onRefresh drive the swipe spinner. getLoan and
        // setTip stop it.
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        tvRechahge.setVisibility(View.GONE);
        // Routes to the first screen that applies: a wait toast while myfund is null, a login
        // dialog when logged out, the card screen when a default card exists, then the payment
        // password check for verified users, and identity verification for everyone else.
        tvRechahge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myfund == null) {
                    Toast.makeText(ProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                } else {
                    if (!preferenceStorageService.isLogin()) {
                        showLoginDialog2(ProductDetailActivity.this);
                    } else {
                        if (haveRechargeCard) {
                            MyCardActivity.startAc(ProductDetailActivity.this, haveRechargeCard, haveDrawCard, rechargeAccount, drawAccount);
                            return;
                        }
                        if (userIdAuth) {
                            checkTradePwdSetting(false);
                        } else {

                            Intent intent = new Intent(ProductDetailActivity.this, AuthActivity.class);

                            startActivity(intent);
                        }
                    }
                }
            }
        });
        et_inputMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The maximum request sends myMoney, which only getMyFund fills, so the tap is refused
        // until myfund exists.
        tv_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myfund == null) {
                    Toast.makeText(ProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                } else {
                    CheckmaxInvestSetting();
                }
            }
        });

        // With no loan, money stays 0.0 and getAvalibleCoupon shows its own toast and returns. A
        // checkInput result of −1 stops before any request. The cleared list makes each request
        // start from an empty collection.
        linCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double money = 0.0;
                if (loan != null) {
                    money = checkInput();
                } else {
                    showSystemShortToast("标的信息尚未获取");
                }
                if (money == -1.0) {
                    showSystemShortToast("没有和投资金额匹配的红包。");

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

        // Installs the default invest tap handler and the other loan-dependent buttons. initView
        // later replaces the invest handler according to loan status.
        initialListener();
    }

    /**
     * −1 is Activity.RESULT_OK. The request code is not checked, and the coupon picker started
     * with code 10 is what returns these extras. The chosen id becomes placementId for the next
     * invest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case -1:
                String coupName = data.getExtras().getString("coupName");
                hongbao_item.setText(coupName);
                String couPid = data.getExtras().getString("couPid");
                placementId = couPid;
                break;
        }
    }

    /**
     * Draws the whole product from loan and jiaxiAll: title, rate, progress, amount, term,
     * balance, repayment method, rate addition badges, gift logos, invest button state and
     * countdown, rule text, grace period, guarantee group and transferability. It runs on every
     * reload, so each branch sets visibility both ways rather than relying on earlier state.
     */
    public void initView() {
        listActiviy.clear();
        listGifts.clear();
        if (loan.getLoanRequest().isXsb()) {
            logo_xinshou_new.setVisibility(View.GONE);
        } else {
            logo_xinshou_new.setVisibility(View.GONE);
        }

        title.setText(loan.getTitle());
        productTitle.setText(loan.getTitle());
        // The rate text comes from GetTransInformation.getLoanRateNew, the same helper the
        // calculator uses, so both show the same figure.
        rate.setText(GetTransInformation.getLoanRateNew(loan.getRate()));

        // The invest percent is truncated, not rounded, so 45.7 shows as 45 on both the bar and
        // the text.
        seekBarRelativeLayout.setProgress((int) loan.getInvestPercent());
        tv_yitou.setText("已投" + (int) loan.getInvestPercent() + "%");


        // 总额
        investAmount.setText(loan.getAmount() + "");


        // 期限
        if (loan.getDuration().days == 0) {
            // A term with zero days is shown in total months, and any other term in total days.
            limit.setText("  " + String.format(getString(R.string.product_limit),
                    loan.getDuration().getTotalMonths()) + "个月");
        } else {
            limit.setText("  " + String.format(
                    getString(R.string.product_limit_day),
                    loan.getDuration().getTotalDays()) + "天");
        }

        // Balance is compared as a double. Zero, or a FAILED status, shows a zero amount.
        if (loan.getBalance().doubleValue() == 0) {
            money.setText("0元");
        } else {
            if ("FAILED".equals(loan.getStatus())) {
                money.setText("0元");
            } else {
                money.setText(loan.getBalance() + "元");
            }
        }

        // StatusString turns the loan's repayment method code into its display text.
        tv_returntype.setText(StatusString.getRepaymentMode(loan.getLoanRequest()
                .getMethod()));

        // The loan's own list takes the place of the field, so the clear at the top of this method
        // acted on the previous loan's list.
        listActiviy = loan.getActivityList();
        // The group addition is shown only while the loan is SCHEDULED or OPENED. For other
        // statuses the badges keep whatever the gift loop below sets.
        if ("SCHEDULED".equals(loan.getStatus()) || "OPENED".equals(loan.getStatus())) {
            if (jiaxiAll > 0) {
                logo_xi.setVisibility(View.VISIBLE);
                fuhaoadd.setVisibility(View.VISIBLE);//y+
                baifenhao2.setVisibility(View.VISIBLE);//%
                shouyiadd.setVisibility(View.VISIBLE);//加息
                shouyiadd.setText(jiaxiAll + "");
                jiaxitext.setText("群组加息");
            } else {
                fuhaoadd.setVisibility(View.GONE);//y+
                baifenhao2.setVisibility(View.GONE);//%
                shouyiadd.setVisibility(View.GONE);//加息
            }
        }


        if (listActiviy != null && listActiviy.size() > 0) {


            // Walks every gift of every activity. For INTEREST_RATES gifts the badge text and
            // label are rewritten each time, so with several gifts the last one processed decides
            // what is shown. Cash-type gifts only turn on the coupon logo.
            for (int i = 0; i < listActiviy.size(); i++) {

                activityInfo = (Map<String, Object>) listActiviy.get(i).get("activityInfo");//活动信息

                String label = (String) activityInfo.get("showLabel");//NO不显示，YES显示

                listGifts = (List<Map<String, Object>>) listActiviy.get(i).get("gifts");
                if (listGifts != null && listGifts.size() > 0) {
                    for (int j = 0; j < listGifts.size(); j++) {
                        String type = (String) listGifts.get(j).get("type"); // 奖励类型，INTEREST_RATES收益加息，CASH现金奖励
                        if ("INTEREST_RATES".equals(type)) {
                            interestGiftCount++;
                            String jiaxiHd = (String) listGifts.get(j).get("content");//加息幅度
                            // The gift content is parsed as a percent number and added to
                            // jiaxiAll. Example: content "1.5" with jiaxiAll 0.5 gives
                            // interest_rates "2.0".
                            double jiaxiHdong = Double.parseDouble(jiaxiHd);
                            double jiaxi = jiaxiHdong + jiaxiAll;
                            interest_rates = jiaxi + "";
                            if ("SCHEDULED".equals(loan.getStatus()) || "OPENED".equals(loan.getStatus())) {//筹款中 可以获取加息活动 和群组加息
                                // A label of "NO" hides the gift's own amount. With a group
                                // addition present, only the group figure shows. Without one, the
                                // logo shows with no number.
                                if ("NO".equals(label)) {//"NO"不显示，"YES"显示
                                    if (jiaxiAll > 0) {
                                        logo_xi.setVisibility(View.VISIBLE);
                                        fuhaoadd.setVisibility(View.VISIBLE);//y+
                                        baifenhao2.setVisibility(View.VISIBLE);//%
                                        shouyiadd.setVisibility(View.VISIBLE);//加息
                                        shouyiadd.setText(jiaxiAll + "");
                                        jiaxitext.setText("群组加息");
                                    } else {
                                        logo_xi.setVisibility(View.VISIBLE);
                                        fuhaoadd.setVisibility(View.GONE);//y+
                                        baifenhao2.setVisibility(View.GONE);//%
                                        shouyiadd.setVisibility(View.GONE);//加息
                                        shouyiadd.setText(interest_rates);
                                        if (loan.getLoanRequest().isXsb()) {
                                            logo_xinshou_new.setVisibility(View.GONE);
                                            jiaxitext.setText("专享加息");
                                        } else {
                                            logo_xinshou_new.setVisibility(View.GONE);
                                            jiaxitext.setText("活动加息");
                                        }
                                    }
                                } else {
                                    // The label allows the gift amount, so the combined figure is
                                    // shown, and the caption says whether the group addition is
                                    // included.
                                    logo_xi.setVisibility(View.VISIBLE);
                                    fuhaoadd.setVisibility(View.VISIBLE);//y+
                                    baifenhao2.setVisibility(View.VISIBLE);//%
                                    shouyiadd.setVisibility(View.VISIBLE);//加息
                                    shouyiadd.setText(interest_rates);
                                    if (jiaxiAll > 0) {
                                        jiaxitext.setText("群组加息+活动加息");
                                    } else {
                                        if (loan.getLoanRequest().isXsb()) {
                                            logo_xinshou_new.setVisibility(View.GONE);
                                            jiaxitext.setText("专享加息");
                                        } else {
                                            logo_xinshou_new.setVisibility(View.GONE);
                                            jiaxitext.setText("活动加息");
                                        }
                                    }
                                }
                            } else {
                                // Outside fundraising, only the gift's own amount is shown,
                                // without jiaxiAll.
                                logo_xi.setVisibility(View.VISIBLE);
                                fuhaoadd.setVisibility(View.VISIBLE);
                                baifenhao2.setVisibility(View.VISIBLE);
                                shouyiadd.setVisibility(View.VISIBLE);
                                shouyiadd.setText(jiaxiHdong + "");
                                if (loan.getLoanRequest().isXsb()) {
                                    logo_xinshou_new.setVisibility(View.GONE);
                                    jiaxitext.setText("专享加息");
                                } else {
                                    logo_xinshou_new.setVisibility(View.GONE);
                                    jiaxitext.setText("活动加息");
                                }
                            }

                        } else if ("CASH".equals(type) || "INTEREST".equals(type) || "PRINCIPAL".equals(type) || "REBATE".equals(type)) {
                            // CASH, INTEREST, PRINCIPAL and REBATE gifts all share the same logo
                            // and add nothing to the rate text.
                            logo_quan.setVisibility(View.VISIBLE);//现金奖励
                        }
                    }
                }

            }
        }

        // OPENED: the controls are enabled, the countdown is hidden and any running timer is
        // stopped. The invest tap handler set by initialListener is replaced by one that reads the
        // label checkS wrote.
        if (loan.getStatus().equals(LoanStatus.OPENED.name())) {
            btn_touzi.setBackgroundColor(getResources().getColor(R.color.newbbb));
            btn_touzi.setTextColor(getResources().getColor(R.color.white));
            btn_touzi.setEnabled(true);
            lin_touzi.setEnabled(true);
            textInitvittime.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
            }

            lin_touzi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("完善资料后投资".equals(btn_touzi.getText().toString())) {
                        touzi();
                    } else {
                        // Both flags are reset before each real attempt, so jumpAc waits for fresh
                        // fund and coupon results. The controls are disabled until checkTouzi,
                        // check or invest's callbacks enable them again.
                        fundFinish = false;
                        couponFinish = false;
                        btn_touzi.setEnabled(false);
                        lin_touzi.setEnabled(false);
                        touzi();
                    }
                }
            });

        } else if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
            // SCHEDULED: the countdown is shown and driven by a new timer, and a tap only explains
            // or guides, never invests.
            btn_touzi.setBackgroundColor(getResources().getColor(R.color.newbbb));
            btn_touzi.setTextColor(getResources().getColor(R.color.skybluenew));
            textInitvittime.setVisibility(View.VISIBLE);

            openTime = loan.getTimeOpen();
            serverTime = loan.getServerDate();
            // Measured once per load, so later device clock changes are not taken into account
            // until the next reload.
            stepTime = serverTime - System.currentTimeMillis();
            if (timer != null) {
                timer.cancel();
            }
            // The previous timer is cancelled first, so at most one timer sends ticks to mHandler.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            };
            // The first tick comes one second after scheduling and then every second. The timer
            // thread only posts messages and never touches views.
            timer.schedule(timerTask, 1000, 1000);

            // Users who failed a check are sent to the guide screen. Everyone else gets a
            // "starting soon" toast.
            lin_touzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("完善资料后投资".equals(btn_touzi.getText().toString())) {
                        Liucheng();
                    } else {
                        showSystemToast("即将开始");
                    }

                }
            });
        } else {
            // Any other status stops the timer and greys the area. The button stays active only
            // when the label is the incomplete-profile one, so those users can still reach the
            // guide.
            if(timer != null) {
                timer.cancel();
            }
            lin_touzi.setBackgroundColor(getResources().getColor(R.color.gray));
            // The label compared here is the one checkS wrote just before initView in getLoan.
            if ("完善资料后投资".equals(btn_touzi.getText().toString())) {
                lin_touzi.setBackgroundColor(getResources().getColor(R.color.newbbb));
                btn_touzi.setTextColor(getResources().getColor(R.color.white));
            } else {
                btn_touzi.setTextColor(getResources().getColor(R.color.white));
                btn_touzi.setEnabled(false);
                lin_touzi.setEnabled(false);
                textInitvittime.setVisibility(View.GONE);
            }

        }

        // The bid count is truncated to an int before formatting into the string resource.
        cantou.setText(String.format(
                getString(R.string.haveinvestcount), (int) loan.getBidNumber() + ""));

        // Shows the minimum amount and step from the invest rule. checkInput and maxInvestSetting
        // enforce the same numbers.
        tv_qt.setText("  " + loan.getLoanRequest().getInvestRule()
                .getMinAmount() + "元起投 "
                + loan.getLoanRequest().getInvestRule().getStepAmount() + "元递增  ");

        // A grace period of zero or less hides the tag. A positive one fills both the tag and
        // kxstext.
        if (loan.getLoanRequest().getGraceDate() > 0) {
            tv_kxq.setVisibility(View.VISIBLE);
            kxstext.setText(loan.getLoanRequest().getGraceDate() + "天宽限期");
            tv_kxq.setText("  " + loan.getLoanRequest().getGraceDate() + "天宽限期  ");
        } else {
            tv_kxq.setVisibility(View.GONE);
        }

        // Only the first guarantee group's name is shown, in both the tag and the guarantee row.
        // An empty list hides both.
        List<Map<String, Object>> listDate = loan.getGuaranteeGroup();
        if (listDate != null && listDate.size() != 0) {
            tv_pgy.setVisibility(View.VISIBLE);
            relbazf.setVisibility(View.VISIBLE);
            Map<String, Object> mapDate = listDate.get(0);
            if (mapDate != null) {
                String name = (String) mapDate.get("name");
                tv_pgy.setText("  " + name + "  ");
                tv_pgyT.setText("  " + name + "  ");
            }
        } else {
            tv_pgy.setVisibility(View.GONE);
            relbazf.setVisibility(View.GONE);
        }

        // loan.assign sets both the transfer text and the visibility of the transfer tag.
        if (loan.assign) {
            kzrtext.setText("可转让");
            tv_zz.setVisibility(View.VISIBLE);
        } else {
            kzrtext.setText("不可转让");
            tv_zz.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches handlers for the title row, the invest area, the calculator, the records row and
     * the two info buttons. Several of them read loan without a null check, so they assume the
     * loan has loaded.
     */
    private void initialListener() {
        layout_loantitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfoActivity.startAc(ProductDetailActivity.this, loan);
            }
        });

        // Default handler used until initView installs a status-specific one. It disables the
        // controls before touzi, and checkTouzi or the invest callbacks enable them again.
        lin_touzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_touzi.setEnabled(false);
                lin_touzi.setEnabled(false);
                touzi();


            }
        });
        ibtn_jisuanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and shown again on later taps, keeping the last
                // amount typed.
                if (calculatorDialog == null) {
                    calculatorDialog = new CalculatorDialog(ProductDetailActivity.this,
                            R.style.transparentFrameWindowStyle, "收益计算器", "投　　入",
                            "0.00", "计算");
                    calculatorDialog.setUpdateOnClickListener(new CalculatorDialog.UpdateOnclickListener() {

                        @Override
                        public void dismiss() {
                        }

                        @Override
                        public void BtnCalculateOnClickListener(View v) {
                            // Commas are stripped so an amount typed with separators parses on the
                            // server side. Only an empty string is rejected here.
                            String investMoney = calculatorDialog.et_invest.getText().toString().trim().replace(",", "");
                            if (TextUtils.isEmpty(investMoney)) {
                                showSystemToast("请输入投资金额。");
                                calculatorDialog.tv_profit.setText("");
                            } else {
                                if (loan == null) {
                                    showSystemToast("未获取到标的信息");
                                } else {
                                    // Sends the rate text, the term split into years, months and
                                    // days, and the repayment method. getShouyi writes the profit
                                    // into the dialog when the answer arrives.
                                    getShouyi(investMoney, GetTransInformation.getLoanRateNew(loan.getRate()), loan.getDuration().getYears(), loan.getDuration().getMonths(), loan.getDuration().getDays(), loan.getLoanRequest().getMethod());
                                }

                            }

                        }

                    });

                    // Window gravity and animation can only be set after the dialog exists, and
                    // tapping outside does not close it.
                    Window window = calculatorDialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    window.setWindowAnimations(R.style.activity_animstyle);
                    calculatorDialog.setCanceledOnTouchOutside(false);

                    calculatorDialog.show();
                } else {
                    calculatorDialog.show();
                }
            }
        });

        // Records open only when the loan has at least one bid and the user is logged in.
        // Logged-out users get the login dialog.
        layout_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) loan.getBidNumber() > 0) {
                    if (preferenceStorageService.isLogin()) {
                        InvestsRecordActivity.startAc(ProductDetailActivity.this, loanId);
                    } else {
                        showLoginDialog(ProductDetailActivity.this);
                    }
                } else {
                    showSystemToast("当前标的无参投记录");
                }
            }
        });
        // Passes the description and guarantee HTML as page content, with mode 1 and an empty
        // address, instead of loading a page.
        btn_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WebViewActivity.startAc(ProductDetailActivity.this, getString(R.string.label_project_info), 1,"", loan.getLoanRequest().getDescription());
            }
        });
        btn_riskcontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startAc(ProductDetailActivity.this, getString(R.string.text_risk_control), 1,"", loan.getLoanRequest().getGuaranteeInfo());
            }
        });
    }

    /**
     * Must run before any request that uses loanId, which is why onCreate calls it first.
     */
    private void getIntents() {
        loanId = getIntent().getStringExtra("loanid");
    }

    /**
     * Entry point for other screens. The loan id goes under the same "loanid" key that getIntents
     * reads.
     */
    public static void startAc(Context act, String loanid) {
        Intent intent = new Intent(act, ProductDetailActivity.class);
        intent.putExtra("loanid", loanid);
        act.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ERTYUYYY","onResume");
        // Runs the user-info chain again on every return, so changes made in screens opened from
        // here, such as the password, card or authorizations, update the flags, and the loan
        // reloads at the end of the chain.
        getUserInfo(true);
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

    }

    /**
     * 这里根据 触摸的位置 是不是在EditText的区域之内<br/>
     * 是不是焦点在EditText之上，来做出处理。
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        // True only when the focused view is an EditText and the touch lies strictly outside its
        // bounds in window coordinates. Example: a field at left 100, top 400, 300 wide, 80 high
        // counts as inside for 100 < x < 400 and 400 < y < 480. A touch at (50, 420) returns true.
        // A touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的 location 位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Activity-level touch coordinates are relative to the window, which is why the
            // field's location is taken with getLocationInWindow rather than on screen.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击 EditText 的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不在EditText之上 返回false
        return false;
    }

    /**
     * 这里是获取触摸事件，每次不管触摸屏幕的任何位置<br/>
     * 都是先走这里
     *
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the first down of a gesture can hide the keyboard. The event is then dispatched
        // normally, so a tap on a button still reaches it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // 点击的时候 获取焦点所在的
            // view，如果是EditText 就做处理
            if (isShouldHideInput(v, ev)) {
                // v is non-null here, because isShouldHideInput returns true only for a non-null
                // EditText.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * 检查交易密码设置情况 /user/{userId}/paymentPasswordHasSet
     *
     * @param processFlag true 开始提示 false 不开始提示
     */
    private void checkTradePwdSetting(final boolean processFlag) {
        if (processFlag && !isFinishing()) {
            showProgress("验证是否设置交易密码");
        }

        ApiRequest request = new ApiRequest(String.format(
                "/user/%1$s/paymentPasswordHasSet",
                preferenceStorageService.getUserId()), Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (processFlag) {
                    cancelProgress();
                }


                // true means a payment password exists, so the next step is binding a card. false
                // opens the password screen with mode 1.
                if (response) {
                    BindCardActivity.startAc(ProductDetailActivity.this);

                } else {
                    ForgetTradePasswordActivity.startAc(
                            ProductDetailActivity.this, 1);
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

    /**
     * 检查交易密码设置情况 /user/{userId}/paymentPasswordHasSet
     *
     * @param processFlag true 开始提示 false 不开始提示
     */
    private void checkTradePwdSettingNew(final boolean processFlag) {
        if (processFlag && !isFinishing()) {
            showProgress("验证是否设置交易密码");
        }

        ApiRequest request = new ApiRequest(String.format(
                "/user/%1$s/paymentPasswordHasSet",
                preferenceStorageService.getUserId()), Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (processFlag) {
                    cancelProgress();
                }
                // Same check as checkTradePwdSetting, but it asks through showCheckDialog: tag 3
                // to bind a card when a password exists, and tag 2 to set the password when not.
                if (response) {
                    cancelProgress();
                    showCheckDialog(3, ProductDetailActivity.this, "未绑定银行卡", "请您先绑定银行卡", "设置", "关闭");
                } else {
                    cancelProgress();
                    showCheckDialog(2, ProductDetailActivity.this, "设置交易密码", "请您先设置交易密码", "设置", "关闭");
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

    /**
     * Built once, so the tag, texts and buttons of the first showCheckDialog call stay in place
     * for later calls.
     */
    PrompfDialog checkDialog;

    public void showCheckDialog(final int tag, Context context,
                                String titleStr, String contentStr,
                                String yesBtnStr, String noBtnStr) {
        // Only the first call's tag and texts are used. Later calls just show the same dialog
        // again.
        if (checkDialog == null) {
            checkDialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle, yesBtnStr, noBtnStr,
                    contentStr, titleStr);
            checkDialog.setCanceledOnTouchOutside(false);
            checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    if (tag == 1) {
                        Intent intent = new Intent(ProductDetailActivity.this, AuthActivity.class);
                        startActivity(intent);
                    } else if (tag == 2) {
                        ForgetTradePasswordActivity.startAc(ProductDetailActivity.this, 1);
                    } else if (tag == 3) {
                        BindCardActivity.startAc(ProductDetailActivity.this);
                    }

                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    // For tags 1 and 2, closing the dialog also closes this screen. Tag 3 only
                    // dismisses.
                    if (tag == 1 || tag == 2) {
                        finish();
                    } else {
                        checkDialog.dismiss();
                    }
                }
            });

            checkDialog.getWindow().setGravity(Gravity.CENTER);
            checkDialog.show();

        } else {
            checkDialog.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Loads the loan and draws the whole screen. A successful answer starts getDaihou, stores the
     * loan, sets the button label, copies the balance and rule limits, runs initView and resets to
     * the first tab, in that order. Any network error closes this screen.
     */
    public void getLoan() {

        if (!isFinishing()) {
            showProgress("获取项目信息");
        }

        SingleLoanRequest request = new SingleLoanRequest(loanId, Loan.class);
        request.setListener(new GlobalListener<Loan>(ProductDetailActivity.this) {
            @Override
            public void onResponse(Loan response) {
                cancelProgress();
                super.onResponse(response);
                // A swipe refresh ends here, because every refresh chain finishes with this
                // request.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response != null) {
                    // getDaihou uses loanId rather than the new loan, so it can start before the
                    // assignment. Its text is read only when tab 3 is chosen.
                    getDaihou();
                    loan = response;
                    checkS();
                    loanBalance = loan.getBalance().doubleValue();
                    // The maximum arrives as a BigDecimal and is kept as a double. The minimum and
                    // step are ints.
                    loanMax = loan.getLoanRequest().getInvestRule()
                            .getMaxAmount().doubleValue();
                    loanMin = loan.getLoanRequest().getInvestRule()
                            .getMinAmount();
                    loanStep = loan.getLoanRequest().getInvestRule()
                            .getStepAmount();
                    if (loan == null) {
                        getLoan();
                    } else {
                        initView();
                    }

                    loanFinish = true;
                    // Each reload shows the first tab's content with the new loan's description.
                    setInstanceByIndex(0);

                } else {
                    showSystemToast("获取信息失败");
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(
                ProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                showSystemToast("网络连接错误，请重试");
                // Without loan data the screen cannot work, so a failed load ends the activity
                // after the toast.
                finish();
            }
        });
        volleyHttpClient.doNetTask(1, request, false,
                false);
    }

    /**
     * Joins the info of all post-loan entries, in order and without separators, into daihoumess.
     * It is reset when the answer arrives so a refresh does not append the old text again.
     */
    public void getDaihou() {
        DaihouRequest request = new DaihouRequest(loanId, DaihouResponse.class);
        request.setListener(new GlobalListener<DaihouResponse>(ProductDetailActivity.this) {
            @Override
            public void onResponse(DaihouResponse response) {
                cancelProgress();
                super.onResponse(response);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A null answer keeps the previous text and shows a toast.
                if (response != null) {
                    daihoumess = "";
                    List<DaihouModdle> listDaihou = response.getData();
                    if (listDaihou != null && listDaihou.size() > 0) {
                        for (int i = 0; i < listDaihou.size(); i++) {
                            String info = listDaihou.get(i).getInfo();
                            daihoumess = daihoumess + info;
                        }
                        Log.i("Daihoumess", "daihoumess==" + daihoumess);
                    }
                } else {
                    showSystemToast("获取贷后信息失败");
                }
            }
        });
        // Like getLoan, a network error here also closes the whole screen.
        request.setErrorlistener(new GlobalWlanErrorListener(
                ProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                cancelProgress();
                showSystemToast("网络连接错误，请重试");
                finish();
            }
        });
        volleyHttpClient.doNetTask(1, request, false,
                false);
    }

    /**
     * Takes a View so it can serve as a click handler. The static dialogs are cleared the same way
     * onDestroy does before the screen finishes.
     */
    public void back(View view) {
        if (selectorDialog != null) {
            selectorDialog = null;
        }
        if (selectorDialognew != null) {
            selectorDialognew = null;
        }
        finish();
    }

    /**
     * Loads the user's fund summary. The answer fills myfund, myMoney and the amount field's hint
     * with the formatted available balance. fundFinish is set on every path so jumpAc is not left
     * waiting.
     */
    private void getMyFund() {
        UserFundRequest request = new UserFundRequest(
                preferenceStorageService.getUserId());
        request.setListener(new Response.Listener<UserFund>() {

            @Override
            public void onResponse(UserFund response) {
                if (response != null) {
                    myfund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
                    fundFinish = true;
                    // myMoney is the only balance that CheckmaxInvestSetting sends and that
                    // maxInvestSetting compares.
                    myMoney = myfund.getAvailableAmount();
                    et_inputMoney.setHint("余额" + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount()) + "元");

                } else {
                    showSystemToast("加载信息失败,请重试");
                    fundFinish = true;
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                fundFinish = true;
                showSystemToast("加载信息失败,请重试");
                // jumpAc cancels the progress dialog only if the coupon request has also finished.
                jumpAc();
            }
        });
        volleyHttpClient.doNetTask(2, request, false,
                true);

    }


    /**
     * Returns the typed amount, or −1 after a toast when a rule fails. Empty input is rejected,
     * and so is text of 12 or more characters. The amount must not exceed the loan maximum. When
     * the balance is below the minimum, the amount must equal the balance exactly; otherwise it
     * must lie between the minimum and the balance. Example: minimum 100, balance 5,000: 80 and
     * 6,000 fail, 300 passes.
     */
    private double checkInput() {

        double money = 0.00;
        if (!TextUtils.isEmpty(et_inputMoney.getText().toString().trim())) {
            // Length is checked before commas are removed, so "1,000,000.00" (12 characters) fails
            // even though its numeric value is smaller.
            if (et_inputMoney.getText().toString().trim().length() >= 12) {
                showSystemShortToast("目前投资金额大于最大投资额" + GetTransInformation.getSeperateWithFloatAmount(loanMax));
                money = -1.0;
            } else {
                money = Double.parseDouble(et_inputMoney.getText().toString().trim().replace(",",""));
                if (money > loanMax) {
                    showSystemShortToast("目前投资金额大于最大投资额" + GetTransInformation.getSeperateWithFloatAmount(loan.getLoanRequest()
                            .getInvestRule().getMaxAmount().doubleValue()) + "元");
                    money = -1.0;
                } else {
                    // Example: minimum 100 with a balance of 50 accepts only 50, and 60 fails with
                    // the must-invest-the-balance message.
                    if (loanBalance < loanMin) {
                        if (money == loanBalance) {
                            //当标的剩余金额小于最小投资小额时,必须全额投标
                        } else {
                            showSystemShortToast("投资金额必须为标的剩余金额" + GetTransInformation.getSeperateWithFloatAmount(loanBalance) + "元");
                            money = -1.0;
                            return money;
                        }
                    } else if (money > loanBalance) {
                        // The message reads the balance from the loan rather than from
                        // loanBalance. Both hold the same value after getLoan.
                        showSystemShortToast("目前投资金额大于剩余投资额" + GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()) + "元");
                        money = -1.0;
                        return money;
                    } else if (money < loanMin) {
                        showSystemShortToast("目前投资金额小于最小投资额" + GetTransInformation.getSeperateWithFloatAmount(loan.getLoanRequest()
                                .getInvestRule().getMinAmount()) + "元");
                        money = -1.0;
                        return money;
                    }
                    money = money / loanStep * loanStep;

                }
            }
        } else {
            showSystemShortToast("请输入金额");
            money = -1.0;
        }
        return money;

    }

    /**
     * Requests coupons for this term and amount, keeps the ones that are not disabled, and filters
     * them to types other than CASH whose minimum investment the amount reaches. If any pass, the
     * picker screen opens with request code 10 and onActivityResult stores the choice. Otherwise
     * "no coupon" is shown in both a toast and the coupon row.
     */
    private void getAvalibleCoupon(final double money) {
        if (loan == null) {
            Toast.makeText(ProductDetailActivity.this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
            return;
        }

        int month;
        // The term sent is total months in both branches, whether or not the loan has full years.
        if (loan.getDuration().getYears() > 0) {
            month = loan.getDuration().getTotalMonths();
        } else {
            month = loan.getDuration().getTotalMonths();
        }
        // The amount is sent as the double's string form, so 500 travels as "500.0".
        AvaliableCouponRequest request = new AvaliableCouponRequest(preferenceStorageService.getUserId(),
                month, money + "", "",
                AvaliableCouponResponse.class);
        request.setListener(new Response.Listener<AvaliableCouponResponse>() {

            @Override
            public void onResponse(AvaliableCouponResponse response) {
                if (response != null) {
                    if (!ObjectUtils.listIsNull(response.getData())) {
                        // Results are appended to coupons. The caller clears it first, so each
                        // request starts empty.
                        for (AvaliableCoupon cou : response.getData()) {
                            if (!cou.isDisabled()) {
                                coupons.add(cou.getPlacement());
                            }
                        }

                        if (money > 0) {
                            // Counting starts at 1 to leave room for the no-coupon entry. Example:
                            // non-cash coupons with minimums 100 and 1,000 and an amount of 500
                            // give a count of 2, so the picker opens with one real coupon.
                            int totalcount = 1;
                            for (int i = 0; i < coupons.size(); i++) {
                                Coupon cou = coupons.get(i);
                                if (money >= cou.getCouponPackage().getMinimumInvest() && !cou.getCouponPackage().getType().equals("CASH"))
                                {
                                    totalcount++;
                                }
                            }
                            if (totalcount < 2) {
                                showSystemShortToast("暂无可用红包");
                                hongbao_item.setText("暂无可用红包");
                                return;
                            } else {
                                // Filled with the same filter as the count, so the arrays are full
                                // exactly when total reaches totalcount.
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
                                intent.setClass(ProductDetailActivity.this,MySelcouActivity.class);
                                // ArrayList is Serializable, and the Coupon entries must be too
                                // for the extra to be marshalled to the picker.
                                intent.putExtra("couDate",(Serializable)coupons_New);
                                startActivityForResult(intent, 10);

                            }
                        }
                        // Reached only when the response has data, and after the picker may
                        // already have started.
                        couponFinish = true;
                    } else {
                        showSystemShortToast("暂无可用红包");
                        hongbao_item.setText("暂无可用红包");
                    }
                } else {
                    showSystemShortToast("暂无可用红包");
                    hongbao_item.setText("暂无可用红包");

                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Marks the coupon step done even on failure, so jumpAc can close the progress
                // dialog.
                couponFinish = true;
                jumpAc();
            }
        });
        volleyHttpClient.doNetTask(4, request, false,
                true);

    }

    /**
     * Stores a random int from 0 to 99 at index, advances index, and sleeps the calling thread for
     * 30 ms. The return value is the new count of stored values.
     */
    private int doWork() {
        randData[index++] = (int) (Math.random() * 100);
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Ends the analytics page and session opened in onResume, using the same class name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Both are set to false before each invest attempt from the OPENED handler. getMyFund and the
     * coupon callbacks set them back to true.
     */
    private boolean fundFinish = false, couponFinish = false;// 虚拟账户，优惠券

    /**
     * Closes the progress dialog only when both the fund and coupon steps have reported. Until
     * then, calls do nothing.
     */
    private void jumpAc() {
        if (fundFinish && couponFinish) {
            cancelProgress();
            if (myfund != null) {


            }
        }
    }


    /**
     * Scrolls the pull container back, then restarts both chains. getJiaxi calls
     * getUserInfo(false) itself, so user info is requested twice. Both chains end in getLoan,
     * whose answer stops the spinner.
     */
    @Override
    public void onRefresh() {
        pullUpToLoadMore.smoothScroll(1);
        getJiaxi();
        getUserInfo(true);
    }

    /**
     * 获取最大投资金额
     */
    private void CheckmaxInvestSetting() {
        if (!isFinishing()) {
            showProgress("计算中");
        }
        MAXRequest request = new MAXRequest(myMoney, loanBalance, loanMin, loanMax, loanStep, String.class);
        request.setListener(new GlobalListener<String>(ProductDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (response != null && !"".equals(response)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    Gson gson = new Gson();
                    map = (Map<String, Object>) gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    // Gson reads numbers in an untyped map as Double, so the "data" value can be
                    // cast directly. A missing key would make the cast unbox null.
                    double maxMoney = (Double) map.get("data");
                    et_inputMoney.setText(maxMoney + "");
                    // A new amount can change which coupons qualify, so the selection and
                    // placementId are cleared.
                    hongbao_item.setText("请选择红包");
                    placementId = "";
                }
            }
        });

        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelProgress();
                showToast("获取最大投资金额失败");
            }
        });

        volleyHttpClient.doNetTask(7, request, false, false);
    }


    /**
     * Local version of the maximum: below the minimum, it offers a top-up dialog. Within the loan
     * maximum, it fills the largest amount that fits both balances. Above it, it fills the smaller
     * of the loan maximum and the loan balance, truncated to whole units.
     */
    private void maxInvestSetting() {
        if (myMoney < loanMin) {
            //账户余额小于最小可定余额时
            showAccountMountDialog("" + loanMin);

        } else if (myMoney <= loanMax) {
            if (myMoney <= loanBalance) {
                // Rounds the balance down to the minimum plus whole steps. Example: balance 1,234,
                // minimum 100, step 100: (1,134 % 100) = 34, so 1,200 is filled in.
                double remainder = (myMoney - loanMin) % loanStep;
                et_inputMoney.setText("" + (int) (myMoney - remainder));

            } else {
                double d = (loanBalance - loanMin) % loanStep;
                // When the account holds more than the loan has left, the whole remaining loan
                // balance is filled in.
                et_inputMoney.setText("" + (int) loanBalance);

            }

        } else {
            // An account above the loan maximum is capped by whichever is smaller, the maximum or
            // the balance.
            if (loanMax <= loanBalance) {
                et_inputMoney.setText("" + (int) loanMax);
            } else {
                et_inputMoney.setText("" + (int) loanBalance);

            }
        }
        // Any rewritten amount clears the chosen coupon, as in CheckmaxInvestSetting.
        hongbao_item.setText("请选择红包");
        placementId = "";
    }

    /**
     * Shown only once myfund exists, because the message includes the available balance. A new
     * dialog is built on each call, unlike the cached ones above.
     */
    private void showAccountMountDialog(String investMount) {
        if (myfund != null) {
            final com.velrolin.zhengqi.view.PrompfDialog accountMountDialog = new com.velrolin.zhengqi.view.PrompfDialog(this,
                    R.style.transparentFrameWindowStyle, "放弃投资", "快速充值", "当前账户余额" + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount()) + "元,您所投资的起投金额" + investMount + "元", "账户余额不足");
            accountMountDialog.setCanceledOnTouchOutside(true);
            accountMountDialog.setUpdateOnClickListener(new com.velrolin.zhengqi.view.PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    // ActivityCollector.finishAllExcept runs before the dismiss, closing the
                    // screens it tracks.
                    ActivityCollector.finishAllExcept();
                    accountMountDialog.dismiss();

                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    // Same routing as the recharge link in findView: wait toast, login, card
                    // screen, password check, then identity verification.
                    if (myfund == null) {
                        Toast.makeText(ProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!preferenceStorageService.isLogin()) {
                            showLoginDialog2(ProductDetailActivity.this);
                        } else {
                            if (haveRechargeCard) {
                                MyCardActivity.startAc(ProductDetailActivity.this, haveRechargeCard, haveDrawCard
                                        , rechargeAccount, drawAccount);
                            } else if (userIdAuth) {
                                checkTradePwdSetting(false);
                            } else {
                                Intent intent = new Intent(ProductDetailActivity.this, AuthActivity.class);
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


    /**
     * Same account lookup and default choice as getMyCard(boolean), but it opens
     * RechargeDrawActivity with the given mode, whether a default account exists, that account and
     * the available balance. It does not reload the loan, and it reads myfund, so that must
     * already be loaded.
     */
    private void getMyCard(final int mode) {
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(ProductDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                FundAccount defaultaccount = null;
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> list = new ArrayList<FundAccount>();
                if (response != null) {
                    list = gson.fromJson(response, type);
                    if (list != null && list.size() > 0) {
                        for (FundAccount account : list) {
                            if (defaultaccount == null) {
                                defaultaccount = account;
                            } else {
                                if (account.isDefaultAccount()) {
                                    defaultaccount = account;
                                }
                            }
                        }
                        if (defaultaccount != null) {
                            // A found default account is passed with true. Every other outcome
                            // passes false and null.
                            RechargeDrawActivity.startAc(ProductDetailActivity.this, mode, true, myfund.getAvailableAmount(), defaultaccount);
                        } else {
                            RechargeDrawActivity.startAc(ProductDetailActivity.this, mode, false, myfund.getAvailableAmount(), null);
                        }
                    } else {
                        RechargeDrawActivity.startAc(ProductDetailActivity.this, mode, false, myfund.getAvailableAmount(), null);
                    }
                } else {
                    RechargeDrawActivity.startAc(ProductDetailActivity.this, mode, false, myfund.getAvailableAmount(), null);
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(
                ProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("加载信息失败，请重试");

            }
        });
        volleyHttpClient.doNetTask(6, request, false, true);
    }

    /**
     * Hides the keyboard, whether or not a view holds the focus, then runs the account checks.
     */
    private void touzi() {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Uses the flags from the latest getUserInfo answer, so a tap during that request sees
        // them all as false.
        checkTouzi();
    }

    /**
     * Returns true only when the amount text is non-empty and the tap falls outside the 500 ms
     * window. The comma-stripped text goes to invest without passing through checkInput. An empty
     * amount re-enables the controls, and a fast repeat only closes the progress dialog.
     */
    private boolean check() {
        boolean flag = false;
        String strMoney = et_inputMoney.getText().toString().trim().replace(",","");
        if (TextUtils.isEmpty(strMoney)) {
            showSystemShortToast("请输入金额");
            btn_touzi.setEnabled(true);
            lin_touzi.setEnabled(true);
            cancelProgress();
        } else {
            long dd = Calendar.getInstance().getTimeInMillis();
                // Example: an accepted tap at 10,000 ms sets lastClickTime. A tap at 10,300 is
                // within 500 and is ignored, while one at 10,600 is accepted.
                if (dd - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = dd;
                invest(strMoney);

                flag = true;
            }else {
                cancelProgress();
            }

        }
        return flag;

    }

    /**
     * Posts the investment with the user id, loan id, an empty string, the amount and placementId.
     * Success shows a toast, broadcasts REFRESH_ACTION and closes the screen. A server rejection
     * or a network error re-enables the controls so the user can retry.
     */
    private void invest(String amount) {
        LianLianInvestRequest request = new LianLianInvestRequest(preferenceStorageService.getUserId(),
                loan.getId(), "", amount, placementId, ApiResponse.class);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    showSystemShortToast("投资成功");
                    // Any receiver registered for REFRESH_ACTION is told about the new investment
                    // before this screen finishes.
                    Intent intent = new Intent("REFRESH_ACTION");
                    sendBroadcast(intent);
                    cancelProgress();
                    finish();
                } else {
                    String error_msg = "未知错误";
                    try {
                        // The catch covers a missing error list, an empty one or a non-ApiError
                        // entry, and in each case the default text stays.
                        error_msg = ((ApiError) (response.getError().get(0))).getMessage();
                    } catch (Exception e) {

                    }
                    showSystemShortToast(error_msg);
                    btn_touzi.setEnabled(true);
                    lin_touzi.setEnabled(true);
                    cancelProgress();
                }
            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("网络连接错误，请重试");
                btn_touzi.setEnabled(true);
                lin_touzi.setEnabled(true);
                cancelProgress();
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    /**
     * Starts the profit request and returns an empty string right away. The real result arrives
     * later in tv_profit, so callers must not use the return value. The progress dialog closes
     * only for a non-empty answer or an error.
     */
    public String getShouyi(String money, String rate, int year, int month, int day, String method) {


        if (!isFinishing()) {
            showProgress("计算收益中");
        }
        ShouYiRequest request = new ShouYiRequest(money, rate, year, month, day, method, String.class);
        request.setListener(new GlobalListener<String>(ProductDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    Map<String, Object> mapdata = new HashMap<String, Object>();
                    Gson gson = new Gson();
                    map = (Map<String, Object>) gson.fromJson(response.toString(),
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    mapdata = (Map<String, Object>) map.get("data");
                    if (mapdata != null) {
                        // Gson gives numbers in an untyped map as Double. A missing data map shows
                        // a failure text instead.
                        Double interest = (Double) mapdata.get("interest");
                        calculatorDialog.tv_profit.setText(interest + "");
                    } else {
                        calculatorDialog.tv_profit.setText("计算失败");
                    }
                    cancelProgress();
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(ProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.i("SUCCESS", "error");
                cancelProgress();
                showSystemToast("获取协议失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(7, request,
                false, false);
        // Always empty. The computed profit is only ever delivered through the dialog.
        return "";

    }

    /**
     * Despite the name, it loads the loan's repayment plan. Two shapes are accepted: data as an
     * array of RepaymentPlan, or data as an object whose repayments list is numbered by position.
     * Both become PlanThree rows in lastInvest_list. An empty result, any parse exception or a
     * network error shows the tip view instead of the list.
     */
    public void getLatelyInvest(final boolean isShowDialog, String loanId) {
        LoanRepaymentPlanRequest request = new LoanRepaymentPlanRequest(loanId);
        request.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isShowDialog) {
                    cancelProgress();
                }
                List<PlanThree> planThrees = new ArrayList<PlanThree>();
                try {

                    Map<String, Object> MapB = new HashMap<String, Object>();
                    Gson gson = new Gson();
                    MapB = (Map<String, Object>) gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    // The shape is chosen by searching the raw text. "\"data\":[" must appear with
                    // no space, so "\"data\": [" falls to the object branch.
                    if (response.contains("\"data\":[")) {
                        Log.i("contail", "Listttt");
                        String gson1 = gson.toJson(MapB.get("data"));
                        planThrees = new ArrayList<PlanThree>();

                        Type listType = new TypeToken<List<RepaymentPlan>>() {
                        }.getType();
                        if (!TextUtils.isEmpty(response)) {
                            List<RepaymentPlan> temp_list1 = gson.fromJson(gson1, listType);
                            lastInvest_list.clear();
                            for (int i = 0; i < temp_list1.size(); i++) {
                                PlanThree planThree = new PlanThree();
                                // Rows in the array shape keep the server's period number and use
                                // the repayment's principal plus interest and due date.
                                String qishu = temp_list1.get(i).getCurrentPeriod() + "";
                                planThree.setQici(qishu);
                                BigDecimal money = temp_list1.get(i).getRepayment().getAmountPrincipalInterest();
                                planThree.setMoney(money);
                                String duedata = temp_list1.get(i).getRepayment().getDueDate();
                                planThree.setTime(duedata);
                                lastInvest_list.add(planThree);
                            }
                        }


                    } else {
                        Log.i("contail", "Mapbbb");
                        String gson1 = gson.toJson(MapB.get("data"));
                        TwoPerayPlan temp_list2 = new TwoPerayPlan();
                        Type listType = new TypeToken<TwoPerayPlan>() {
                        }.getType();
                        lastInvest_list.clear();
                        if (!TextUtils.isEmpty(response)) {
                            TwoPerayPlan temp_list = gson.fromJson(gson1, listType);
                            List<RepaymentPlanM> list_re = temp_list.getRepayments();
                            for (int i = 0; i < list_re.size(); i++) {
                                PlanThree planThree = new PlanThree();
                                String durdata = list_re.get(i).getDueDate();
                                BigDecimal money = list_re.get(i).getAmountPrincipalInterest();
                                planThree.setTime(durdata);
                                planThree.setMoney(money);
                                // Rows in the object shape carry no period number, so they are
                                // numbered 1, 2, 3 in list order.
                                planThree.setQici((i + 1) + "");
                                lastInvest_list.add(planThree);
                            }
                        }
                    }
                    if (!ObjectUtils.listIsNull(lastInvest_list)) {
                        adapter.setDate(lastInvest_list);
                        adapter.notifyDataSetChanged();
                        setTip(false, "", 1);
                    } else {
                        setTip(true, "未获取还款计划", 1);
                    }
                } catch (Exception e) {

                    // Any failure during parsing, including a null or malformed field, ends with
                    // the same no-plan tip as an empty list.
                    setTip(true, "未获取还款计划", 1);
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isShowDialog) {
                    cancelProgress();
                }
                // Status 2 shows the error picture with a fixed message, so the string passed here
                // is not displayed.
                setTip(true, getString(R.string.tip_wlan), 2);
            }
        });
        volleyHttpClient.doNetTask(5, request,
                false, isShowDialog);
    }

    /**
     * Switches between the list and the tip area. Status 1 shows the no-data picture with the
     * given text. Status 2 shows the error picture with fixed text. Any other status only toggles
     * visibility. The refresh spinner is stopped in every case.
     */
    private void setTip(boolean isDisplay, String mess, int status) {

        if (isDisplay) {
            if (status == 1) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (status == 2) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            tip.setVisibility(View.VISIBLE);
            lin_tip.setVisibility(View.VISIBLE);

            listview.setVisibility(View.GONE);
        } else {

            tip.setVisibility(View.GONE);
            lin_tip.setVisibility(View.GONE);

            listview.setVisibility(View.VISIBLE);
        }

        // Stopping the spinner here also ends a refresh that happened while the records tab was
        // open.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requests the autoAssignId authorization. A true result opens RechargeWebViewActivity with
     * the response message and drops the static dialog, so the next viewShowShouQ rebuilds it.
     * Returning here runs onResume, which reloads user info and recomputes Is_quanxian.
     */
    public void setzqzropen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzqzrRequest request = new OpenzqzrRequest(preferenceStorageService.getUserId(), RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }

                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(ProductDetailActivity.this, response.getMessage(), "开通债权转让");
                        // Dismissed and nulled together, as the cancel button does, so no stale
                        // dialog with an old tag survives.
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
     * Same flow as setzqzropen, but for the autoBidId authorization, which viewShowShouQ starts
     * for tags 1 and 3.
     */
    public void setzdtbopen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzdtbRequest request = new OpenzdtbRequest(preferenceStorageService.getUserId(), RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }

                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(ProductDetailActivity.this, response.getMessage(), "开通自动投标");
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
     * Drives the progress bar above the WebView. At 100 the bar is hidden. Below 100 it is shown
     * if hidden and set to the value, so 30 shows the bar at 30 and a later 100 hides it.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {// newProgress
            // 表示进度
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);// 加载完网页进度条消失
            } else {
                // Visibility is changed only when the bar is GONE, so repeated progress calls
                // during one load do not reset it.
                if (View.GONE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                }
                bar.setProgress(newProgress);// 设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
