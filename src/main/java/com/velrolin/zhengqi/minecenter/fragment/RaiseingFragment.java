/*
 * Shows the current user's investments with status "muji" as a paged list grouped by year and
 * month. onCreate inflates two footer views and requests page 0. onCreateView wires the list, the
 * adapter and the pull-to-refresh layout: refresh resets currentPage to 0 and load-more increments
 * it, and both then call getMineData. A successful response replaces raiseingList on page 0 or
 * appends to it on later pages. getGroupdate then regroups raiseingList into the shared
 * groupInvestsList, and setTip switches between the list, the footers and the tip panel, while a
 * failed request steps currentPage back so the same page is asked for again.
 */
package com.velrolin.zhengqi.minecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyInvestsAdapter;
import com.velrolin.zhengqi.entity.InvestDate;
import com.velrolin.zhengqi.entity.MyGroupInvest;
import com.velrolin.zhengqi.event.request.InivitOneRequest;
import com.velrolin.zhengqi.event.response.MyInvestResponse;
import com.velrolin.zhengqi.fragment.BaseFragment;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyInvestsDetailActivity;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RaiseingFragment extends BaseFragment implements
        SwipeRefreshAndLoadLayout.OnRefreshListener {

    /**
     * Host activity, cast in onCreate; it supplies the progress dialog, string resources and the
     * HTTP client that getMineData uses.
     */
    private MineMoneyActivity activity;
    /**
     * Items requested per page; a page that returns fewer items than this is treated as the last
     * one.
     */
    private final int pageSize = 6;
    /**
     * Zero-based page index sent in the request path; reset to 0 on refresh, incremented before a
     * load-more, and decremented again if that load fails.
     */
    private int currentPage = 0;
    /**
     * Flat list of every item loaded so far across pages; it is regrouped from scratch after each
     * successful page.
     */
    List<InvestDate> raiseingList = new ArrayList<>();
    /**
     * Month groups built by getGroupdate; this same list object is given to the adapter in
     * onCreateView and is cleared and refilled in place on every regroup.
     */
    public List<MyGroupInvest> groupInvestsList=new ArrayList<>();
    private MyGifView foot_gif;
    /**
     * Footer carrying the "all loaded" text; inflated in onCreate so that it already exists when
     * onCreateView adds it to the list.
     */
    private View v_more;
    private MyInvestsAdapter adapter;
    View view;
    private TextView tv_more;
    private TextView tv_layadd;
    private ImageView tip_draw;
    private TextView tip;
    private LinearLayout lin_tip;
    /**
     * Second footer, holding the pull-up hint text tv_layadd.
     */
    private View lay_add;
    private PullToRefreshLayout pullToRefreshLayout;
    UpLoadPinnedHeaderListView listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interest, container, false);
        listview = (UpLoadPinnedHeaderListView) view.findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        listview.setDividerHeight(10);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        // The adapter is built on groupInvestsList itself, so the in-place changes that
        // getGroupdate makes reach it even before setDate is called.
        adapter = new MyInvestsAdapter(getActivity(),groupInvestsList );
        // v_more and lay_add come from onCreate, which runs before onCreateView; both footers are
        // added before setAdapter.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);
        MyGifView head_gif = (MyGifView) view.findViewById(R.id.head_gif);
        //设置顶部刷新gif图
        head_gif.setMovieResource(R.drawable.refresh);

        //设置底部加载gif图
        foot_gif= (MyGifView) view.findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);

        pullToRefreshLayout= (PullToRefreshLayout) view.findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        //刷新动作监听
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                //下拉刷新动作
                currentPage = 0;
                getMineData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载动作
                currentPage++;
                getMineData(true);
            }
        });

        listview.setOnItemClickListener(new UpLoadPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int group, int positon, long id) {
                // group indexes groupInvestsList and positon indexes that group's item list,
                // matching the grouping that getGroupdate built.
                InvestDate lvData = groupInvestsList.get(group).getList().get(positon);
                Intent intent = new Intent(getActivity(), MyInvestsDetailActivity.class);
                Bundle b=new Bundle();
                // The detail screen receives the item's invest date string and the same "muji"
                // status that the list request uses.
                b.putString("times", lvData.getInvestDate());
                b.putString("status","muji");
                intent.putExtras(b);
                startActivity(intent);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int group, long id) {

            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MineMoneyActivity; any other host throws
        // ClassCastException here.
        activity = (MineMoneyActivity) getActivity();
        activity.showProgress("正在获取信息");
        // The first page is requested here, before onCreateView runs; the progress dialog shown
        // above is closed by either the response listener or the error listener.
        getMineData(true);
        v_more = View.inflate(getActivity(), R.layout.tv_more, null);
        lay_add = View.inflate(getActivity(), R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取相关项目信息
     */
    private void getMineData(final boolean isShowDialog) {
        String userId = BaseActivity.preferenceStorageService.getUserId();

        // The path suffix is "/page/size"; for example, page 2 with pageSize 6 gives "/2/6".
        final InivitOneRequest request = new InivitOneRequest( userId,"muji","/" + currentPage + "/"
                + pageSize,
                MyInvestResponse.class);

        request.setListener(new GlobalListener<MyInvestResponse>(getContext()) {
            @Override
            public void onResponse(MyInvestResponse response) {
                super.onResponse(response);
                // The dialog is closed only when the caller asked for it; every call in this class
                // passes true.
                if (isShowDialog) {
                    activity.cancelProgress();
                }

                //本地操作不需要刷新状态，直接结束刷新
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);

                if (response != null) {
                    //获取数据成功了
                    if (response.isSuccess() && null != response.getData().getResults() && !ObjectUtils.listIsNull(response.getData().getResults())) {
                        if (currentPage == 0) {
                            //数据初始化
                            raiseingList.clear();
                            //新数据
                            raiseingList.addAll(response.getData().getResults());
                            List<MyGroupInvest> listGroup = getGroupdate(raiseingList);
                            setAdapter(listGroup);

                            // Example: page 0 returns 4 items, fewer than pageSize 6, so status 0
                            // marks the list fully loaded; 6 items give status 1, and load-more
                            // stays available.
                            if (response.getData().getResults().size() < pageSize) {
                                //已经全部加载完了
                                setTip(false, "", 0);

                            } else {

                                setTip(false, "", 1);
                            }


                        } else {
                            //不是刷新才执行的动作
                            //全部加载完了
                            if (response.getData().getResults().size() < pageSize) {

                                // Later pages are appended and the whole list is regrouped, so a
                                // month whose items are split across two pages ends up in one
                                // group.
                                raiseingList.addAll(response.getData().getResults());
                                List<MyGroupInvest> listGroup = getGroupdate(raiseingList);
                                setAdapter(listGroup);
                                setTip(false, "", 0);

                            } else {
                                //添加list数据
                                raiseingList.addAll(response.getData().getResults());
                                List<MyGroupInvest> listGroup = getGroupdate(raiseingList);
                                setAdapter(listGroup);
                                setTip(false, "", 1);
                            }
                        }
                    } else {
                        //未能获取到相关总数目数据
                        if (currentPage == 0 || raiseingList.isEmpty()) {
                            setTip(true, "暂无相关数据", 1);
                        } else {
                            setTip(false, "", 0);
                        }
                    }
                }
            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                //cancelProgress
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                //本地操作不需要刷新状态，直接结束刷新
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                // Undoes the increment made before a load-more, so the next attempt asks for the
                // same page; page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                setWlanFalseMessage("网络连接异常，请稍后重试");
                // Status 2 hides the list and shows the request-error image and text.
                setTip(true, activity.getString(R.string.tip_wlan), 2);

            }
        });
        //向应用服务器发送请求
        activity.volleyHttpClient.doNetTask(2,
                request, false, isShowDialog);

    }
    /**
     * 单纯适配器调用接口
     */
    private void setAdapter(final List<MyGroupInvest> listGroup) {
        // setDate hands the grouped list to the adapter, and notifyDataSetChanged then redraws the
        // rows.
        adapter.setDate(listGroup);
        adapter.notifyDataSetChanged();

    }


    /**
     *   获取数据分组
     */
    private List<MyGroupInvest> getGroupdate(List<InvestDate> repayment_list ){
        // Clearing first rebuilds the groups wholly from repayment_list on each call; the list
        // returned is groupInvestsList itself, so callers and the adapter share one object.
        groupInvestsList.clear();
        for (InvestDate invest:repayment_list){
            String time=   invest.getInvestDate();
            Calendar c = Calendar.getInstance();
            try {
                // Dates are parsed as "yyyy-MM-dd" in the default locale and time zone; an item
                // whose date fails to parse is logged and left out of every group.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
                long timeNew = c.getTimeInMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeNew);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so an item dated in March is stored with month 2.
                int month = calendar.get(Calendar.MONTH);
                // Scans the existing groups; an item that matches a group's year and month is
                // appended there, and invest is set to null to mark it as placed.
                for (int i = 0; i < groupInvestsList.size(); i++) {
                    MyGroupInvest mrg = groupInvestsList.get(i);
                    int GpYear = mrg.getYear();
                    int Gpmonth = mrg.getMonth();
                    //如果本次时间与数据中的时间相同
                    if (year == GpYear && month == Gpmonth) {
                        List<InvestDate> lArray = mrg.getList();
                        lArray.add(invest);
                        invest = null;
                    }
                }
                // When no group matched, a new group starts with this item, so groups appear in
                // the order their first item appears in the input.
                if (invest != null) {
                    List<InvestDate> list = new ArrayList<>();
                    list.add(invest);
                    MyGroupInvest rg=new MyGroupInvest();
                    rg.setMonth(month);
                    rg.setYear(year);
                    rg.setList(list);
                    groupInvestsList.add(rg);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return groupInvestsList;
    }

    /**
     * 显示提示信息，提示 status =1 没有相关数据提示 status=2 请求错误的时候
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        // With isDisplay true, the tip panel replaces the list; with isDisplay false, the list is
        // shown, where status 1 means more pages may follow and status 0 means everything is
        // loaded.
        if (isDisplay) {
            //显示tip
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
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                // While more pages may follow, the "all loaded" footer is removed, leaving only
                // lay_add with the pull-up hint.
                listview.removeFooterView(v_more);
                listview.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // v_more is re-added only when fewer than two footers are attached, so repeated
                // calls do not add it twice.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }




    /**
     * The SwipeRefreshAndLoadLayout callbacks follow the same page rules as the pull-to-refresh
     * listener: reset to page 0 or advance one page, then request.
     */
    @Override
    public void onRefresh() {
        currentPage = 0;
        getMineData(true);
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        getMineData(true);
    }



}
