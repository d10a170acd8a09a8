/*
 * Shows the repayments for the stored user id as a list grouped by year and month, with one tab
 * for pending ("UNDUE") items and one for repaid ("REPAYED") items. The check field remembers the
 * selected tab. onStart, the tab listener, pull-to-refresh and load-more all read check to pick a
 * status, reset or advance page, and call getPaymentQuery or getPaymentQueryNew with a path suffix
 * such as "/1/6". Each response replaces or extends repayment_list_xin, getGroupdate regroups it
 * into groupRepayList for the adapter, and setTip switches between the list, the empty or error
 * tip, and the footer state. Tapping an item opens MyBackMoneyDetailActivity with the current
 * status and that item's repay date.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.Coupon;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyRepaymentAdapter;
import com.velrolin.zhengqi.entity.MyGroupRepay;
import com.velrolin.zhengqi.entity.WaitRepayment;
import com.velrolin.zhengqi.event.request.RepaymentRequest;
import com.velrolin.zhengqi.event.request.RepaymentRequestnew;
import com.velrolin.zhengqi.event.response.MyRepayResponse;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的回款页面
 */
public class MyBackMoneyActivity extends BaseActivity implements SwipeRefreshAndLoadLayout.OnRefreshListener,
        UpLoadPinnedHeaderListView.OnLoadingMoreLinstener {

    /**
     * AVAILABLE_COUPON and PLACED_COUPON are used as tab selectors alongside R.id.rb_wait and
     * R.id.rb_already. Because check starts at 0, which equals AVAILABLE_COUPON, the first load
     * picks the pending tab before any radio button is touched.
     */
    public static final int AVAILABLE_COUPON = 0;
    public static final int PLACED_COUPON = 1;
    public static final int USED_COUPON = 2;
    public static final int REDEEM_COUPON = 3;
    public static final int EXPIRED_COUPON = 4;
    /**
     * Holds either a checked radio button id or one of the 0/1 constants above. Every refresh and
     * load-more branch compares against both forms.
     */
    private int check;
    private MyRepaymentAdapter adapter;
    private ImageView btn_back;
    private TextView tip;
    private TextView title;
    private TextView titleShell;
    private MyGifView foot_gif;
    private RadioButton rb_placed;
    private RadioButton rb_used;
    private RadioButton rb_redeemed;
    private RadioButton rb_expired;
    private RadioGroup rg_title;
    private ImageView tip_draw;
    private LinearLayout lin_tip;
    private ImageView imageline1;
    private ImageView imageline2;
    private ImageView imageline3;
    private ImageView imageline4;
    private List<Coupon> couponList = new ArrayList<>();
    private UpLoadPinnedHeaderListView listview;
    private LayoutInflater inflater;
    private TextView progressBarTextView;
    private View progressBarView;
    private RelativeLayout moredata;
    private AnimationDrawable loadingAnimation;
    private int page = 1;    //当前页
    /**
     * The "size < 6" end-of-data checks in both response handlers, and the literal 6 in the
     * REPAYED calls, assume this value stays 6.
     */
    private final int pageSize = 6;   //每页总数
    /**
     * 筛选条件
     */
    private int months;   // 月份
    /**
     * Overwritten by each tab branch before a request is sent, and read again by onItemClick and
     * OnLoadingMore. It therefore always holds the status of the last request made.
     */
    private String status = "UNDUE";    //状态
    private int mode;    // 模式
    private PullToRefreshLayout pullToRefreshLayout;
    private View lay_add;
    private View v_more;
    private int amount;
    private TextView tv_more;
    private TextView tv_layadd;


    /**
     * Raw repayments gathered across all pages loaded so far. It is cleared only when a page-1
     * response arrives with results, and it is regrouped in full after every successful page.
     */
    public List<WaitRepayment> repayment_list_xin = new ArrayList<WaitRepayment>();
    /**
     * The same list instance is passed to the adapter's constructor. getGroupdate clears and
     * refills it in place, so the adapter and onItemClick both index into the grouped data as it
     * currently stands.
     */
    public List<MyGroupRepay> groupRepayList = new ArrayList<MyGroupRepay>();

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybackmoney);
        findView();
        initialRadioGroup();
        // Reports a page start to the Umeng analytics agent, keyed by the activity's class name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the selected tab from page 1 every time the activity becomes visible, for
        // example after returning from the detail screen. This call shows a progress dialog.
        onRefresh();
    }

    private void initialRadioGroup() {
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId here is a radio button id, so only the R.id cases of the switch match
                // it.
                setInstanceByIndex(checkedId);
            }

        });
    }


    private void setInstanceByIndex(int checkedId) {
        // Stored before the switch so that later refresh and load-more calls follow this tab. An
        // id that matches no case is still stored but sends no request.
        check = checkedId;
        switch (checkedId) {
            case R.id.rb_wait:
            case AVAILABLE_COUPON:
                //设置筛选状态
                status = "UNDUE";  //我的代还款
                imageline1.setVisibility(View.VISIBLE);
                imageline2.setVisibility(View.INVISIBLE);
                page = 1;
                // For page 1 the suffix is "/1/6". isShowDialog is false, so no progress dialog is
                // shown and none is cancelled.
                getPaymentQuery(status, false, "/" + page + "/" + pageSize);
                break;
            case R.id.rb_already:
            case PLACED_COUPON:
                status = "REPAYED";     //我的已还款
                imageline1.setVisibility(View.INVISIBLE);
                imageline2.setVisibility(View.VISIBLE);
                page = 1;
                getPaymentQueryNew(status, false, "/" + page + "/" + pageSize);
                break;
        }
        // Called on the refresh layout after every tab switch, including a switch that matched no
        // case.
        pullToRefreshLayout.loadmoreFR();
    }

    private void findView() {
        imageline1 = (ImageView) findViewById(R.id.imageline1);
        imageline2 = (ImageView) findViewById(R.id.imageline2);
        imageline3 = (ImageView) findViewById(R.id.imageline3);
        imageline4 = (ImageView) findViewById(R.id.imageline4);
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
        listview = (UpLoadPinnedHeaderListView) findViewById(R.id.lv_mybackmoney);
        LinearLayout s_RelativeLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oa_nzl_main_view_task_model_list_item_view, null);
        inflater = LayoutInflater.from(this);
        moredata = (RelativeLayout) inflater.inflate(R.layout.pay_vip_up_moredata, null);
        progressBarView = (View) moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The footer progress bar's background is expected to be an AnimationDrawable; the cast
        // fails otherwise.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();

        v_more = View.inflate(this, R.layout.tv_more, null);
        lay_add = View.inflate(this, R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
        // After these two calls the list has two footers. setTip relies on this count, removing
        // v_more when more pages exist and re-adding it only while fewer than two footers remain.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        // The adapter receives groupRepayList itself, not a copy made here, so later in-place
        // changes by getGroupdate are what it displays.
        adapter = new MyRepaymentAdapter(MyBackMoneyActivity.this, groupRepayList);
        listview.setAdapter(adapter);
        listview.setDividerHeight(10);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的回款");

        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rg_title.setVisibility(View.VISIBLE);
        rb_placed = (RadioButton) findViewById(R.id.rb_placed);
        rb_used = (RadioButton) findViewById(R.id.rb_used);
        rb_redeemed = (RadioButton) findViewById(R.id.rb_redeemed);
        rb_expired = (RadioButton) findViewById(R.id.rb_expired);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        MyGifView head_gif = (MyGifView) findViewById(R.id.head_gif);
        head_gif.setMovieResource(R.drawable.refresh);
        foot_gif = (MyGifView) findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Called before the request is issued, the same order used in setInstanceByIndex.
                pullToRefreshLayout.loadmoreFR();

                // Same branch logic as onRefresh below, but with no progress dialog. Page is reset
                // to 1, so the handler clears repayment_list_xin once results arrive.
                if (check == AVAILABLE_COUPON || check == R.id.rb_wait) {
                    // 设置筛选状态
                    status = "UNDUE";  //我的代还款
                    page = 1;
                    getPaymentQuery(status, false, "/" + page + "/" + pageSize);
                } else if (check == PLACED_COUPON || check == R.id.rb_already) {
                    status = "REPAYED";     //我的已还款
                    page = 1;
                    getPaymentQueryNew(status, false, "/" + page + "/" + 6);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (check == AVAILABLE_COUPON || check == R.id.rb_wait) {
                    // 设置筛选状态
                    status = "UNDUE";  //我的代还款
                    // page advances before the request and is not rolled back on failure or an
                    // empty reply. The next pull therefore asks for the following page number.
                    page++;
                    getPaymentQuery(status, false, "/" + page + "/" + pageSize);
                } else if (check == PLACED_COUPON || check == R.id.rb_already) {
                    foot_gif.setVisibility(View.VISIBLE);
                    status = "REPAYED";     //我的已还款
                    page++;
                    getPaymentQueryNew(status, false, "/" + page + "/" + 6);
                }

            }
        });
        // listview的子项的点击事件。
        listview.setOnItemClickListener(new UpLoadPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int group, int childPosition, long id) {
                // group and childPosition index groupRepayList, so the positions must match the
                // grouped list the adapter currently shows.
                WaitRepayment wait = groupRepayList.get(group).getList().get(childPosition);
                Intent intent = new Intent(MyBackMoneyActivity.this, MyBackMoneyDetailActivity.class);
                Bundle bundle = new Bundle();
                // status is whichever tab was requested last, so the detail screen receives the
                // state of the list being viewed.
                bundle.putString("status", status);
                bundle.putString("times", wait.getRepayDate());
                intent.putExtras(bundle);
                startActivity(intent); // 此处不想要result。
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // This path always shows a progress dialog and passes isShowDialog true, so the response
        // or error handler closes it.
        showProgress("正在获取信息");
        if (check == AVAILABLE_COUPON || check == R.id.rb_wait) {
            // 设置筛选状态
            status = "UNDUE";  //我的代还款
            page = 1;
            getPaymentQuery(status, true, "/" + page + "/" + pageSize);
        } else if (check == PLACED_COUPON || check == R.id.rb_already) {
            status = "REPAYED";     //我的已还款
            page = 1;
            getPaymentQueryNew(status, true, "/" + page + "/" + 6);
        }
    }

    @Override
    public void onLoadMore() {
        // Mirrors the layout's onLoadMore but passes isShowDialog true, so the handlers cancel a
        // progress dialog even though this method did not open one.
        if (check == AVAILABLE_COUPON || check == R.id.rb_wait) {
            // 设置筛选状态
            status = "UNDUE";  //我的代还款
            page++;
            getPaymentQuery(status, true, "/" + page + "/" + pageSize);
        } else if (check == PLACED_COUPON || check == R.id.rb_already) {
            status = "REPAYED";     //我的已还款
            page++;
            getPaymentQueryNew(status, true, "/" + page + "/" + 6);
        }


    }

    /**
     * 筛选待(已)还款标的
     *
     * @param status       -还款标的状态
     * @param isShowDialog -是否显示滚动框
     * @param currentPage  -页码与每页条数
     */
    public void getPaymentQuery(String status, final boolean isShowDialog, String currentPage) {
        // Sends the stored user id, the status and the "/page/size" suffix. The listeners set
        // below run when the response or error arrives.
        RepaymentRequest request = new RepaymentRequest(preferenceStorageService.getUserId(),
                status, currentPage, MyRepayResponse.class);
        // 成功监听
        request.setListener(new Response.Listener<MyRepayResponse>() {
            @Override
            public void onResponse(MyRepayResponse response) {
                // Closes the dialog only when the caller opened one; refresh and load-more from
                // the pull layout pass false.
                if (isShowDialog) {
                    cancelProgress();
                }

                // Both the refresh and the load-more indicators are finished whichever one started
                // the request.
                pullToRefreshLayout.refreshFinish(0);// 下拉刷新完成的布局。
                pullToRefreshLayout.loadmoreFinish(0);// 收到回复加载完成。


                if (response != null) {
                    if (response.isSuccess() && response.getData().getResults() != null
                            && !ObjectUtils.listIsNull(response.getData().getResults())) {
                        // Reads the page field when the response arrives, not when the request was
                        // made. A tab switch or pull before this reply changes which branch runs.
                        if (page == 1) {  // 第一页
                            repayment_list_xin.clear();// 即将重新加载List，在这里先进行清空数据。
                            repayment_list_xin.addAll(response.getData().getResults());
                            List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                            setAdapter(listGroup);
                            // A full page of 6 means more may exist, so status 1 keeps load-more
                            // open. For example, 4 results give status 0, which marks everything
                            // as loaded.
                            if (response.getData().getResults().size() < 6) {
                                setTip(false, "", 0);
                            } else setTip(false, "", 1);
                        } else {
                            // A short page after the first means the end has been reached. The
                            // items are still appended and regrouped before the footer switches to
                            // "all loaded".
                            if (response.getData().getResults().size() < 6) {  //不是第一页，responseList.size < 6 ，说明以后的全是0 ；
                                repayment_list_xin.addAll(response.getData().getResults());  //不是第一页
                                List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                                setAdapter(listGroup);
                                setTip(false, "", 0);
                            } else {
                                repayment_list_xin.addAll(response.getData().getResults());
                                List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                                setAdapter(listGroup);
                                setTip(false, "", 1);
                            }
                        }
                    } else {  //返回完全为空
                        // An empty or failed reply on a later page with data already shown only
                        // marks the end. On page 1, or with nothing loaded, the list is replaced
                        // by the "no data" tip.
                        if (page != 1 && !repayment_list_xin.isEmpty()) {
                            setTip(false, "", 0);
                        } else {
                            setTip(true, "暂无相关数据", 1);
                        }
                    }
                }
            }
        });

        // 错误监听
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (isShowDialog) {
                    cancelProgress();
                }
                pullToRefreshLayout.refreshFinish(0);
                pullToRefreshLayout.loadmoreFinish(0);
                // Status 2 shows the error image and the fixed error text and hides the list,
                // whatever was loaded before.
                setTip(true, getString(R.string.tip_wlan), 2);
            }
        });
        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * 筛选待(已)还款标的
     *
     * @param status       -还款标的状态
     * @param isShowDialog -是否显示滚动框
     * @param currentPage  -页码与每页条数
     */
    public void getPaymentQueryNew(String status, final boolean isShowDialog, String currentPage) {
        // Same flow as getPaymentQuery but built with RepaymentRequestnew. The tab branches send
        // REPAYED queries here.
        RepaymentRequestnew request = new RepaymentRequestnew(preferenceStorageService.getUserId(),
                status, currentPage, MyRepayResponse.class);
        // 成功监听
        request.setListener(new Response.Listener<MyRepayResponse>() {
            @Override
            public void onResponse(MyRepayResponse response) {
                if (isShowDialog) {
                    cancelProgress();
                }

                pullToRefreshLayout.refreshFinish(0);// 下拉刷新完成的布局。
                pullToRefreshLayout.loadmoreFinish(0);// 收到回复加载完成。


                if (response != null) {
                    if (response.isSuccess() && response.getData().getResults() != null
                            && !ObjectUtils.listIsNull(response.getData().getResults())) {
                        if (page == 1) {  // 第一页
                            repayment_list_xin.clear();// 即将重新加载List，在这里先进行清空数据。
                            repayment_list_xin.addAll(response.getData().getResults());
                            List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                            setAdapter(listGroup);
                            if (response.getData().getResults().size() < 6) {
                                setTip(false, "", 0);
                            } else setTip(false, "", 1);
                        } else {
                            if (response.getData().getResults().size() < 6) {  //不是第一页，responseList.size < 6 ，说明以后的全是0 ；
                                repayment_list_xin.addAll(response.getData().getResults());  //不是第一页
                                List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                                setAdapter(listGroup);
                                setTip(false, "", 0);
                            } else {
                                repayment_list_xin.addAll(response.getData().getResults());
                                List<MyGroupRepay> listGroup = getGroupdate(repayment_list_xin);
                                setAdapter(listGroup);
                                setTip(false, "", 1);
                            }
                        }
                    } else {  //返回完全为空
                        if (page != 1 && !repayment_list_xin.isEmpty()) {
                            setTip(false, "", 0);
                        } else {
                            // Status 0 with isDisplay true shows the tip and hides the list
                            // without setting the image or text, so whatever setTip last put there
                            // stays visible.
                            setTip(true, "暂无相关数据", 0);
                        }
                    }
                }
            }
        });

        // 错误监听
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

    private void setAdapter(List<MyGroupRepay> listGroup) {
        // listGroup is the same groupRepayList the adapter was built with. The notify call makes
        // the list redraw from the rebuilt groups.
        adapter.setDate(listGroup);
        adapter.notifyDataSetChanged();
    }

    // 按年月创建分组的数据
    private List<MyGroupRepay> getGroupdate(List<WaitRepayment> repayment_list) {
        // Regrouping starts from scratch on each call, so repayment_list_xin must hold every
        // loaded item, not just the newest page.
        groupRepayList.clear();
        for (WaitRepayment repayment : repayment_list) {
            String time = repayment.getRepayDate();
            // 将获取的时间格式转化
            Calendar c = Calendar.getInstance();
            try {
                // Parses repayDate with the pattern "yyyy-MM-dd". If parsing fails, the catch
                // below skips the item, so it appears in no group.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
                long timeNew = c.getTimeInMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeNew);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based: a March repay date gives month 2, and that value
                // is stored in the group.
                int month = calendar.get(Calendar.MONTH);
                // 遍历groupRepayList，进行判断
                for (int i = 0; i < groupRepayList.size(); i++) {
                    MyGroupRepay mrg = groupRepayList.get(i);
                    int GpYear = mrg.getYear();
                    int Gpmonth = mrg.getMonth();
                    // 如果发现了目标，则直接加到list中去，并且标识repayment为null
                    if (year == GpYear && month == Gpmonth) {
                        List<WaitRepayment> lArray = mrg.getList();
                        lArray.add(repayment);
                        // 只要将repayment = null了，就知道是已经放进去了。
                        repayment = null;
                    }
                }
                // 如果是第一次加入的数据，repayment就!= null
                if (repayment != null) {
                    // No group matched, so a new group is appended. Groups keep the order in which
                    // their first item appears in repayment_list_xin.
                    List<WaitRepayment> list = new ArrayList<WaitRepayment>();
                    list.add(repayment);
                    MyGroupRepay rg = new MyGroupRepay();
                    rg.setMonth(month);
                    rg.setYear(year);
                    rg.setList(list);
                    groupRepayList.add(rg);
                }
            } catch (ParseException e) {
                // The item is dropped with only a stack trace, and the loop goes on to the next
                // repayment.
                e.printStackTrace();
            }

        }
        // Returns the field itself. Callers hand it back to the adapter, which already holds the
        // same list.
        return groupRepayList;
    }

    /**
     * 提示内容设置
     *
     * @param isDisplay
     * @param mess
     * @param status
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        // isDisplay true swaps the list for the tip area. false shows the list and adjusts its
        // footers.
        if (isDisplay) {
            // Status 1 shows the no-data image with the given message; status 2 ignores mess and
            // shows the error image and a fixed text.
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
            // More data may follow: the footer text invites pulling up, and v_more is removed so
            // only lay_add remains.
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                listview.removeFooterView(v_more);
                listview.setVisibility(View.VISIBLE);
            } else if (0 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // The check keeps v_more from being added twice when several "all loaded" replies
                // come in a row.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                // Called on the refresh layout only in this "all loaded" branch.
                pullToRefreshLayout.loadmoreF();
            }

        }
    }


    @Override
    public void OnLoadingMore() {
        // Always calls getPaymentQuery with the last status, whichever tab is selected, and
        // without a progress dialog.
        page++;
        getPaymentQuery(status, false, "/" + page + "/" + pageSize);
    }

}
