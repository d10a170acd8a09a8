/*
 * Drives the home page fragment shown inside MainActivity. Once the fragment's view exists and it
 * is visible, SetView binds the views and, unless GlobalPhone.isMastUpdate is 1, starts four
 * requests: a CMS banner list, member rate additions, platform statistics and a CMS new-product
 * image. The rate-addition callback, on success or error, starts the loan summary request. Its
 * result is posted to mHandler, which renders the featured loan card, preferring the XSB loan over
 * the first hot loan. A SCHEDULED loan starts a one-second Timer whose ticks update a countdown
 * through the same handler until opening time, when the summary is fetched again.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Data.DateUtil;
import com.android.core.utils.Data.DealDate;
import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.CMSRequest;
import com.velrolin.event.response.CMSResponse;
import com.velrolin.model.Loan;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.CreditNewActivity;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.MianmessRequest;
import com.velrolin.zhengqi.event.request.PLoanisCanRequest;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.PtdateResponse;
import com.velrolin.zhengqi.event.response.XinnewResponse;
import com.velrolin.zhengqi.model.MebemShip;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.view.scrollviewpager.adbanner.ImagePagerAdapter;
import com.velrolin.zhengqi.view.scrollviewpager.bannerview.CircleFlowIndicator;
import com.velrolin.zhengqi.view.scrollviewpager.bannerview.ViewFlow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * One onClick serves every view that findView wires to this fragment, switching on view id.
 * Because findView runs on every pass of SetView, views and listeners are looked up and attached
 * again on each reload.
 */
public class OneFragment extends Fragment implements OnBannerListener, View.OnClickListener {
    /**
     * Set in onCreateView by casting the host activity. Every request goes through its
     * volleyHttpClient, and its showProgress and cancelProgress control the loading dialog.
     */
    private MainActivity activity;
    private ImagePagerAdapter bannerAdapter;
    /**
     * Parsed from the newproduct CMS response; initnewPro reads only the first entry, for the
     * click URL and the image media.
     */
    private List<CMSResponse> cmsnewPro;
    private RelativeLayout daojishi;
    private RelativeLayout iv_new;
    private ImageView iv_newpro;
    private TextView jiahao;
    private LinearLayout linearLayout_save;
    private LinearLayout linpress;
    private TextView ljzc;
    /**
     * Created by the first showLixiDialog call and reused after that, so later calls show the same
     * dialog instance.
     */
    PrompfDialog logOutDialoglixi;
    private View mContentView;
    //自定义广告栏
    private CircleFlowIndicator mFlowIndicator;
    private ViewFlow mViewFlow;
    private RelativeLayout mainbiaodirel;
    private String media;
    private TextView numText1, numText11, numText12, numText13;
    private TextView numText3, numText4, numText5, numText7, numText8, numText9;
    /**
     * Opening time of a SCHEDULED loan in server time, in milliseconds. The handler compares it
     * with device time plus stepTime to get the time left.
     */
    private Long openTime;
    private TextView pricebfh;
    private RelativeLayout rel_qiandao, rel_xinshou, rel_xinxipl, rel_yaoqing;
    private RelativeLayout relativeLayout_gaoxibao, relativeLayout_juanbag;
    RelativeLayout relativeLayout_kefi;
    private RelativeLayout relativeLayout_newhongbao;
    private TextView roteprice;
    private TextView rotepricejia, rotepricejiabfh;
    private ProgressBar rpb_product;
    private Long serverTime;
    /**
     * Server clock minus device clock, captured when a SCHEDULED loan is rendered, so
     * System.currentTimeMillis() + stepTime estimates the server's current time. Example: server
     * 10,000 and device 9,000 give 1,000.
     */
    private long stepTime;
    /**
     * Same offset as stepTime, but computed when the summary arrives and taken from the loan that
     * will be shown. It is set to null before each recompute, and message 1 reads it to re-stamp
     * that loan's server date.
     */
    private Long stepTimeNew;
    private TextView tagmore;
    private TextView text_hkfs, text_ktje, text_money11;
    private TextView text_timetext;
    private TextView textmoney;
    private Timer timer;
    private RelativeLayout tipsrel;
    private TextView tv_money, tv_qixian;
    private TextView tv_tag, tv_time, tv_title, tzrzq, dqrjye;
    private String url;
    /**
     * Set to true by both CMS callbacks on success or error; initView cancels the progress dialog
     * only when this and loanFinish are both true.
     */
    private boolean bannerFinish = false;
    private boolean loanFinish = false;
    /**
     * Running total used by getJiaxi while it sums INNER_EMP rate additions; it is reset to 0 at
     * the start of each successful response.
     */
    double empadd = 0;
    /**
     * Extra rate from getJiaxi: the sum of INNER_EMP profit-rate additions times 100, or 0 after a
     * null response or an error. initBiaoView shows or hides the extra-rate views by testing
     * whether it is above zero.
     */
    double jiaxiAll = 0;
    /**
     * Both loans start as empty objects and are replaced by getProduct. A summary without an XSB
     * entry leaves loan_xsb null, and both the handler and the card click then fall back to
     * loan_normal.
     */
    private Loan loan_xsb = new Loan();
    private Loan loan_normal = new Loan();

    List<CMSResponse> temp_listimage = new ArrayList<CMSResponse>();
    List imageList = new ArrayList();
    List titleList = new ArrayList();


    /**
     * Kept as one list for the fragment's lifetime. getBannerInfo clears and refills it only when
     * a non-empty list is parsed, and initBanner hands it to the adapter.
     */
    private ArrayList<CMSResponse> bannerList = new ArrayList<CMSResponse>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.i("MianActivity", "msg.what == 1");

