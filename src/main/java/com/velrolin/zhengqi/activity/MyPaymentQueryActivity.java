/*
 * Lists the user's repayments with status UNDUE, 12 per request, with pull-to-refresh, load-more
 * and a tap-to-retry tip. onCreate binds the views and calls onRefresh, which resets page to 1,
 * while onLoadMore increments it. Both pass a "/page/size" path suffix to getPaymentQuery. Results
 * are appended to repayment_list, which page 1 replaces, and then the adapter is refreshed; a
 * short page turns off load-more. setTip swaps between the list and a message and always stops the
 * spinner.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyPaymentQueryAdapter;
import com.velrolin.zhengqi.entity.RepaymentEntity;
import com.velrolin.zhengqi.event.request.RepaymentRequest;
import com.velrolin.zhengqi.event.response.RepaymentResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyPaymentQueryActivity extends BaseActivity implements SwipeRefreshAndLoadLayout.OnRefreshListener {
    private ImageView btn_back;
    private TextView title;
    private ListView listview;
    private MyPaymentQueryAdapter adapter;
    /**
     * One-based page number used in the request path.
     */
    private int page = 1;
    private SwipeRefreshAndLoadLayout swipeRefreshLayout;
    /**
     * Also the threshold for spotting the last page.
     */
    private final int pageSize = 12; //limit of numbers of data / per request
    private TextView tip;
    public List<RepaymentEntity> repayment_list = new ArrayList<RepaymentEntity>();
    private String loanId;
    private List<?> dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_query);

        findView();
        MobclickAgent.onPageStart(this.getClass().getName());
        onRefresh();
    }

    private void findView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tip = (TextView) findViewById(R.id.tv_tip);
        // Tapping the tip retries from page 1.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.check);
        listview = (ListView) findViewById(R.id.lv_productlatelyinvest);
        swipeRefreshLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new MyPaymentQueryAdapter(this);
        listview.setAdapter(adapter);
        listview.setDividerHeight(0);
    }

    public static void startAc(Context context,String loanId) {
        Intent intent = new Intent(context, MyPaymentQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page=1;
        // With page 1 this sends "/1/12".
        getPaymentQuery(false,"/"+page+"/"+pageSize);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Moving from page 2 sends "/3/12".
        getPaymentQuery(false,"/"+page+"/"+pageSize);
    }

    /**
     * currentPage is the path suffix, not a number. isShowDialog shows a local progress dialog and
     * is also passed on to the HTTP client.
     */
    public void getPaymentQuery(final boolean isShowDialog, String currentPage) {
        if (isShowDialog) {
            showProgress("加载中...");
        }
        // The user id comes from BaseActivity's static storage service.
        RepaymentRequest request = new RepaymentRequest(BaseActivity.preferenceStorageService.getUserId(), "UNDUE", currentPage, RepaymentResponse.class);
        request.setListener(new Response.Listener<RepaymentResponse>() {

            @Override
            public void onResponse(RepaymentResponse response) {
                if (isShowDialog) {
                    cancelProgress();
                }
                // A null response changes no view and leaves the spinner state as it is.
                if (response != null) {
                    // An empty later page only ends load-more and keeps the loaded list.
                    // Otherwise a failed flag, missing data or an empty result all show the same
                    // tip and hide the list, even when earlier pages are loaded.
                    if (page > 1 && response.isSuccess() && response.getData() != null && ObjectUtils.listIsNull(response.getData().getResults())) {
                        swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (!response.isSuccess() || response.getData() == null || ObjectUtils.listIsNull(response.getData().getResults())) {
                        setTip(true, "暂时没有信息");
                    } else {
                        // Page 1 replaces the old rows; later pages append to them.
                        if (page == 1) {
                            repayment_list.clear();
                        }

                        // With 8 results, 8 < 12 turns off load-more. Exactly 12 keeps BOTH, so
                        // the next load-more may come back empty, and the first branch above
                        // handles that case.
                        if(response.getData().getResults().size() < pageSize) {
                            swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
                        } else {
                            swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
                        }
                        repayment_list.addAll(response.getData().getResults());
                        adapter.setData(repayment_list);
                        adapter.notifyDataSetChanged();
                        setTip(false, "");
                    }
                }
            }
        });


        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isShowDialog) {
                    cancelProgress();
                }
                // A network failure shows the network tip and hides the list, even when earlier
                // pages are loaded.
                setTip(true,getString(R.string.tip_wlan));
            }
        });
        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * Shows mess in place of the list, or the list in place of the tip; both paths stop the
     * spinner.
     */
    private void setTip(boolean isDisplay,String mess) {
        if(isDisplay) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(mess);
            listview.setVisibility(View.GONE);
        } else {
            tip.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

}
