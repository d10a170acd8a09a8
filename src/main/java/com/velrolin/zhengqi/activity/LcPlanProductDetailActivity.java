/*
 * Shows one plan product, named by the "loanxmjid" intent extra, with an invest box and two tabs:
 * a web introduction page and a paged list of records. onCreate sends separate requests for the
 * balance, the account flags (which go on to fetch bank cards and may raise a setup prompt through
 * checkS) and the product. The product response fills the header, the amount limits and the invest
 * button, then opens the web tab. The invest button passes the flags through checkTouzi before
 * check() validates the amount and invest() submits it with the coupon id returned by
 * MySelcouActivity. Static dialogs are built once, reused, and nulled in back() and onDestroy().
 */
package com.velrolin.zhengqi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.velrolin.model.FundAccount;
import com.velrolin.model.UserFund;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.LcRecordNewAdapter;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.LcRequest;
import com.velrolin.zhengqi.event.request.LianLianInvestAllRequest;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.SingleXmjRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.LcRecodeRespone;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.model.LcDetail;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.MyWebChromeClient;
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
import java.util.List;
import java.util.Map;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that a swipe-down on swipeRefreshLayout calls
 * onRefresh, which reloads the product header; the record list has its own pull-to-load handling
 * in findView.
 */
public class LcPlanProductDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EditText et_inputMoney;
    private EditText et_trade_pwd;
    private TextView tv_max;
    private Button btn_touzi;
    private ImageButton ibtn_jisuanqi;

    private ImageView logo_quan, logo_xi;

    private TextView title, productTitle, rate, limit, investAmount, amount, tv_returntype, money, stepMoney, cantou;
    private TextView text_tip;
    private RelativeLayout layout_loantitle, linCard;

    private Button btn_info, btn_riskcontrol;

    private FrameLayout fl_lay;

    /**
     * Available balance copied from the fund response. It stays 0 until getMyFund succeeds, so
     * check() and maxInvestSetting compare against 0 before then.
     */
    private double myMoney;
    /**
     * Read once in getIntents and passed to both the product request and every page request of the
     * record list; it is null when the extra was not supplied.
     */
    private String loanxmjId;

    /**
     * getMyCard stores the same chosen account in both fields, and sets both flags together, so
     * recharge and draw always refer to one card.
     */
    private FundAccount rechargeAccount, drawAccount;
    private boolean haveRechargeCard, haveDrawCard;

    /**
     * Id of the chosen coupon, sent by invest(); empty means no coupon. onActivityResult sets it
     * and maxInvestSetting clears it, because a changed amount can make the chosen coupon
     * ineligible.
     */
    private String placementId = "";
    private RadioGroup rg_title;
    private RadioButton rb_cpjs, rb_jhzc;
    private WebView webview;

    private PullToRefreshLayout pullToRefreshLayout;
    private PullUpToLoadMore pullUpToLoadMore;

    private LinearLayout lin_tip, lin_xieyi;
    private TextView tip, text_pgy, text_zr, text_kx, tvRechahge, fuhaoadd, tv_yitou, shouyiadd, baifenhao2;
    private TextView hongbao_item;
    private ImageView tip_draw;
    private RelativeLayout layout_jilu;

    private TextView tv_layadd;

    private View v_more;
    /**
     * Copied from the product in getXMJLoan and read only by maxInvestSetting; all four stay 0
     * until the product arrives.
     */
    private double loanMin, loanMax, loanBalance, loanStep;

    /**
     * 1-based page of the record list. It is reset to 1 on a tab switch and after a successful
     * investment, and incremented by load-more; getProduct clears productDates only when it is 1.
     */
    private int currentPage = 1;
    /**
     * Rows gathered over all loaded pages, handed to the adapter by setTip each time the list is
     * shown.
     */
    private List<LcDetail> productDates = new ArrayList<LcDetail>();
    private View lay_add;
    private ListView listview;
    private LcRecordNewAdapter adapter;
    private ImageView imageline1, imageline2;
    private TextView tv_more;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * getIntents must run before getXMJLoan so the product id is set. The balance and user-info
     * requests are sent before findView, and their callbacks touch views, so this order relies on
     * their responses arriving after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetaillc);
        // Registration here is paired with the unregister in onDestroy; onEventBackground receives
        // the posted EventBusS messages.
        EventBus.getDefault().register(this);
        getIntents();
        getMyFund();
        getUserInfo(true);
        // findView must precede webViewInitialByContent, initialRadioGroup and every response
        // callback, because they all use the views and the adapter it creates.
        findView();
        getXMJLoan();
        initialRadioGroup();
        webViewInitialByContent();

    }


    /**
     * Runs from onCreate and again whenever the web tab is selected, so the settings are reapplied
     * and a new MyWebChromeClient is installed each time.
     */
    private void webViewInitialByContent() {
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBuiltInZoomControls(true);
        MyWebChromeClient myWebChromeClientnew = new MyWebChromeClient();
        webview.setWebChromeClient(myWebChromeClientnew);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        }

        // Loading the URL in the same view and returning true keeps every link followed from the
        // introduction page inside this WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


    }

    /**
     * Fetches the user's fund record. On success myfund and myMoney are set and the amount box
     * hint shows the formatted balance; fundFinish is set on all three paths. The recharge link
     * and the invest button read myfund being non-null as the sign that this call has succeeded.
     */
    private void getMyFund() {
        Log.i("EERTTT", "getMyFund");

        UserFundRequest request = new UserFundRequest(preferenceStorageService.getUserId());
        request.setListener(new Response.Listener<UserFund>() {
            @Override
            public void onResponse(UserFund response) {
                if (response != null) {
                    Log.i("EERTTT", "response != null");

                    myfund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
                    fundFinish = true;
                    // myMoney is the ceiling used by check() and the starting point of
                    // maxInvestSetting.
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
            public void onErrorResponse(VolleyError error) {
                fundFinish = true;
                showSystemToast("加载信息失败,请重试");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    /**
     * Loads page currentPage of the record list for the given product. Both callbacks stop the
     * swipe spinner and the pull layout's load and refresh indicators before setTip decides
     * between the tip panel and the list. The page number comes from the field at call time, so
     * callers set currentPage first.
     */
    private void getProduct(final String loanxmjId, final boolean isShowDialog) {
        if (isShowDialog && !isFinishing()) {
            showProgress("");
        }

        LcRequest request = new LcRequest(currentPage, loanxmjId, LcRecodeRespone.class);

        request.setListener(new Response.Listener<LcRecodeRespone>() {
            @Override
            public void onResponse(LcRecodeRespone response) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                // An empty reply on the first page with nothing held shows the "coming soon" tip;
                // an empty reply after earlier pages keeps the rows shown and marks the list
                // complete through type 0.
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    if (currentPage == 1 && productDates.size() == 0) {
                        setTip(true, "即将发布产品，敬请期待", 1);
                    } else {
                        setTip(false, "", 0);
                    }
                } else {
                    // Page 1 replaces the held rows; later pages append, so a load-more after a
                    // refresh starts from a clean list.
                    if (currentPage == 1) {
                        productDates.clear();
                    }
                    productDates.addAll(response.getResults());
                    if (productDates == null || productDates.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        // A page of fewer than 20 rows ends the list. With 45 rows on the server:
                        // page 1 returns 20 (type 1, more may follow), page 2 returns 20 (type 1),
                        // page 3 returns 5 (type 0, list complete). With exactly 40, page 3 comes
                        // back empty and the branch above marks completion.
                        if (response.getResults().size()< 20) {
                            setTip(false, "", 0);
                        } else {

                            setTip(false, "", 1);
                        }
                    }
                }

                cancelProgress();

            }
        });
        // On a network error the indicators are stopped and the error tip (type 2) replaces the
        // list; its fixed text means the empty message passed here is not shown.
        request.setErrorlistener(new GlobalWlanErrorListener(LcPlanProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                setWlanFalseMessage(getString(R.string.netlong));
                setTip(true, "", 2);
            }
        });

        volleyHttpClient.doNetTask(1, request, false, false);
    }

    /**
     * Runs on the main thread despite its name. A "stop" message disables swipeRefreshLayout and
     * "restart" enables it again; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(EventBusS event) {
        if ("stop".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(false);
        } else if ("restart".equals(event.getMsg())) {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Null until getXMJLoan first succeeds. The coupon row and getAvalibleCoupon check it for
     * null, while initView and invest() use it directly, so they must only run after it is set.
     */
    public XiangmuModel loanXmj;


    /**
     * Loads the product header. It runs on create, on swipe refresh and from the success dialog. A
     * successful reply fills the labels, copies the amount limits, sets the invest button and
     * switches to the web tab; a network error shows a toast and finishes the activity.
     */
    private void getXMJLoan() {
        if (!isFinishing()) {
            showProgress("获取项目信息");
        }

        SingleXmjRequest request = new SingleXmjRequest(loanxmjId, XiangmuModel.class);
        request.setListener(new GlobalListener<XiangmuModel>(LcPlanProductDetailActivity.this) {

            @Override
            public void onResponse(XiangmuModel response) {
                cancelProgress();
                super.onResponse(response);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response != null) {
                    loanXmj = response;


                    List<Map<String, Object>> listDate = loanXmj.getGuaranteeGroup();
                    // Only the first guarantee group is shown; its "name" value is cast to String,
                    // so that entry must hold a string there.
                    if (listDate == null || listDate.size() == 0) {
                        text_pgy.setVisibility(View.GONE);
                    } else {
                        text_pgy.setVisibility(View.VISIBLE);
                        String name = (String) listDate.get(0).get("name");
                        text_pgy.setText("  已纳入''" + name + "''  ");
                    }
                    // A duration with zero days is shown in months, otherwise in days; initView
                    // applies the same rule to the term label.
                    if (loanXmj.getDuration().days == 0) {
                        text_kx.setText("  " + String.format(getString(R.string.product_limit_day), loanXmj.getDuration().getTotalMonths()) + "个月后可退出  ");
                    } else {
                        text_kx.setText("  " + String.format(getString(R.string.product_limit), loanXmj.getDuration().getTotalDays()) + "天后可退出  ");
                    }
                    // These limits drive maxInvestSetting; check() compares only against the
                    // balance and not against them.
                    loanBalance = loanXmj.getBalance().doubleValue();
                    loanMin = loanXmj.getMinAmount().doubleValue();
                    loanStep = loanXmj.getStepAmount().doubleValue();
                    loanMax = loanXmj.getAmount().doubleValue();

                    btn_touzi.setText(StatusString.getTouziStatus(loanXmj.getStatus()));
                    // Only the OPENED status enables the button with its own label; every other
                    // status disables it and shows the text StatusString gives for that status.
                    if (loanXmj.getStatus().equals(LoanStatus.OPENED.name())) {
                        btn_touzi.setText("一键投资");
                        btn_touzi.setEnabled(true);
                    } else {
                        btn_touzi.setText(StatusString.getTouziStatus(loanXmj.getStatus()));
                        btn_touzi.setEnabled(false);
                    }

                    // The literal 0 hits the case shared with rb_cpjs, so each product reload
                    // shows the introduction page again without changing which radio button is
                    // checked.
                    setInstanceByIndex(0);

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
                finish();
            }
        });
        volleyHttpClient.doNetTask(1, request, false, false);

    }

    /**
     * With is true, the tip panel replaces the list. type 1 shows the empty picture with mess, and
     * type 2 shows the error picture with a fixed text, ignoring mess. With is false, the list
     * shows productDates. type 1 means more pages may follow and removes the v_more footer; any
     * other value adds v_more back and marks the list complete.
     */
    private void setTip(boolean is, String mess, int type) {
        if (is) {
            if (1 == type) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == type) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);

            // The tip panel and the list are shown one at a time; every branch here sets both
            // visibilities.
            listview.setVisibility(View.GONE);

        } else {
            if (1 == type) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Removing v_more hides the "all loaded" footer while more pages may follow;
                // lay_add stays attached and carries the load-more hint.
                listview.removeFooterView(v_more);


            } else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(productDates);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // findView attaches two footers, v_more and lay_add, so a count below 2 means
                // v_more was removed by a type 1 call; the check stops it being added twice when
                // the list is marked complete again.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }

        }
    }

    /**
     * Fills the header from loanXmj. A zero balance shows "0元"; any other balance uses the
     * double's default text, so 12500 shows as "12500.0元". The repayment method is set only when
     * the product carries one.
     */
    private void initView() {
        title.setText(loanXmj.getTitle());
        rate.setText(GetTransInformation.getLoanRateNew(loanXmj.getRate()));

        if (loanXmj.getBalance().doubleValue() == 0) {
            money.setText("0元");
        } else {
            money.setText(loanXmj.getBalance().doubleValue() + "元");
        }
        if (loanXmj.getMethod() != null) {
            tv_returntype.setText(loanXmj.getMethod().getKey());
        }

        if (loanXmj.getDuration().days == 0) {
            limit.setText(String.format(getString(R.string.product_limit_day), loanXmj.getDuration().getTotalMonths()) + "个月");
        } else {
            limit.setText(String.format(getString(R.string.product_limit), loanXmj.getDuration().getTotalDays()) + "天");
        }

    }


    private void initialRadioGroup() {
        // The listener receives the checked button's view id, which setInstanceByIndex matches
        // against the R.id cases.
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setInstanceByIndex(checkedId);
            }
        });
    }

    /**
     * 根据选中的checkbutton的id 去实例化那一页，
     *
     * @param checkedId
     */
    private void setInstanceByIndex(int checkedId) {
        switch (checkedId) {
            case 0:
            case R.id.rb_cpjs:
                // The introduction page is reloaded from the network on every switch to this tab.
                webViewInitialByContent();
                imageline1.setVisibility(View.VISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                fl_lay.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl("https://www.finance.example/planintroduction/");
                break;
            case 1:
            case R.id.rb_jhzc:
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.VISIBLE);
                // Switching to the record tab always restarts from page 1 and shows the progress
                // dialog, replacing rows loaded earlier.
                currentPage = 1;
                getProduct(loanxmjId, true);
                fl_lay.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Binds all views, builds the list with its two footers and adapter, and attaches every click,
     * refresh and text listener. It must run before any response callback, because those read the
     * fields it assigns.
     */
    private void findView() {
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rg_title.setVisibility(View.VISIBLE);
        tip_draw = (ImageView) findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
        tip = (TextView) findViewById(R.id.tv_tip);
        adapter = new LcRecordNewAdapter(LcPlanProductDetailActivity.this);
        listview = (ListView) findViewById(R.id.listView);
        listview.setDividerHeight(5);
        listview.setVisibility(View.VISIBLE);
        pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pullL);
        fl_lay = (FrameLayout) findViewById(R.id.three);
        webview = (WebView) findViewById(R.id.web_agree);

        v_more = View.inflate(LcPlanProductDetailActivity.this, R.layout.tv_more, null);
        lay_add = View.inflate(LcPlanProductDetailActivity.this, R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
        // Both footers are added before setAdapter, which ListView required before API 19; setTip
        // later removes and re-adds only v_more.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setFooterDividersEnabled(false);
        listview.setAdapter(adapter);

        imageline1 = (ImageView) findViewById(R.id.imageline1);
        imageline2 = (ImageView) findViewById(R.id.imageline2);
        rb_cpjs = (RadioButton) findViewById(R.id.rb_cpjs);
        rb_jhzc = (RadioButton) findViewById(R.id.rb_jhzc);
        MyGifView foot = (MyGifView) findViewById(R.id.foot_gif);

        foot.setMovieResource(R.drawable.loading2);
        pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.swipe_container));
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                                                         // Pulling down on the list only scrolls the outer
                                                         // container and ends the refresh at once; it does
                                                         // not refetch the records.
                                                         pullUpToLoadMore.smoothScroll(1);
                                                         pullToRefreshLayout.refreshFinish(0);
                                                     }

                                                     @Override
                                                     public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                                                         // Load-more advances the page before fetching, so
                                                         // getProduct appends the next page to productDates.
                                                         currentPage++;
                                                         getProduct(loanxmjId, true);
                                                     }
                                                 }

        );
        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
        pullUpToLoadMore = (PullUpToLoadMore) findViewById(R.id.pullL);
        tip = (TextView) findViewById(R.id.tv_tip);
        text_pgy = (TextView) findViewById(R.id.pugying);
        text_zr = (TextView) findViewById(R.id.zhuanrang);
        text_kx = (TextView) findViewById(R.id.kuanxiaq);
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
        investAmount = (TextView) findViewById(R.id.detail_money1);
        amount = (TextView) findViewById(R.id.detail_money2);
        money = (TextView) findViewById(R.id.money_yeee);
        stepMoney = (TextView) findViewById(R.id.tv_totalearning);
        text_tip = (TextView) findViewById(R.id.text_tip);
        btn_touzi = (Button) findViewById(R.id.btn_touzinew);
        ibtn_jisuanqi = (ImageButton) findViewById(R.id.ibtn_jisuanqi);
        tv_returntype = (TextView) findViewById(R.id.detail_method);
        cantou = (TextView) findViewById(R.id.tv_detail_cantou);
        tip = (TextView) findViewById(R.id.tv_tip);
        lin_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("KEY", "YJTZ");
                intent.putExtras(bundle);
                intent.setClass(LcPlanProductDetailActivity.this, XieyiActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the tip retries the current page, which covers both the error and the empty tip.
        tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getProduct(loanxmjId, true);
            }
        });

        hongbao_item = (TextView) findViewById(R.id.hongbao_item);
        layout_jilu = (RelativeLayout) findViewById(R.id.layout_jilu);
        btn_info = (Button) findViewById(R.id.btn_info);
        btn_riskcontrol = (Button) findViewById(R.id.btn_riskcontrol);
        layout_loantitle = (RelativeLayout) findViewById(R.id.layout_loantitle);
        linCard = (RelativeLayout) findViewById(R.id.hongbaoLay);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_containerff);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The recharge link is hidden here, but its click handler still guards each step.
        tvRechahge.setVisibility(View.GONE);
        tvRechahge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The routing is ordered: no fund yet gives a toast, not logged in opens the login
                // dialog, a bound card opens MyCardActivity, an authenticated identity checks the
                // trade password, and anything else opens AuthActivity. userIdAuth is reset to
                // false in getUserInfo before this listener can run, so unboxing it does not meet
                // null.
                if (myfund == null) {
                    Toast.makeText(LcPlanProductDetailActivity.this, "您的账户信息正在获取", Toast.LENGTH_SHORT).show();
                } else {
                    if (!preferenceStorageService.isLogin()) {
                        BaseActivity.showLoginDialog2(LcPlanProductDetailActivity.this);
                    } else {
                        if (haveRechargeCard) {
                            MyCardActivity.startAc(LcPlanProductDetailActivity.this, haveRechargeCard, haveDrawCard,
                                    rechargeAccount, drawAccount);
                        } else if (userIdAuth) {
                            checkTradePwdSetting(false);
                        } else {
                            Intent intent = new Intent(LcPlanProductDetailActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        tv_max.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                maxInvestSetting();
            }
        });

        // Opens the coupon picker for the typed amount. With no product yet, money stays 0, which
        // is not -1, so getAvalibleCoupon(0) still runs and shows its own "no info" toast. An
        // invalid amount from checkInput returns -1 and gives the no-match toast.
        linCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                double money = 0;
                //校验投资金额
                if (loanXmj != null) {
                    money = checkInput();
                } else {
                    showSystemShortToast("标的信息尚未获取");
                }

                if (money == -1)
                    showSystemShortToast("没有和投资金额匹配的红包。");
                else {
                    // The coupon list is cleared before each fetch because the response handler
                    // only appends to it.
                    coupons.clear();
                    getAvalibleCoupon(money);
                }
            }
        });
        et_trade_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_inputMoney.addTextChangedListener(new TextWatcher() {
            boolean isEdiging;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_touzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so the prompts and toasts that follow are not
                // covered.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键
                // The flags checked by checkTouzi come from getUserInfo, but the gate here is the
                // fund record from getMyFund; the two requests finish independently.
                if (myfund != null) {
                    checkTouzi();
                } else {
                    Toast.makeText(LcPlanProductDetailActivity.this, "正在获取您的账户信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A swipe refreshes only the product header; getXMJLoan's listener stops the spinner, and its
     * error path closes the screen.
     */
    @Override
    public void onRefresh() {
        pullUpToLoadMore.smoothScroll(1);
        getXMJLoan();
    }


    /**
     * Static, so they outlive this instance. viewShow and viewShowShouQ both build into
     * selectorDialog only when it is null and otherwise show whatever it holds; invest() nulls it
     * before viewShow, and the authorization callbacks and the cancel button null it after
     * dismissing.
     */
    public static Dialog selectorDialog;
    public static Dialog selectorDialognew;
    /**
     * These Boolean flags are set to false at the start of getUserInfo and filled by its response;
     * checkTouzi and checkS unbox them.
     */
    public Boolean YhopenIs;
    public Boolean PwdIs;
    public Boolean QuestionIs;
    public Boolean userIdAuth;
    /**
     * Authorization state from getUserInfo: 1 when only autoAssignId is set, 2 when only autoBidId
     * is set, 3 when neither is set. When both are set it keeps its previous value, which starts
     * at 0, the only value that lets checkTouzi reach check().
     */
    public int Is_quanxian = 0;
    /**
     * Card number from the user record, sent by setPassWord; it stays empty when the user has
     * none.
     */
    private String cardNbr = "";

    /**
     * Checks the account state in a fixed order: account opened, password set, then authorization
     * state. The first failing step shows its dialog and re-enables the button. Example: opened
     * and password set with Is_quanxian 2 shows the authorization dialog with only its bottom
     * section. Unlike checkS, it does not check the bound card or the questionnaire flag.
     */
    public void checkTouzi() {
        if (!YhopenIs) {
            viewShowBank(1);
            btn_touzi.setEnabled(true);
        } else if (!PwdIs) {
            viewShowBank(2);
            btn_touzi.setEnabled(true);
        } else if (Is_quanxian == 1) {
            viewShowShouQ(1);
            btn_touzi.setEnabled(true);
        } else if (Is_quanxian == 2) {
            viewShowShouQ(2);
            btn_touzi.setEnabled(true);
        } else if (Is_quanxian == 3) {
            viewShowShouQ(3);
            btn_touzi.setEnabled(true);
        } else if (Is_quanxian == 0) {
            check();
        }
    }

    /**
     * Validates the typed amount and submits it. Commas are stripped first, so "1,000.50" parses
     * as 1000.5. Text of 11 or more characters after stripping is only logged, with no toast. The
     * amount must be positive and no more than myMoney. The return value tells whether invest()
     * was called.
     */
    private boolean check() {
        boolean invested = false;
        String strMoney = et_inputMoney.getText().toString().trim().replace(",", "");
        if (!TextUtils.isEmpty(strMoney)) {
            // 判断输入金额大小、合格性
            if (strMoney.length() < 11) {
                double money;
                try {
                    money = Double.parseDouble(strMoney);
                } catch (NumberFormatException e) {
                    showSystemShortToast("请输入正确的金额");
                    return invested;
                }
                if (money <= 0) {
                    showSystemShortToast("投资金额应该大于0元");
                } else if (money > myMoney) {
                    showSystemShortToast("目前投资金额大于账户余额" + GetTransInformation.getSeperateWithFloatAmount(myMoney) + "元");
                } else {
                    invest(money);
                    invested = true;
                }
            } else {
                Log.i("invest", "目前投资金额大于最大投资额");
            }
        } else {
            showSystemShortToast("请输入金额");

        }
        return invested;
    }

    /**
     * Submits the investment. The amount is sent as the double's text, so 1000 goes as "1000.0",
     * together with placementId. The reply is read as a JSON map: "success" must be a boolean; on
     * success "data" holds successSum and successAmount, and on failure the first entry of "error"
     * supplies the message.
     */
    private void invest(final double amount) {
        if (!isFinishing()) {
            showProgress("一键投标中");
        }
        LianLianInvestAllRequest request = new LianLianInvestAllRequest(
                preferenceStorageService.getUserId(),
                loanXmj.getId(), "", amount + "", placementId,
                String.class);
        request.setListener(new GlobalListener<String>(LcPlanProductDetailActivity.this) {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                cancelProgress();

                // An empty reply is ignored after the progress dialog is closed, so the user sees
                // no result.
                if (!"".equals(response)) {

                    Gson gson = new Gson();
                    // Gson turns JSON numbers in an untyped Map into Double, which is why the
                    // casts to double below match.
                    Map<String, Object> map = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
                    }.getType());

                    boolean isSuccess = (boolean) map.get("success");
                    Map<String, Object> map_data = (Map<String, Object>) map.get("data");
                    if (isSuccess) {
                        double successSum = (double) map_data.get("successSum");
                        double successAmount = (double) map_data.get("successAmount");
                        // Clearing the shared dialog makes viewShow build a fresh success dialog
                        // with this result instead of re-showing an older dialog held in the same
                        // field.
                        if (selectorDialog != null) {
                            selectorDialog = null;
                        }
                        viewShow(successAmount, successSum, amount);
                    } else {
                        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("error");
                        String error_msg = "投资失败";
                        try {
                            // If "error" is missing, empty or has no message, the lookup throws
                            // and the default "投资失败" text is kept.
                            error_msg = list.get(0).get("message").toString();
                        } catch (Exception e) {

                        }
                        showSystemShortToast(error_msg);
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(LcPlanProductDetailActivity.this) {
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
     * Shows the investment result: money is the amount reported as invested, amount is the amount
     * requested, and num is the reported count, cut to an int. Example: a request of 1000 with
     * successAmount 800 and successSum 2.0 shows "800.0元", "1000.0元" and "2". When selectorDialog
     * already exists, it is shown as is and these values are not applied.
     */
    public void viewShow(double money, double num, double amount) {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(LcPlanProductDetailActivity.this).inflate(R.layout.investsuee, null);
            selectorDialog = new Dialog(LcPlanProductDetailActivity.this, R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            selectorDialog.setCanceledOnTouchOutside(false);
            TextView tv_money = (TextView) view.findViewById(R.id.text_moneyt);
            TextView tv_money_total = (TextView) view.findViewById(R.id.text_money);
            TextView text_num = (TextView) view.findViewById(R.id.text_num);
            Button left_check = (Button) view.findViewById(R.id.left_check);
            Button right_go = (Button) view.findViewById(R.id.right_go);

            left_check.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The left button opens MineMoneyActivity without dismissing the dialog.
                    Intent intent = new Intent(LcPlanProductDetailActivity.this, MineMoneyActivity.class);
                    startActivity(intent);
                }
            });

            right_go.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectorDialog != null) {
                        // The right button reloads the balance, the product header and page 1 of
                        // the records, so every figure reflects the new investment, then dismisses
                        // the dialog without clearing the static field.
                        getMyFund();
                        getXMJLoan();
                        currentPage = 1;
                        getProduct(loanxmjId, false);
                        selectorDialog.dismiss();
                    }
                }
            });

            tv_money_total.setText(money + "元");
            if (amount == 0) {
                tv_money.setText("0元");
            } else {
                tv_money.setText(amount + "元");
            }

            int count = (int) num;
            text_num.setText(count + "");
            selectorDialog.show();
        } else {
            selectorDialog.show();
        }
    }

    private void getIntents() {
        //get loanid from bundle
        loanxmjId = getIntent().getStringExtra("loanxmjid");
    }

    /**
     * Entry point that stores the product id under the key getIntents reads.
     */
    public static void startAc(Context context, String loanId) {
        Intent intent = new Intent(context, LcPlanProductDetailActivity.class);
        intent.putExtra("loanxmjid", loanId);
        context.startActivity(intent);
    }

    /**
     * Drops the static dialog references without dismissing them before closing, so a later
     * instance builds its own dialogs.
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
     * Offers recharge when the balance is below the minimum. It is shown only once myfund is
     * loaded. Its confirm callback closes activities through ActivityCollector.finishAllExcept;
     * its cancel callback routes to login, card, trade password or identity authentication in the
     * same order as the recharge link.
     */
    private void showAccountMountDialog(String investMount) {
        if (myfund != null) {
            final com.velrolin.zhengqi.view.PrompfDialog accountMountDialog = new com.velrolin.zhengqi.view.PrompfDialog(
                    LcPlanProductDetailActivity.this, R.style.transparentFrameWindowStyle,
                    "放弃投资", "快速充值", "当前账户余额" + GetTransInformation.getSeperateWithFloatAmount(myfund.getAvailableAmount()) + "元,您所投资的起投金额" + investMount + "元", "账户余额不足");
            accountMountDialog.setCanceledOnTouchOutside(true);
            accountMountDialog
                    .setUpdateOnClickListener(new com.velrolin.zhengqi.view.PrompfDialog.UpdateOnclickListener() {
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
                            if (!preferenceStorageService.isLogin()) {
                                BaseActivity.showLoginDialog2(LcPlanProductDetailActivity.this);
                            } else if (haveRechargeCard) {
                                MyCardActivity.startAc(LcPlanProductDetailActivity.this, haveRechargeCard, haveDrawCard,
                                        rechargeAccount, drawAccount);
                            } else if (userIdAuth) {
                                checkTradePwdSetting(false);
                            } else {
                                Intent intent = new Intent(LcPlanProductDetailActivity.this, AuthActivity.class);
                                startActivity(intent);
                            }
                            accountMountDialog.dismiss();
                        }

                    });
            accountMountDialog.getWindow().setGravity(Gravity.CENTER);
            accountMountDialog.show();
        }
    }

    /**
     * Fills the amount box with the largest amount allowed. Below the minimum, it offers recharge.
     * Otherwise it takes the smaller of balance and product remainder, minus the remainder after
     * stepping from the minimum. Example: balance 5250, min 1000, step 100, plenty remaining:
     * (5250-1000)%100 = 50, giving 5200. With 3050 remaining instead, it gives 3000.
     */
    private void maxInvestSetting() {
        if (myMoney < loanMin) {
            showAccountMountDialog(loanMin + "");
        } else if (myMoney <= loanMax) {
            if (myMoney <= loanBalance) {
                // A loanStep of 0 makes the remainder NaN, and casting NaN to int gives 0, so the
                // box would show 0.
                double mode = (myMoney - loanMin) % (loanStep);
                et_inputMoney.setText((int) (myMoney - mode) + "");
            } else {
                double mode = (loanBalance - loanMin) % (loanStep);
                et_inputMoney.setText((int) (loanBalance - mode) + "");
            }
        } else {
            // Above loanMax, the smaller of loanMax and the remaining balance is used without step
            // rounding.
            if (loanMax <= loanBalance) {
                et_inputMoney.setText((int) loanMax + "");
            } else {
                et_inputMoney.setText((int) loanBalance + "");
            }
        }
        // A new amount drops the chosen coupon, because its minimum investment may no longer be
        // met.
        hongbao_item.setText("请选择红包");
        placementId = "";
    }

    /**
     * Returns the typed amount, or -1 when the box is empty, the text has 12 or more characters,
     * or the text is not a number.
     * The length is taken before commas are removed, unlike in check().
     */
    private double checkInput() {
        double result = -1;
        if (!TextUtils.isEmpty(et_inputMoney.getText().toString().trim())) {
            if (et_inputMoney.getText().toString().trim().length() < 12) {
                try {
                    result = Double.parseDouble(et_inputMoney.getText().toString().trim().replace(",", ""));
                } catch (NumberFormatException e) {
                    showSystemShortToast("请输入正确的金额");
                }
            } else {
                showSystemShortToast("目前投资金额大于最大投资额");
            }
        } else {
            showSystemShortToast("请输入金额");
        }
        return result;
    }

    /**
     * Only the result code is checked, so any activity returning RESULT_OK must supply the
     * "coupName" and "couPid" extras; the coupon picker is started with request code 10.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                String coupName = data.getExtras().getString(
                        "coupName");
                hongbao_item.setText(coupName);
                String couPid = data.getExtras().getString("couPid");
                placementId = couPid;
                break;
            default:
                break;
        }
    }

    /**
     * coupons holds every non-disabled coupon from the last reply; coupons_New holds the subset
     * that is eligible for the amount and is the list sent to the picker.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();
    private List<Coupon> coupons_New = new ArrayList<Coupon>();

    /**
     * Fetches the coupons for the product's term in months and the typed amount, keeps the ones
     * not disabled, and opens MySelcouActivity with those whose minimum investment is met and
     * whose type is not "CASH". A zero amount, as from the text "0", opens nothing.
     */
    private void getAvalibleCoupon(final double money) {
        Log.i("LcplanCou", "money==" + money);
        if (loanXmj == null) {
            Toast.makeText(LcPlanProductDetailActivity.this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
        } else {
            if (!isFinishing()) {
                showProgress("获取红包中");
            }
            int month;
            if (loanXmj.getDuration().getYears() > 0) {
                month = loanXmj.getDuration().getTotalMonths();
            } else {
                month = loanXmj.getDuration().getTotalMonths();
            }
            AvaliableCouponRequest request = new AvaliableCouponRequest(
                    preferenceStorageService.getUserId(), month,
                    money + "", "", AvaliableCouponResponse.class);

            request.setListener(new Response.Listener<AvaliableCouponResponse>() {
                @Override
                public void onResponse(AvaliableCouponResponse response) {
                    cancelProgress();
                    if (response != null && !ObjectUtils.listIsNull(response.getData())) {
                        for (AvaliableCoupon cou : response.getData()) {
                            if (!cou.isDisabled()) {
                                coupons.add(cou.getPlacement());
                            }
                        }

                        if (money > 0) {
                            // 只统计起投金额满足且非现金券的红包
                            int totalcount = 1;
                            for (int i = 0; i < coupons.size(); i++) {
                                Coupon cou = coupons.get(i);
                                if (money >= cou.getCouponPackage().getMinimumInvest()) {
                                    if (!cou.getCouponPackage().getType().equals("CASH")) {
                                        totalcount++;
                                    }
                                }
                            }
                            // A count below 2 means no coupon qualified; this early return leaves
                            // couponFinish unchanged.
                            if (totalcount < 2) {
                                showSystemShortToast("暂无可用红包");
                                hongbao_item.setText("暂无可用红包");
                                return;
                            }

                            // cards and cardIds hold display names and ids with slot 0 for no
                            // coupon, while coupons_New holds only the eligible coupons without
                            // that slot and is what goes into the intent.
                            cards = new String[totalcount];
                            cardIds = new String[totalcount];
                            cards[0] = "不使用红包";

                            cardIds[0] = "";
                            int total = 1;
                            coupons_New.clear();
                            for (int i = 0; i < coupons.size(); i++) {
                                Coupon cou = coupons.get(i);
                                if (money >= cou.getCouponPackage().getMinimumInvest()) {
                                    if (!cou.getCouponPackage().getType().equals("CASH")) {
                                        cards[total] = StatusString.getCouDisplayName(cou.getCouponPackage());
                                        cardIds[total] = cou.getId();
                                        total++;
                                        coupons_New.add(coupons.get(i));
                                    }
                                }
                            }
                            Intent intent = new Intent();
                            intent.setClass(LcPlanProductDetailActivity.this, MySelcouActivity.class);
                            intent.putExtra("couDate", (Serializable) coupons_New);
                            startActivityForResult(intent, 10);
                        }
                        couponFinish = true;
                    } else {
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
            volleyHttpClient.doNetTask(4, request,
                    false, true);
        }
    }

    private String[] cards, cardIds;
    private boolean fundFinish = false;
    private boolean couponFinish = false;
    /**
     * Null until getMyFund succeeds; the recharge link, the invest button and
     * showAccountMountDialog test it before using the balance.
     */
    private UserFund myfund;

    /**
     * 获取用户信息 判断是否开通 授权 设置密码
     *
     * @param showDialog
     */

    private void getUserInfo(final boolean showDialog) {
        // All four flags are cleared before the request, so checkTouzi treats the account as not
        // opened until the reply arrives; Is_quanxian is not reset here.
        userIdAuth = false;
        YhopenIs = false;
        PwdIs = false;
        QuestionIs = false;
        String userId = BaseActivity.preferenceStorageService.getUserId();
        if (showDialog && !isFinishing()) {
            showProgress("加载中");
        }
        UserInfoRequest request = new UserInfoRequest(userId,
                UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (showDialog) {

                }
                if (response != null) {
                    if (!response.isError()) {
                        Log.i("viewShowShouQ", "isError");
                        // Identity counts as authenticated only when both name and idNumber are
                        // present. Both branches then fetch the bank cards, whose reply runs
                        // checkS and may show a setup dialog.
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            // 是否开户
                            userIdAuth = true;
                            if (response.getUser().getCardnbr() != null) {
                                YhopenIs = true;
                                cardNbr = response.getUser().getCardnbr();
                            }
                            if (response.getUser().getAcctpwd()) {
                                PwdIs = true;
                            }
                            if ("0".equals(response.getUser().getRank())) {
                                QuestionIs = true;
                            }
                            getMyCard(true);
                        } else {
                            // 需要实名认证
                            userIdAuth = false;
                            YhopenIs = false;
                            PwdIs = false;
                            QuestionIs = false;
                            getMyCard(true);
                        }
                        // An empty or null id counts as not authorized. Putting the "".equals test
                        // first means a null id does not throw; the null is caught by the second
                        // test.
                        if ("".equals(response.getUser().autoAssignId) || response.getUser().autoAssignId == null) {
                            if ("".equals(response.getUser().autoBidId) || response.getUser().autoBidId == null) {
                                Log.i("viewShowShouQ", "3333");
                                Is_quanxian = 3;
                            } else {
                                Log.i("viewShowShouQ", "2222");
                                Is_quanxian = 2;
                            }
                        } else {
                            if ("".equals(response.getUser().autoBidId) || response.getUser().autoBidId == null) {
                                Log.i("viewShowShouQ", "1111");
                                Is_quanxian = 1;
                            } else {
                                Log.i("viewShowShouQ", "5666");
                                Log.i("viewShowShouQ", "response.getUser().autoBidId==" + response.getUser().autoBidId);
                                Log.i("viewShowShouQ", "response.getUser().autoAssignId==" + response.getUser().autoAssignId);
                            }
                        }

                    } else {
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
        volleyHttpClient.doNetTask(2, request, false,
                false);
    }

    /**
     * 根据userid获取对应的账户信息
     */
    private void getMyCard(final boolean showDialog) {
        Log.i("ddddff", "是否绑定了卡片");
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(LcPlanProductDetailActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                if (response != null) {
                    // A null or empty list leaves both card flags false, which checkS reports
                    // through viewShowBank(3).
                    List<FundAccount> list = gson.fromJson(response, type);
                    if (list != null && list.size() > 0) {
                        FundAccount defaultaccount = null;
                        for (FundAccount account : list) {
                            // 选择默认为defualt的账户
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
                checkS();
            }

        });
        request.setErrorlistener(new GlobalWlanErrorListener(LcPlanProductDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });

        volleyHttpClient.doNetTask(6, request,
                false, showDialog);
    }

    /**
     * Picks the first unmet setup step and shows its dialog: account opening, payment password,
     * bound card, authorization state, then the risk questionnaire. Example: opened, password set,
     * card bound, Is_quanxian 0 and QuestionIs true shows the questionnaire. Nothing is shown when
     * all pass.
     */
    public void checkS() {

        if (!YhopenIs) {
            viewShowBank(1);
        } else if (!PwdIs) {
            viewShowBank(2);
        } else if (!haveRechargeCard) {
            viewShowBank(3);
        } else if (Is_quanxian == 1) {
            viewShowShouQ(1);
        } else if (Is_quanxian == 2) {
            viewShowShouQ(2);
        } else if (Is_quanxian == 3) {
            viewShowShouQ(3);
        } else if (QuestionIs) {
            viewShowQuestion();
        }
    }

    /**
     * 校验交易密码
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
                // The reply is unboxed, so the service must return a boolean. true leads to card
                // binding, false to setting the trade password.
                if (response) {
                    //已经设置交易密码
                    //去开户绑定银行卡
                    BindCardActivity.startAc(LcPlanProductDetailActivity.this);
                } else {
                    ForgetTradePasswordActivity.startAc(LcPlanProductDetailActivity.this, 1);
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


    PrompfDialog checkDialog;

    /**
     * 校验交易密码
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

                if (response) {
                    //已经设置交易密码
                    //去开户绑定银行卡
                    cancelProgress();
                    showCheckDialog(3, LcPlanProductDetailActivity.this, "未绑定银行卡", "请您先绑定银行卡", "设置", "关闭");
                } else {
                    //未设置交易密码，弹出对话框
                    cancelProgress();
                    showCheckDialog(2, LcPlanProductDetailActivity.this, "设置交易密码", "请您先设置交易密码", "设置", "关闭");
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
     * Built once into the static questionDialog and shown again on later calls. Its button
     * dismisses it and opens the risk questionnaire page under GlobalPhone.yuming in
     * WebViewActivity.
     */
    public void viewShowQuestion() {
        if (questionDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pingju, null);
            questionDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            questionDialog.setContentView(view);
            Button btn_question = (Button) view.findViewById(R.id.btn_goquestion);
            btn_question.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    questionDialog.dismiss();
                    WebViewActivity.startAc(mContext, "风险承受能力评估问卷", 3, GlobalPhone.yuming + ".com/h5/disclosure/questionnaire", "");
                }
            });

            questionDialog.show();
        } else {
            questionDialog.show();
        }
    }

    public static Dialog questionDialog;

    /**
     * tag 1：实名认证，2：设置交易密码，3：绑定银行卡
     */
    public void showCheckDialog(final int tag, Context context, String titleStr, String contentStr, String yesBtnStr, String noBtnStr) {
        // Clearing the field first means the null test always passes, so each call builds a new
        // dialog with the given texts and tag.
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
                    // The confirm button opens the matching setup screen without dismissing the
                    // dialog.
                    if (tag == 1) {
                        Intent intent = new Intent(LcPlanProductDetailActivity.this, AuthActivity.class);
                        startActivity(intent);
                    } else if (tag == 2) {
                        ForgetTradePasswordActivity.startAc(LcPlanProductDetailActivity.this, 1);
                    } else if (tag == 3) {
                        BindCardActivity.startAc(LcPlanProductDetailActivity.this);
                    }
                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    // Declining identity authentication or password setup closes this screen;
                    // declining card binding only closes the dialog.
                    if (tag == 1 || tag == 2) {
                        finish();
                    } else {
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
        // Paired with the register call in onCreate. The static dialogs are dropped so a later
        // instance builds new ones instead of reusing dialogs tied to this activity.
        EventBus.getDefault().unregister(this);
        if (selectorDialog != null) {
            selectorDialog = null;
        }
        if (selectorDialognew != null) {
            selectorDialognew = null;
        }
        if (questionDialog != null) {
            questionDialog = null;
        }
    }

    /**
     * Shows the account setup dialog: tag 1 shows the open-account section, tag 2 the password
     * notice and tag 3 the card notice. The tag is applied only when the dialog is first built;
     * while selectorDialognew is non-null, later calls just show it, and only back() and
     * onDestroy() clear it.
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
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                }
            });
            btn_sett.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    // The set button requests the password setup page for tag 2 and opens card
                    // binding for tag 3; for tag 1 it only dismisses the dialog.
                    if (tag == 2) {
                        setPassWord(true);
                    } else if (tag == 3) {
                        Intent intent = new Intent(LcPlanProductDetailActivity.this,
                                com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
                        startActivity(intent);
                    }
                }
            });
            btn_open.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectorDialognew.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(LcPlanProductDetailActivity.this, OpenActivity.class);
                    startActivity(intent);
                }
            });
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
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
     * Requests the password setup page using cardNbr, which is empty until getUserInfo found a
     * card number. A successful reply passes its message to RechargeWebViewActivity; a failed
     * reply shows the message; a network error only closes the progress dialog.
     */
    public void setPassWord(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在设置");
        }
        SetingRequest request = new SetingRequest(BaseActivity.preferenceStorageService.getUserId(), cardNbr, RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);

                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(LcPlanProductDetailActivity.this, response.getMessage(), "电子账户密码");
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
     * Shows the authorization dialog: tag 1 shows the top section, tag 2 the bottom, tag 3 both.
     * Its open button calls setzdtbopen for tags 1 and 3 and setzqzropen for tag 2. Cancel nulls
     * selectorDialog so the next call rebuilds with the new tag. Both show calls check
     * isFinishing, because showing a dialog on a finishing activity can throw.
     */
    public void viewShowShouQ(final int tag) {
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
                public void onClick(View v) {
                    selectorDialog.dismiss();
                    selectorDialog = null;
                }
            });
            if (!LcPlanProductDetailActivity.this.isFinishing()) {
                selectorDialog.show();
            }
        } else {
            if (!LcPlanProductDetailActivity.this.isFinishing()) {
                selectorDialog.show();
            }
        }
    }

    /**
     * Requests debt-transfer authorization. A successful reply opens its message in
     * RechargeWebViewActivity and clears selectorDialog so the next prompt is rebuilt; a failed
     * reply shows the message; a network error only closes the progress dialog.
     */
    public void setzqzropen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzqzrRequest request = new OpenzqzrRequest(BaseActivity.preferenceStorageService.getUserId(), RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(LcPlanProductDetailActivity.this, response.getMessage(), "开通债权转让");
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
     * Requests auto-bid authorization with the same flow as setzqzropen: a successful reply opens
     * the returned page and clears the shared dialog, and a failed reply shows its message.
     */
    public void setzdtbopen(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzdtbRequest request = new OpenzdtbRequest(BaseActivity.preferenceStorageService.getUserId(), RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(LcPlanProductDetailActivity.this, response.getMessage(), "开通自动投标");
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
