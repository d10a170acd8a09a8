/*
 * Shows a paged list of repayment entries for one period and status, both taken from the launching
 * intent, with pull-to-refresh and load-more. Every refresh or load-more path builds a
 * "/page/pageSize" suffix. It then sends either the REPAYED or the UNDUE request depending on
 * status, and any other status sends nothing. Both reply handlers share the page counter and
 * repayment_list: page 1 replaces the list and later pages append to it. setTip then either shows
 * the empty or error panel in place of the list, or switches the list footers between "load more"
 * and "all loaded" depending on whether a full page came back.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyGroupPaymentAdapter;
import com.velrolin.zhengqi.entity.RepaymentEntity;
import com.velrolin.zhengqi.event.request.RepaymentDetail2Request;
import com.velrolin.zhengqi.event.request.RepaymentDetailRequest;
import com.velrolin.zhengqi.event.response.RepaymentResponse;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看我的回款情况
 *
 */

public class MyBackMoneyDetailActivity extends BaseActivity implements SwipeRefreshAndLoadLayout.OnRefreshListener,
        UpLoadPinnedHeaderListView.OnLoadingMoreLinstener {
    private ImageView btn_back;
    private RadioGroup rg_title;
    private int check;
    private TextView title;
    private TextView tip;
    private LinearLayout lin_tip;
    private ImageView tip_draw;
    private ListView listview;
    private TextView tv_more, tv_layadd;
    private View v_more, lay_add;
    private TextView titleShell;
    /**
     * Built over repayment_list; setAdapter hands that same list back to it after each change.
     */
    private MyGroupPaymentAdapter adapter;

    /**
     * One-based page number: refresh resets it to 1 and each load-more increments it. The reply
     * handlers read it when the reply arrives to decide between replacing and appending.
     */
    private int page = 1;
    /**
     * Requested page size and also the threshold for "more data": a reply with fewer than 6
     * entries is treated as the last page.
     */
    private final int pageSize = 6;

    /**
     * Entries accumulated across loaded pages; it is cleared only when a page-1 reply carries
     * results.
     */
    public List<RepaymentEntity> repayment_list = new ArrayList<RepaymentEntity>();

    /**
     * Replaced in getDate by the intent extra; only "UNDUE" and "REPAYED" cause a request to be
     * sent.
     */
    private String status = "";
    /**
     * Period from the intent, sent with each request and shown in the title as times followed by
     * "回款".
     */
    private String times = "";


    private RelativeLayout moredata;
    private TextView progressBarTextView;
    private View progressBarView;
    private AnimationDrawable loadingAnimation;
    private LayoutInflater inflater;


    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myrepaymoney);


        // Extras must be read before findView, which puts times into the title.
        getDate();
        findView();

        // Reports the start of this page to the analytics agent, keyed by the class name.
        MobclickAgent.onPageStart(this.getClass().getName());

    }

    /**
     * Expects the launching intent to carry extras holding both the "status" and "times" keys.
     */
    private void getDate() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        status = bundle.getString("status");
        times = bundle.getString("times");

    }

    /**
     * Runs each time the activity becomes visible, including on return from another screen, so
     * page 1 is requested again every time.
     */
    protected void onStart() {
        super.onStart();


        onRefresh();
    }

    private MyGifView foot_gif;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Binds the views, prepares the two list footers and wires the pull layout. It must run before
     * any request, since the reply handlers use the footers and pullToRefreshLayout.
     */
    private void findView() {


        btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tip = (TextView) findViewById(R.id.tv_tip);
        tip_draw = (ImageView) findViewById(R.id.textdraw);

        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);

        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        titleShell = (TextView) findViewById(R.id.shell);
        titleShell.setVisibility(View.GONE);


        listview = (ListView) findViewById(R.id.lv_mybackmoney);


        LinearLayout groupPay = (LinearLayout) ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oa_nzl_main_view_task_model_list_item_view, null);

        inflater = LayoutInflater.from(this);
        moredata = (RelativeLayout) inflater.inflate(R.layout.pay_vip_up_moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        v_more = View.inflate(this, R.layout.tv_more, null);
        lay_add = View.inflate(this, R.layout.lay_add, null);

        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
        // The list starts with two footers, v_more then lay_add. setTip removes and re-adds v_more
        // and uses the footer count to avoid adding it twice.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);


        adapter = new MyGroupPaymentAdapter(MyBackMoneyDetailActivity.this, repayment_list);


        listview.setAdapter(adapter);
        listview.setDividerHeight(10);

        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(times + "回款");

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());

        MyGifView head_gif = (MyGifView) findViewById(R.id.head_gif);
        head_gif.setMovieResource(R.drawable.refresh);


        foot_gif = (MyGifView) findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);


        // Pull-down restarts at page 1 and pull-up advances one page; both reuse the same status
        // dispatch as onRefresh and onLoadMore.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                page = 1;
                if ("UNDUE".equals(status)) {
                    // With page 1 and pageSize 6 the suffix is "/1/6".
                    getPaymentQuery2(times, status, true, "" + "/" + page + "/" + pageSize + "");
                } else if ("REPAYED".equals(status)) {
                    getPaymentQuery(times, status, true, "" + "/" + page + "/" + pageSize + "");
                }

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Advanced before the request is sent, so the reply handler already sees the new
                // page and appends; after page 1 this asks for "/2/6".
                page++;
                if ("UNDUE".equals(status)) {
                    getPaymentQuery2(times, status, true, "" + "/" + page + "/" + pageSize + "");
                } else if ("REPAYED".equals(status)) {
                    getPaymentQuery(times, status, true, "" + "/" + page + "/" + pageSize + "");
                }
            }

        });

    }

    /**
     * Called by SwipeRefreshAndLoadLayout and by onStart. It shows the progress dialog that the
     * reply or error handler closes, because isShowDialog is true.
     */
    @Override
    public void onRefresh() {
        showProgress("正在获取信息");
        page = 1;
        if ("UNDUE".equals(status)) {
            getPaymentQuery2(times, status, true, "" + "/" + page + "/" + pageSize + "");
        } else if ("REPAYED".equals(status)) {
            getPaymentQuery(times, status, true, "" + "/" + page + "/" + pageSize + "");
        }

    }

    /**
     * Load-more does not open a progress dialog, but it still passes true, so the handlers call
     * cancelProgress anyway.
     */
    @Override
    public void onLoadMore() {
        page++;

        if ("UNDUE".equals(status)) {
            getPaymentQuery2(times, status, true, "" + "/" + page + "/" + pageSize + "");
        } else if ("REPAYED".equals(status)) {
            getPaymentQuery(times, status, true, "" + "/" + page + "/" + pageSize + "");
        }


    }

    /**
     * 已回款
     */
    public void getPaymentQuery(String times, String status, final boolean isShowDialog,
                                String currentPage) {
        // Sends the REPAYED query, built from the stored user id, times, status and the
        // "/page/pageSize" suffix and parsed as RepaymentResponse; the listeners below update the
        // list and footers.
        RepaymentDetailRequest request = new RepaymentDetailRequest(preferenceStorageService.getUserId()
                , times, status, currentPage, RepaymentResponse.class);

        request.setListener(new Response.Listener<RepaymentResponse>() {
            @Override
            public void onResponse(RepaymentResponse response) {

                // isShowDialog is true from every caller in this class.
                if (isShowDialog) {
                    cancelProgress();
                }
                // Both indicators are stopped on every reply, whichever gesture started the
                // request.
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
                if (response != null) {
                    // Results must be present and non-empty before the list is touched; a failed
                    // or empty result falls to the else branch below. A null response only stops
                    // the indicators.
                    if (response.isSuccess()
                            && response.getData().getResults() != null
                            && !ObjectUtils.listIsNull(response.getData().getResults())) {

                        // Uses the field page as it stands when the reply arrives. Page 1 clears
                        // the old entries before adding, so a refresh does not duplicate them.
                        if (page == 1) {
                            repayment_list.clear();
                            repayment_list.addAll(response.getData().getResults());
                            setAdapter(repayment_list);

                            // Four entries on page 1 are fewer than 6, so the end footer is shown;
                            // exactly 6 keeps the "load more" hint.
                            if (response.getData().getResults()
                                    .size() < pageSize) {
                                setTip(false, "", 0);

                            } else {
                                setTip(false, "", 1);
                            }
                        } else {
                            // Later pages always append; pages of 6, 6 and 3 entries give 15, with
                            // the end footer shown after the third page.
                            if (response.getData().getResults()
                                    .size() < pageSize) {
                                repayment_list
                                        .addAll(response.getData()
                                                .getResults());
                                setAdapter(repayment_list);
                                setTip(false, "", 0);
                            } else {

                                repayment_list
                                        .addAll(response.getData()
                                                .getResults());
                                setAdapter(repayment_list);
                                setTip(false, "", 1);
                            }
                        }
                    } else {
                        // An empty later page after data has loaded just marks the end. The
                        // no-data panel replaces the list only on page 1 or when nothing has been
                        // loaded.
                        if (page != 1 && !repayment_list.isEmpty()) {
                            setTip(false, "", 0);
                        } else {

                            setTip(true, "暂无相关数据", 1);
                        }

                    }
                }
            }
        });

        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isShowDialog) {
                    cancelProgress();
                }
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
                // Status 2 shows the error image with fixed text, so the tip_wlan string passed
                // here is not displayed.
                setTip(true, getString(R.string.tip_wlan), 2);

            }
        });

        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }


    /**
     * 未回款
     */
    public void getPaymentQuery2(String times, String status, final boolean isShowDialog,
                                 String currentPage) {
        // Same flow as getPaymentQuery, but sends RepaymentDetail2Request for the UNDUE status;
        // the reply and error handling below are identical.
        RepaymentDetail2Request request = new RepaymentDetail2Request(preferenceStorageService.getUserId()
                , times, status, currentPage, RepaymentResponse.class);

        request.setListener(new Response.Listener<RepaymentResponse>() {
            @Override
            public void onResponse(RepaymentResponse response) {

                if (isShowDialog) {
                    cancelProgress();
                }
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
                if (response != null) {


                    if (response.isSuccess()
                            && response.getData().getResults() != null
                            && !ObjectUtils.listIsNull(response.getData().getResults())) {

                        if (page == 1) {
                            repayment_list.clear();
                            repayment_list.addAll(response.getData().getResults());
                            setAdapter(repayment_list);
                            if (response.getData().getResults()
                                    .size() < pageSize) {
                                setTip(false, "", 0);

                            } else {
                                setTip(false, "", 1);
                            }
                        } else {
                            if (response.getData().getResults()
                                    .size() < pageSize) {
                                repayment_list
                                        .addAll(response.getData()
                                                .getResults());
                                setAdapter(repayment_list);
                                setTip(false, "", 0);
                            } else {

                                repayment_list
                                        .addAll(response.getData()
                                                .getResults());
                                setAdapter(repayment_list);
                                setTip(false, "", 1);
                            }
                        }
                    } else {
                        if (page != 1 && !repayment_list.isEmpty()) {
                            setTip(false, "", 0);
                        } else {

                            setTip(true, "暂无相关数据", 1);
                        }

                    }
                }
            }
        });


        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isShowDialog) {
                    cancelProgress();
                }
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
                setTip(true, getString(R.string.tip_wlan), 2);


            }
        });

        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * Hands the list to the adapter and redraws it; called after each change to repayment_list.
     */
    private void setAdapter(List<RepaymentEntity> listGroup) {

        adapter.setDate(listGroup);
        adapter.notifyDataSetChanged();

    }

    /**
     * The status parameter shadows the status field and only selects the display. With isDisplay,
     * 1 means no data and 2 means an error; without it, 1 means more pages may follow and 0 means
     * the end. Without isDisplay, any other value changes nothing.
     */
    private void setTip(boolean isDisplay, String mess, int status) {

        // The tip panel and the list are exclusive: showing the panel hides the list, and both
        // non-display branches reverse that.
        if (isDisplay) {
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

            if (1 == status) {
                // 还有更多数据可加载
                tv_layadd.setTextSize(13.0f);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                // Dropping v_more leaves only lay_add, which now shows the pull-up hint.
                listview.removeFooterView(v_more);

                listview.setVisibility(View.VISIBLE);

            } else if (0 == status) {
                // 已经没有更多数据了
                tv_layadd.setTextSize(13.0f);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // With both footers attached the count is 2 and nothing is added. After the
                // more-data branch has removed v_more the count is 1, so v_more is appended again,
                // below lay_add.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }

                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();

            }
        }

    }

    /**
     * Load-more callback from UpLoadPinnedHeaderListView, with the same page advance and status
     * dispatch as onLoadMore.
     */
    @Override
    public void OnLoadingMore() {

        page++;


        if ("UNDUE".equals(status)) {
            getPaymentQuery2(times, status, true, "" + "/" + page + "/" + pageSize + "");
        } else if ("REPAYED".equals(status)) {
            getPaymentQuery(times, status, true, "" + "/" + page + "/" + pageSize + "");
        }
    }
}