                // A null loan_xsb means the last summary had no XSB entry. The chosen loan's
                // server date is set to device time plus stepTimeNew, so it reflects the moment
                // the message is handled.
                if (loan_xsb == null) {
                    loan_normal.setServerDate(System.currentTimeMillis() + stepTimeNew);
                    initBiaoView(loan_normal, false);
                } else {
                    loan_xsb.setServerDate(System.currentTimeMillis() + stepTimeNew);
                    initBiaoView(loan_xsb, true);
                }

            } else if (msg.what == 222) {
                // Time left is openTime minus estimated server time. Example: openTime 100,000 and
                // server time 95,500 leave 4,500 ms, which getTimeFromInt shows as "00:00:04"; a
                // negative value means the loan has opened.
                if (openTime - System.currentTimeMillis() - stepTime < 0) {
                    // The timer is cancelled and queued 222 ticks are removed before the countdown
                    // is hidden, so no later tick writes to tv_time. The summary is then reloaded
                    // with the dialog so the card shows the loan's new status.
                    timer.cancel();
                    mHandler.removeMessages(222);
                    daojishi.setVisibility(View.GONE);
                    tv_time.setText("");

                    getProduct("", true, 1);
                } else {
                    tv_time.setText(getTimeFromInt((openTime - System.currentTimeMillis() - stepTime)));
                }

            }
        }
    };
    int interestRateCount = 0;
    /**
     * String form of the last INTEREST_RATES gift content plus jiaxiAll, shown for SCHEDULED or
     * OPENED loans.
     */
    String interest_rates = "";
    /**
     * Overwritten by initBiaoView with the loan's activity list; each entry is a map whose "gifts"
     * key holds the list read into listGiftsNew.
     */
    List<Map<String, Object>> listActiviyNew = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> listGiftsNew = new ArrayList<Map<String, Object>>();


    /**
     * isPrepared becomes true once the view is inflated and isVisible follows the user-visible
     * hint; SetView does nothing unless both are true.
     */
    private boolean isPrepared = false;
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isPrepared is set before SetView, so if the visible hint arrived before the view
        // existed, loading starts here. Otherwise it waits for the hint.
        activity = (MainActivity) getActivity();
        mContentView = inflater.inflate(R.layout.onepage, container, false);
        isPrepared = true;
        SetView(mContentView);
        // Starts the analytics page record under this class's name.
        MobclickAgent.onPageStart(getClass().getName());

        return mContentView;
    }

    /**
     * Public reload hook; it runs SetView again with the current content view and is subject to
     * the same isVisible and isPrepared guard.
     */
    public void isOnfresh() {
        SetView(mContentView);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        Log.i("WRTETEY", "setUserVisibleHint");
        System.out.println("Infor_Fragment----setUserVisibleHint");
        if (getUserVisibleHint()) {
            Log.i("WRTETEY", "setUserVisibleHint34455");
            Log.i("mobileQWE", "mobileQWE==14444556");
            isVisible = true;
            SetView(mContentView);
        } else {
            System.out.println("Infor_Fragment2----" + isVisible);
            isVisible = false;

        }
    }

    /**
     * Views are bound before any request so callbacks have targets. Requests are skipped entirely
     * when GlobalPhone.isMastUpdate equals 1, leaving only freshly bound, unfilled views.
     */
    private void SetView(View root) {
        Log.i("WWWWWWeQWE", "isVisible==" + isVisible);
        Log.i("WWWWWWeQWE", "isPrepared==" + isPrepared);
        if (!isVisible || !isPrepared) {

            return;
        }
        findView(root);
        if (GlobalPhone.isMastUpdate != 1) {
            getBannerInfo(false);
            getJiaxi();
            getPtData();
            getnewProduct(false);

        }

    }


    /**
     * Fetches platform statistics and writes the registration count, investor income, outstanding
     * balance, days of operation and the digit display of the cumulative amount.
     */
    private void getPtData() {
        Log.i("ProductListFragment", "getnum==");
        final String url = GlobalPhone.yuming + ".com/api/v2/stat/ptData";
        ApiRequest request = new ApiRequest(url, PtdateResponse.class, true);
        request.setListener(new Response.Listener<PtdateResponse>() {
            @Override
            public void onResponse(PtdateResponse response) {


                String gmv = "";//交易金额
                int registerNum = 0;//注册数量
                String incomeAmount = "";//投资人获取
                String loanBalance = "";//待还金额
                if (response != null) {

                    // If any of these four fields is null, every label keeps its previous text and
                    // no toast is shown; only a null response shows the error toast.
                    if (response.getLoanBalance() == null
                            || response.getIncomeAmount() == null
                            || response.getSumLoan() == null
                            || response.getRegisterNum() == null) {


                    } else {
                        // The sum's string form fills ten digit boxes, one character each, in the
                        // order numText1, 3, 4, 5, 7, 8, 9, 11, 12, 13. Example: 1234567890 puts 1
                        // in numText1 and 0 in numText13; characters past the tenth are not shown.
                        gmv = response.getSumLoan().toString();//交易金额
                        registerNum = response.getRegisterNum().intValue();//注册数量
                        // Income is divided by 10,000 and balance by 100,000,000, then rounded
                        // half up to two places. A power-of-ten divisor always gives an exact
                        // decimal quotient, so divide without a rounding mode cannot throw.
                        // Example: income 123456789 gives "12345.68" and balance 250000000 gives
                        // "2.50".
                        BigDecimal b = new BigDecimal(100000000);
                        BigDecimal c = new BigDecimal(10000);

                        incomeAmount = response.getIncomeAmount().divide(c).setScale(2, BigDecimal.ROUND_HALF_UP).toString();//投资人获取
                        loanBalance = response.getLoanBalance().divide(b).setScale(2, BigDecimal.ROUND_HALF_UP).toString();//待还金额
                        int openDays = response.getOpenDays().intValue();
                        ljzc.setText("" + registerNum);
                        tzrzq.setText(incomeAmount);
                        dqrjye.setText(loanBalance);

                        textmoney.setText("平台稳定运营" + openDays + "天，累计融资金额（元）");

                        //交易金额
                        numText1.setText(gmv.substring(0, 1));
                        numText3.setText(gmv.substring(1, 2));
                        numText4.setText(gmv.substring(2, 3));
                        numText5.setText(gmv.substring(3, 4));
                        numText7.setText(gmv.substring(4, 5));
                        numText8.setText(gmv.substring(5, 6));
                        numText9.setText(gmv.substring(6, 7));
                        numText11.setText(gmv.substring(7, 8));
                        numText12.setText(gmv.substring(8, 9));
                        numText13.setText(gmv.substring(9, 10));

                    }
                } else {
                    Toast.makeText(getActivity(), "获取平台数据出错", Toast.LENGTH_SHORT).show();
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "获取平台数据出错", Toast.LENGTH_SHORT).show();

            }
        });
        activity.volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Fills the featured loan card. isxsb picks the layout variant, the loan status starts or
     * stops the countdown, the common fields are written, and then the activity gifts and jiaxiAll
     * decide the extra-rate and badge views.
     */
    private void initBiaoView(Loan loan, boolean isxsb) {
        if (isxsb) {
            tv_tag.setText("新手专享");
            iv_new.setVisibility(View.VISIBLE);
            relativeLayout_newhongbao.setVisibility(View.VISIBLE);
            linpress.setVisibility(View.GONE);
            tipsrel.setVisibility(View.GONE);
            text_timetext.setVisibility(View.VISIBLE);
            text_money11.setVisibility(View.GONE);
            //新手标的剩余金额
            tv_money.setText(String.format(getActivity().getString(R.string.product_canpayprice), GetTransInformation
                    .getSeperateWithFloatAmount(loan.getBalance().doubleValue())));


        } else {
            // The non-XSB variant hides tv_money and relabels text_money11 as the term caption,
            // while the XSB variant writes the remaining balance into tv_money.
            tv_tag.setText("热门推荐");
            iv_new.setVisibility(View.INVISIBLE);
            text_timetext.setVisibility(View.GONE);

            relativeLayout_newhongbao.setVisibility(View.GONE);
            linpress.setVisibility(View.VISIBLE);
            tipsrel.setVisibility(View.VISIBLE);
            text_money11.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.GONE);
            text_money11.setText("期限");


        }
        // Only SCHEDULED loans get a countdown. stepTime is measured again from the loan's server
        // date, and any earlier timer is cancelled first so only one timer ever posts ticks.
        if ("SCHEDULED".equals(loan.getStatus())) {
            openTime = loan.getTimeOpen();
            serverTime = loan.getServerDate();
            stepTime = serverTime - System.currentTimeMillis();
            daojishi.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 222;
                    mHandler.sendMessage(message);
                }
            };
            // The first tick comes after one second and then one every second. TimerTask runs on
            // the Timer's own thread, which is why it posts a message instead of touching views.
            timer.schedule(timerTask, 1000, 1000);

            // The first text is computed from server time directly, without waiting a second.
            // Example: opening 3,600,000 ms after the server date shows "01:00:00".
            tv_time.setText(getTimeFromInt((openTime) - serverTime));
        } else {
            // Any other status hides the countdown and stops a timer left running from an earlier
            // scheduled render.
            daojishi.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
            }
        }

        String title = loan.getTitle();
        tv_title.setText(title);
        roteprice.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
        // A duration with zero days is shown in total months; otherwise it is shown in total days.
        if (loan.getDuration().days == 0) {
            tv_qixian.setText(
                    String.format(getActivity().getString(R.string.product_limit), loan.getDuration().getTotalMonths())
                            + "个月");
        } else {
            tv_qixian.setText(String.format(getActivity().getString(R.string.product_limit_day),
                    loan.getDuration().getTotalDays()) + "天");
        }
        // The cast truncates the percentage, so 99.9 shows as 99.
        rpb_product.setProgress((int) loan.getInvestPercent());

        text_hkfs.setText(StatusString.getRepaymentMode(loan.getLoanRequest().getMethod()));
        text_ktje.setText(String.format(getActivity().getString(R.string.product_canpayprice), GetTransInformation
                .getSeperateWithFloatAmount(loan.getBalance().doubleValue())));

        // Gifts are handled in list order and each one writes to the same views, so a later gift
        // can overwrite what an earlier one showed.
        listActiviyNew = loan.getActivityList();
        if (null != listActiviyNew) {
            if (listActiviyNew.size() > 0) {
                for (int i = 0; i < listActiviyNew.size(); i++) {
                    listGiftsNew = (List<Map<String, Object>>) (listActiviyNew.get(i).get("gifts"));
                    if (null != listGiftsNew && listGiftsNew.size() > 0) {
                        for (int j = 0; j < listGiftsNew.size(); j++) {
                            String type = (String) listGiftsNew.get(j).get("type");
                            // The gift's content is parsed as a rate and added to jiaxiAll. For
                            // loans that are neither SCHEDULED nor OPENED, only the gift rate is
                            // shown through getLoanRateNew; otherwise the raw sum string is shown.
                            // Example: content "1.0" with jiaxiAll 0.5 gives "1.5".
                            if ("INTEREST_RATES".equals(type)) {
                                interestRateCount++;
                                String jiaxiHd = (String) listGiftsNew.get(j).get("content");

                                double jiaxiHdong = Double.parseDouble(jiaxiHd);
                                double jiaxi = jiaxiHdong + jiaxiAll;
                                interest_rates = jiaxi + "";
                                Log.i("Inter", "interest_rates==" + interest_rates);
                                if (!"SCHEDULED".equals(loan.getStatus())
                                        && !"OPENED".equals(loan.getStatus())) {
                                    relativeLayout_gaoxibao.setVisibility(View.VISIBLE);
                                    jiahao.setVisibility(View.VISIBLE);
                                    rotepricejiabfh.setVisibility(View.VISIBLE);
                                    rotepricejia.setVisibility(View.VISIBLE);
                                    rotepricejia
                                            .setText(GetTransInformation.getLoanRateNew(jiaxiHdong));

                                } else {
                                    relativeLayout_gaoxibao.setVisibility(View.VISIBLE);
                                    jiahao.setVisibility(View.VISIBLE);
                                    rotepricejiabfh.setVisibility(View.VISIBLE);
                                    rotepricejia.setVisibility(View.VISIBLE);
                                    rotepricejia.setText(interest_rates);
                                }
                            } else if ("CASH".equals(type)) {
                                // CASH, INTEREST, PRINCIPAL and REBATE gifts all show the coupon
                                // badge first. If jiaxiAll is positive, a loan that is neither
                                // SCHEDULED nor OPENED then hides all extra-rate views, including
                                // that badge; otherwise jiaxiAll is shown. With jiaxiAll at 0, the
                                // extra-rate views are left as they were.
                                relativeLayout_juanbag.setVisibility(View.VISIBLE);
                                if (jiaxiAll > 0) {

                                    if (!"SCHEDULED".equals(loan.getStatus())
                                            && !"OPENED".equals(loan.getStatus())) {
                                        jiahao.setVisibility(View.GONE);
                                        rotepricejiabfh.setVisibility(View.GONE);
                                        rotepricejia.setVisibility(View.GONE);
                                        relativeLayout_gaoxibao.setVisibility(View.GONE);
                                        relativeLayout_juanbag.setVisibility(View.GONE);
                                    } else {
                                        jiahao.setVisibility(View.VISIBLE);
                                        rotepricejiabfh.setVisibility(View.VISIBLE);
                                        rotepricejia.setVisibility(View.VISIBLE);
                                        rotepricejia.setText(jiaxiAll + "");
                                    }
                                }
                            } else if ("INTEREST".equals(type)) {
                                // Same handling as CASH: the badge is shown, then jiaxiAll above
                                // zero decides between hiding everything and showing the sum.
                                relativeLayout_juanbag.setVisibility(View.VISIBLE);
                                if (jiaxiAll > 0) {

                                    if (!"SCHEDULED".equals(loan.getStatus())
                                            && !"OPENED".equals(loan.getStatus())) {
                                        jiahao.setVisibility(View.GONE);
                                        rotepricejiabfh.setVisibility(View.GONE);
                                        rotepricejia.setVisibility(View.GONE);
                                        relativeLayout_gaoxibao.setVisibility(View.GONE);
                                        relativeLayout_juanbag.setVisibility(View.GONE);
                                    } else {
                                        jiahao.setVisibility(View.VISIBLE);
                                        rotepricejiabfh.setVisibility(View.VISIBLE);
                                        rotepricejia.setVisibility(View.VISIBLE);
                                        rotepricejia.setText(jiaxiAll + "");
                                    }
                                }
                            } else if ("PRINCIPAL".equals(type)) {
                                // Same handling as CASH and INTEREST.
                                relativeLayout_juanbag.setVisibility(View.VISIBLE);
                                if (jiaxiAll > 0) {

                                    if (!"SCHEDULED".equals(loan.getStatus())
                                            && !"OPENED".equals(loan.getStatus())) {
                                        jiahao.setVisibility(View.GONE);
                                        rotepricejiabfh.setVisibility(View.GONE);
                                        rotepricejia.setVisibility(View.GONE);
                                        relativeLayout_gaoxibao.setVisibility(View.GONE);
                                        relativeLayout_juanbag.setVisibility(View.GONE);
                                    } else {
                                        jiahao.setVisibility(View.VISIBLE);
                                        rotepricejiabfh.setVisibility(View.VISIBLE);
                                        rotepricejia.setVisibility(View.VISIBLE);
                                        rotepricejia.setText(jiaxiAll + "");
                                    }
                                }

                            } else if ("REBATE".equals(type)) {
                                //回扣券（返现券）
                                relativeLayout_juanbag.setVisibility(View.VISIBLE);
                                // Same jiaxiAll rule as the other coupon types.
                                if (jiaxiAll > 0) {

                                    if (!"SCHEDULED".equals(loan.getStatus())
                                            && !"OPENED".equals(loan.getStatus())) {
                                        jiahao.setVisibility(View.GONE);
                                        rotepricejiabfh.setVisibility(View.GONE);
                                        rotepricejia.setVisibility(View.GONE);
                                        relativeLayout_gaoxibao.setVisibility(View.GONE);
                                        relativeLayout_juanbag.setVisibility(View.GONE);
                                    } else {
                                        jiahao.setVisibility(View.VISIBLE);
                                        rotepricejiabfh.setVisibility(View.VISIBLE);
                                        rotepricejia.setVisibility(View.VISIBLE);
                                        rotepricejia.setText(jiaxiAll + "");
                                    }
                                }


                            }


                        }
                    }


                }


            } else {
                // An empty activity list falls back to jiaxiAll alone. A positive value is shown
                // only for SCHEDULED or OPENED loans, and zero hides every extra-rate view and
                // both badges.
                if (jiaxiAll > 0) {

                    if (!"SCHEDULED".equals(loan.getStatus()) && !"OPENED".equals(loan.getStatus())) {
                        jiahao.setVisibility(View.GONE);
                        rotepricejiabfh.setVisibility(View.GONE);
                        rotepricejia.setVisibility(View.GONE);
                        relativeLayout_gaoxibao.setVisibility(View.GONE);
                        relativeLayout_juanbag.setVisibility(View.GONE);
                    } else {
                        jiahao.setVisibility(View.VISIBLE);
                        rotepricejiabfh.setVisibility(View.VISIBLE);
                        rotepricejia.setVisibility(View.VISIBLE);
                        rotepricejia.setText(jiaxiAll + "");
                    }
                } else {
                    jiahao.setVisibility(View.GONE);
                    rotepricejiabfh.setVisibility(View.GONE);
                    rotepricejia.setVisibility(View.GONE);
                    relativeLayout_gaoxibao.setVisibility(View.GONE);
                    relativeLayout_juanbag.setVisibility(View.GONE);
                }
            }
        } else {
            // A null activity list follows the same rule as an empty one.
            if (jiaxiAll > 0) {
                if (!"SCHEDULED".equals(loan.getStatus()) && !"OPENED".equals(loan.getStatus())) {
                    jiahao.setVisibility(View.GONE);
                    rotepricejiabfh.setVisibility(View.GONE);
                    rotepricejia.setVisibility(View.GONE);
                    relativeLayout_gaoxibao.setVisibility(View.GONE);
                    relativeLayout_juanbag.setVisibility(View.GONE);
                } else {
                    jiahao.setVisibility(View.VISIBLE);
                    rotepricejiabfh.setVisibility(View.VISIBLE);
                    rotepricejia.setVisibility(View.VISIBLE);
                    rotepricejia.setText(jiaxiAll + "");
                }
            } else {
                jiahao.setVisibility(View.GONE);
                rotepricejiabfh.setVisibility(View.GONE);
                rotepricejia.setVisibility(View.GONE);
                relativeLayout_gaoxibao.setVisibility(View.GONE);
                relativeLayout_juanbag.setVisibility(View.GONE);

            }


        }


    }

    /**
     * Fetches the user's membership rate additions for the stored user id and sets jiaxiAll from
     * them.
     */
    public void getJiaxi() {

        Log.i("Onepage", "getJiaxi=开始执行");
        final JiaxiRequest request = new JiaxiRequest(BaseActivity.preferenceStorageService.getUserId(),
                JiaxiResponse.class);
        request.setListener(new Response.Listener<JiaxiResponse>() {

            @Override
            public void onResponse(JiaxiResponse response) {
                Log.i("Onepage", "getJiaxi=返回");
                // The summary request is started before the data is read, in both callbacks, so
                // the loan card loads whether or not this request succeeds; jiaxiAll is assigned
                // later in this same callback.
                getProduct("", true, 1);
                if (response != null) {

                    List<MebemShip> listMeb = new ArrayList<MebemShip>();
                    listMeb = response.getData();
                    empadd = 0;
                    // Only INNER_EMP memberships count, each addition times 100. Example:
                    // additions of 0.01 and 0.01 give 2.0, while other membership types add
                    // nothing.
                    for (MebemShip listM : listMeb) {
                        String MembershipType = listM.getMembershipType();
                        if ("INNER_EMP".equals(MembershipType)) {


                            empadd += listM.getProfitRateAddition().doubleValue() * 100;
                        }

                    }
                    jiaxiAll = empadd;
                } else {

                    jiaxiAll = 0;

                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                getProduct("", true, 1);

                Log.i("Onepage", "getJiaxi=返回error");
                jiaxiAll = 0;
            }
        });
        activity.volleyHttpClient.doNetTask(2, request, false, false);

    }


    /**
     * Requests the loan summary and hands the chosen loan to mHandler. Only isShowDialog is read;
     * it shows the loading dialog first.
     */
    private void getProduct(String product, final boolean isShowDialog,
                            int pagesb) {
        if (isShowDialog) {
            // An exception from showProgress is caught and printed, so the request is still sent.
            try {
                activity.showProgress("加载中");
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        String Url = GlobalPhone.yuming + ".com/api/v2/loans/summaryByProd";

        String UrlN = "";
        // The userId query value is the stored id when logged in and empty otherwise.
        if (BaseActivity.preferenceStorageService.isLogin()) {

            Log.i("mobileQWE", BaseActivity.preferenceStorageService.getUserId());
            Log.i("mobileQWE", BaseActivity.preferenceStorageService.getMobile());
            UrlN = Url + "?userId=" + BaseActivity.preferenceStorageService.getUserId();

        } else {
            UrlN = Url + "?userId=";

        }

        MianmessRequest request = new MianmessRequest(UrlN, XinnewResponse.class, true);
        String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        String startDate = nowDate + " 00:00:00";
        String endDate = nowDate + " 23:59:59";
        Date date_start = DealDate.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss");
        Date date_end = DealDate.stringToDate(endDate, "yyyy-MM-dd HH:mm:ss");
        String time_start = String.valueOf(date_start.getTime());
        String time_end = String.valueOf(date_end.getTime());


        Map<String, String> params = new HashMap<>();

        request.setListener(new Response.Listener<XinnewResponse>() {
            @Override
            public void onResponse(XinnewResponse response) {

                // Only a response with a non-empty hot list replaces the loans. Otherwise the
                // previously shown loans remain and only the dialog is cancelled.
                if (null != response && !ObjectUtils.listIsNull(response.getHot())) {

                    // Both loans and the offset are cleared first, so a response without XSB
                    // leaves loan_xsb null instead of keeping an old one.
                    loan_xsb = null;
                    loan_normal = null;
                    stepTimeNew = null;

                    loan_normal = response.getHot().get(0);

                    if (response.getXSB() != null) {
                        Log.i("Onepage", "getXSB != null");
                        loan_xsb = response.getXSB().get(0);
                        iv_new.setVisibility(View.VISIBLE);
                        // The offset comes from the loan that will be rendered. Rendering goes
                        // through message 1, so it uses the same path as any later re-render.
                        stepTimeNew = loan_xsb.getServerDate() - System.currentTimeMillis();
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);

                    } else {
                        Log.i("mobileQWE", "getXSB === null");
                        iv_new.setVisibility(View.INVISIBLE);
                        stepTimeNew = loan_normal.getServerDate() - System.currentTimeMillis();
                        Message message = Message.obtain();
                        message.what = 1;
                        mHandler.sendMessage(message);

                    }


                }

                // Reached whether or not the response held loans, so the dialog opened by
                // getProduct is closed in every successful case.
                activity.cancelProgress();

            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener's handling runs first, then the network-error message string
                // is set.
                super.onErrorResponse(error);
                setWlanFalseMessage(getActivity().getString(R.string.netlong));
            }
        });

        activity.volleyHttpClient.doNetTask(1, request, false, false);


    }

    /**
     * Loads the newproduct CMS entry whose first item supplies the image and the page opened by
     * the newproduct click.
     */
    private void getnewProduct(final boolean showDialog) {
        Log.i("WRTYUNNN", "MAIN----getnewProduct");

        if (showDialog) {
            activity.showProgress("加载中");
        }
        CMSRequest request = new CMSRequest("/category/TEXTMESSAGE/name/newproduct");

        request.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showDialog) {
                    activity.cancelProgress();
                }
                // This callback also sets bannerFinish, so either CMS request finishing satisfies
                // that half of the initView check.
                bannerFinish = true;
                if (!TextUtils.isEmpty(response)) {
                    // A fresh empty list is assigned before parsing. If parsing throws, initnewPro
                    // then sees an empty list and changes nothing; an empty response string keeps
                    // the old list and reloads the old image.
                    cmsnewPro = new ArrayList<CMSResponse>();


                    try {

                        Type type = new com.google.gson.reflect.TypeToken<List<CMSResponse>>() {
                        }.getType();

                        Gson gson = new Gson();

                        cmsnewPro = gson.fromJson(response, type);

                        if (!ObjectUtils.listIsNull(cmsnewPro)) {
                            initnewPro();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initnewPro();
                    }
                } else {
                    initnewPro();
                }


            }
        });

        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                bannerFinish = true;
                // On error the earlier cmsnewPro, if any, is shown again.
                initnewPro();
                if (showDialog) {
                    activity.cancelProgress();
                }
            }
        });

        activity.volleyHttpClient.doNetTask(5, request, false, false);
    }

    /**
     * Does nothing for a null or empty list. Otherwise it stores the first entry's URL for the
     * click and loads its media into the image with Glide.
     */
    private void initnewPro() {
        if (cmsnewPro != null && !cmsnewPro.isEmpty()) {
            url = cmsnewPro.get(0).getUrl();
            media = cmsnewPro.get(0).getMedia();
            Glide.with(getActivity()).load(media).into(iv_newpro);


        }

    }

    /**
     * Loads the newappbanner CMS list into bannerList and rebuilds the banner only when that list
     * parses as non-empty.
     */
    private void getBannerInfo(final boolean showDialog) {
        Log.i("WRTYUNNN", "MAIN----getBannerInfo");

        if (showDialog) {
            activity.showProgress("加载中");
        }
        CMSRequest request = new CMSRequest("/category/TEXTMESSAGE/name/newappbanner");

        request.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (showDialog) {
                    activity.cancelProgress();
                }
                bannerFinish = true;
                if (!TextUtils.isEmpty(response)) {
                    List<CMSResponse> temp_list = new ArrayList<CMSResponse>();

                    try {

                        Type type = new com.google.gson.reflect.TypeToken<ArrayList<CMSResponse>>() {
                        }.getType();

                        Gson gson = new Gson();

                        temp_list = gson.fromJson(response, type);

                        // On a non-empty parse the shared list is replaced; a failed or empty
                        // parse keeps the old banners and does not rebuild them.
                        if (!ObjectUtils.listIsNull(temp_list)) {
                            bannerList.clear();
                            bannerList.addAll(temp_list);
                            temp_list.clear();
                            temp_list = null;
                            System.gc();
                            initView(true, false);
                        } else {
                            initView(false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initView(false, false);
                    }
                } else {
                    initView(false, false);
                }


            }
        });

        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                bannerFinish = true;
                initView(false, false);
                if (showDialog) {
                    activity.cancelProgress();
                }
            }
        });

        activity.volleyHttpClient.doNetTask(5, request, false, false);
    }

    /**
     * Closes the dialog only when both completion flags are true, and rebuilds the banner only
     * when bannerloaed is true.
     */
    private void initView(boolean bannerloaed, boolean loanloaded) {


        if (bannerFinish && loanFinish) {
            activity.cancelProgress();

        }

        if (bannerloaed) {

            initBanner();
        }


    }

    @Override
    public void OnBannerClick(int position) {
        Log.i("tag", "你点了第" + position + "张轮播图");
    }

    /**
     * Builds a new looping adapter over bannerList each time and restarts auto-play with 4,500 ms
     * between pages.
     */
    private void initBanner() {
        if (bannerAdapter != null) {
            bannerAdapter = null;
            System.gc();
        }

        bannerAdapter = new ImagePagerAdapter(activity);


        bannerAdapter.setBannerList(bannerList);
        bannerAdapter.setInfiniteLoop(true);
        bannerAdapter.notifyDataSetChanged();
        mViewFlow.setAdapter(bannerAdapter);
        mViewFlow.setmSideBuffer(bannerList == null ? 0 : bannerList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(4500);
        // The start position is a multiple of the list size far from zero. Example: 5 banners
        // start at position 5,000.
        mViewFlow.setSelection(bannerList.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放


    }


    /**
     * Runs on every SetView pass, finding the views again, attaching this fragment as click
     * listener and creating a placeholder adapter that initBanner replaces.
     */
    private void findView(View view) {
        rel_xinshou = (RelativeLayout) view.findViewById(R.id.rel_xinshou);
        rel_yaoqing = (RelativeLayout) view.findViewById(R.id.rel_yaoqing);
        rel_qiandao = (RelativeLayout) view.findViewById(R.id.rel_qiandao);
        rel_xinxipl = (RelativeLayout) view.findViewById(R.id.rel_xinxipl);
        rel_xinshou.setOnClickListener(this);
        rel_yaoqing.setOnClickListener(this);
        rel_qiandao.setOnClickListener(this);
        rel_xinxipl.setOnClickListener(this);

        linpress = (LinearLayout) view.findViewById(R.id.linpress);
        tipsrel = (RelativeLayout) view.findViewById(R.id.tipsrel);
        rpb_product = (ProgressBar) view.findViewById(R.id.rpb_product);
        // Looks up rpb_product a second time; the result is the same view.
        rpb_product = (ProgressBar) view.findViewById(R.id.rpb_product);

        text_hkfs = (TextView) view.findViewById(R.id.text_hkfs);
        text_ktje = (TextView) view.findViewById(R.id.text_ktje);
        mainbiaodirel = (RelativeLayout) view.findViewById(R.id.mainbiaodirel);
        mainbiaodirel.setOnClickListener(this);
        text_timetext = (TextView) view.findViewById(R.id.text_timetext);
        roteprice = (TextView) view.findViewById(R.id.roteprice);
        pricebfh = (TextView) view.findViewById(R.id.pricebfh);
        jiahao = (TextView) view.findViewById(R.id.jiahao);
        rotepricejia = (TextView) view.findViewById(R.id.rotepricejia);
        rotepricejiabfh = (TextView) view.findViewById(R.id.rotepricejiabfh);
        tv_tag = (TextView) view.findViewById(R.id.tagText);
        tv_title = (TextView) view.findViewById(R.id.biaodi_text);
        tv_qixian = (TextView) view.findViewById(R.id.text_time);
        tv_money = (TextView) view.findViewById(R.id.text_money);
        relativeLayout_newhongbao = (RelativeLayout) view.findViewById(R.id.newbag);
        relativeLayout_gaoxibao = (RelativeLayout) view.findViewById(R.id.gaoxibag);
        relativeLayout_juanbag = (RelativeLayout) view.findViewById(R.id.juanbag);
        iv_new = (RelativeLayout) view.findViewById(R.id.firstRel);
        daojishi = (RelativeLayout) view.findViewById(R.id.Daojishi);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        text_money11 = (TextView) view.findViewById(R.id.text_money11);
        linearLayout_save = (LinearLayout) view.findViewById(R.id.newxxx);
        tagmore = (TextView) view.findViewById(R.id.tagmore);
        tagmore.setOnClickListener(this);
        linearLayout_save.setOnClickListener(this);
        dqrjye = (TextView) view.findViewById(R.id.rzyetext);
        tzrzq = (TextView) view.findViewById(R.id.tzrtext);
        ljzc = (TextView) view.findViewById(R.id.ljzctext);
        textmoney = (TextView) view.findViewById(R.id.textmoney);
        numText1 = (TextView) view.findViewById(R.id.numText1);
        numText3 = (TextView) view.findViewById(R.id.numText3);
        numText4 = (TextView) view.findViewById(R.id.numText4);
        numText5 = (TextView) view.findViewById(R.id.numText5);
        numText7 = (TextView) view.findViewById(R.id.numText7);
        numText8 = (TextView) view.findViewById(R.id.numText8);
        numText9 = (TextView) view.findViewById(R.id.numText9);
        numText11 = (TextView) view.findViewById(R.id.numText11);
        numText12 = (TextView) view.findViewById(R.id.numText12);
        numText13 = (TextView) view.findViewById(R.id.numText13);

        relativeLayout_kefi = (RelativeLayout) view.findViewById(R.id.relkefu);
        relativeLayout_kefi.setOnClickListener(this);


        iv_newpro = (ImageView) view.findViewById(R.id.newproduct);
        iv_newpro.setOnClickListener(this);
        //自定义广告栏
        mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);

        mFlowIndicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);

        bannerAdapter = new ImagePagerAdapter(activity);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rel_xinshou:
                WebViewActivity.startAc(activity, "新手福利", 3,
                        GlobalPhone.yuming + ".com/noviceh5/", "");
                break;
            case R.id.rel_yaoqing:

                if (!BaseActivity.preferenceStorageService.isLogin()) {

                    MainActivity.showLoginDialog2(activity);

                } else {
                    Intent intent2 = new Intent(activity, InvitationActivity.class);
                    activity.startActivity(intent2);
                }


                break;
            case R.id.rel_qiandao:

                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    MainActivity.showLoginDialog2(activity);
                } else {
                    Intent intent2 = new Intent(activity, CreditNewActivity.class);
                    activity.startActivity(intent2);
                }


                break;
            case R.id.rel_xinxipl:

                WebViewActivity.startAc(activity, "信息披露", 3,
                        GlobalPhone.yuming + ".com/h5/disclosureCatalog", "");
                break;
            case R.id.mainbiaodirel:

                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    BaseActivity.showLoginDialog2(getActivity());
                } else {

                    // Uses the same choice as the handler, so the eligibility check is for the
                    // loan on the card.
                    if (loan_xsb!= null) {
                        IsCan(loan_xsb.id);
                    } else {
                        IsCan(loan_normal.id);
                    }
                }

                break;
            case R.id.newproduct:
                // Opens the URL stored by initnewPro from the first newproduct entry.
                WebViewActivity.startAc(activity, "新产品介绍", 3, url, "");
                break;
            case R.id.tagmore:
                // The only destination here not built from GlobalPhone.yuming; it is a fixed
                // absolute address.
                WebViewActivity.startAc(activity, "平台数据", 3,
                        "https://www.sample-finance.example/h5/disclosure/realtimeData", "");
                break;
            case R.id.newxxx:
                WebViewActivity.startAc(activity, "平台理念", 3,  GlobalPhone.yuming + ".com/static/concepth5/", "");
                break;
            case R.id.relkefu:
                showLixiDialog(getActivity());
                break;

        }
    }
    /**
     * Asks the server whether the user may invest in loanId. The body is parsed as a generic map,
     * and its "success" flag chooses between opening the product detail and showing the first
     * error message.
     */
    public void IsCan(final String loanId) {

        PLoanisCanRequest request = new PLoanisCanRequest(loanId, BaseActivity.preferenceStorageService.getUserId(), String.class);
        request.setListener(new GlobalListener<String>(getActivity()) {
            @Override
            public void onResponse(String response) {
                Map<String, Object> mapDate = new HashMap<>();
                List<Map<String, Object>> ListDate = new ArrayList<>();

                Gson gson = new Gson();
                mapDate = gson.fromJson(response, new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
                }.getType());

                // The flag is read without a null check, so the body must contain a boolean
                // "success" key.
                boolean isCan = (boolean) mapDate.get("success");

                ListDate = (List<Map<String, Object>>) mapDate.get("error");

                if (isCan) {
                    ProductDetailActivity.startAc(getActivity(), loanId);
                } else {

                    // When not allowed, the toast shows the "message" of the first entry in the
                    // "error" list.
                    String mess = (String) ListDate.get(0).get("message");
                    Toast.makeText(getActivity(), mess, Toast.LENGTH_SHORT).show();
                }

            }
        });

        request.setErrorlistener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // This exact exception message is treated as an unauthenticated session and shows
                // the login dialog; any other error shows a generic toast.
                if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
                    BaseActivity.showLoginDialog2(getActivity());
                } else {
                    Toast.makeText(activity, "获取数据出错", Toast.LENGTH_SHORT).show();
                }

            }

        });

        activity.volleyHttpClient.doNetTask(7, request, false, false);

    }

    /**
     * The dialog is built once with the first context passed in; later calls only show it again,
     * with the same listeners.
     */
    public void showLixiDialog(Context context) {
        if (logOutDialoglixi == null) {

            logOutDialoglixi = new PrompfDialog(context, R.style.transparentFrameWindowStyle, "拨  打", "关  闭",
                    "您需要联系示例金融客服吗?", "同城劳务");
            logOutDialoglixi.setCanceledOnTouchOutside(false);
            logOutDialoglixi.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {

                @Override
                public void dismiss() {

                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    logOutDialoglixi.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:4000000000");
                    intent.setData(data);
                    startActivity(intent);

                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    logOutDialoglixi.dismiss();


                }

            });
            // Centers the dialog window before its first show.
            logOutDialoglixi.getWindow().setGravity(Gravity.CENTER);
            logOutDialoglixi.show();
        } else {
            logOutDialoglixi.show();
        }

    }

    /**
     * 把毫秒数转成 时:分:秒
     */
    public String getTimeFromInt(long Second) {

        String time = "";
        // Milliseconds are truncated to whole seconds, and zero or negative input returns an empty
        // string, which is how an expired countdown shows nothing.
        long second = Second / 1000;

        if (second <= 0) {
            return time;
        } else {

            // Hours are not capped at 24 and gain a third digit past 99. Example: 3,725,999 ms is
            // 3,725 s, giving "01:02:05", and 360,000 s gives "100:00:00".
            long hour = second / 3600;
            String hourString = "";
            if (hour < 10) {
                hourString = "0" + hour;
            } else {
                hourString = hour + "";
            }
            long minute = (second - hour * 3600) / 60;
            String minuteString = "";
            if (minute < 10) {
                minuteString = "0" + minute;
            } else {
                minuteString = minute + "";
            }
            long secondString = second - hour * 3600 - minute * 60;
            String secondS = "";
            if (secondString < 10) {
                secondS = "0" + secondString;
            } else {
                secondS = secondString + "";
            }

            time = hourString + ":" + minuteString + ":" + secondS;

            return time;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown timer so its thread stops posting ticks after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * banner图片加载  圆角加载类
     */

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // Loads the fragment's url field with Glide, rounding all corners with radius 30 and
            // margin 10 and fading in over 1,000 ms.
            Glide.with(context)
                    .load(url)

                    .bitmapTransform(new RoundedCornersTransformation(context, 30, 10, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(1000)
                    .into(imageView);

        }


    }

}
