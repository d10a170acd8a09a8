/*
 * Shows four paged product lists (single loans, project sets, a plan list and credit transfers) on
 * one screen, switching between them with a radio group, with one pull-to-refresh layout and one
 * ListView per list. Each tab change resets that list's page counter to 1 and sends a Volley
 * request; the response callback replaces the cached rows on page 1 or appends them on later
 * pages, then calls the matching setTip variant to toggle the empty/error panel and the footers.
 * Loan rows also depend on a bonus rate summed by getJiaxi, which in turn starts the loan load,
 * and on a server clock offset that a one-second Timer feeds back into each loan through mHandler.
 * A category popup, a term sort toggle and a REFRESH_ACTION broadcast all reload loans through
 * getProduct, and onDestroy stops the timer and unregisters the receiver.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.core.utils.Data.DateUtil;
import com.android.core.utils.Data.DealDate;
import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.LoansPageRequest;
import com.velrolin.event.response.LoanPageResponse;
import com.velrolin.model.Loan;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.adapter.LcPlanAdapter;
import com.velrolin.zhengqi.adapter.LoanAdapter;
import com.velrolin.zhengqi.adapter.XiangmujAdapter;
import com.velrolin.zhengqi.adapter.ZhaizhuanAdapter;
import com.velrolin.zhengqi.event.request.JiaxiRequest;
import com.velrolin.zhengqi.event.request.MianmessRequest;
import com.velrolin.zhengqi.event.request.XiangmuPageRequest;
import com.velrolin.zhengqi.event.request.ZhaizhuanPageRequest;
import com.velrolin.zhengqi.event.response.BiaoNumResponse;
import com.velrolin.zhengqi.event.response.JiaxiResponse;
import com.velrolin.zhengqi.event.response.XiangmujResponse;
import com.velrolin.zhengqi.model.CatgoryModel;
import com.velrolin.zhengqi.model.MebemShip;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 列表板块
 */
@TargetApi(11)
public class ProductListFragment extends Fragment {
    /**
     * Key under which newInstance stores the position in the fragment's arguments Bundle.
     */
    private static final String ARG_POSITION = "position";
    public static final String PRODUCT_LETOUBAO = "LTB";
    public static final String PRODUCT_LEXIANGYING = "LXY";
    public static final String PRODUCT_QT = "QT";
    /**
     * Action string matched by RefreshReceiver; a broadcast carrying it reloads the first page of
     * loans and project sets through onRefresh.
     */
    public static final String REFRESH_ACTION = "INTENT.ACTION.REFRESH";//底层交易服务返回的数据之后刷新列表的广播通知

    private int position;                           //Fragment标识
    private View view;                              //该Fragment页面
    private MainActivity activity;                  //主页面控制器
    private PullToRefreshLayout swipeRefreshLayout; //标的页面下拉刷新控制器
    private PullToRefreshLayout swipeRefreshLayoutxmj; //项目集页面下拉刷新控制器
    private PullToRefreshLayout swipeRefreshLayoutlc; //理财计划页面下拉刷新控制器
    private PullToRefreshLayout swipeRefreshLayoutfour;//债转页面下拉刷新控制器
    private ListView listview;                      //标的页面的列表对象
    private ListView listviewXmj;                   //项目集页面的列表对象
    private ListView listviewLc;                    //理财版块页面的列表对象
    private ListView listviewZh;                    //债转股页面的列表对象
    /**
     * The four page counters are 1-based: tab switches and pull-down reset them to 1, load-more
     * increments them, and the response handlers compare them with 1 to choose between replacing
     * and appending rows.
     */
    private int currentPageSb = 1;                  //标的页数
    private int currentPageXmj = 1;                 //项目集页数
    private int currentPageLc = 1;                  //理财计划页数
    private int currentPageZh = 1;                  //债转股页数
    /**
     * Backing list for LoanAdapter; the request callback fills it and mHandler rewrites each
     * entry's server date every second, so both paths work on the same objects.
     */
    private List<Loan> productDates = new ArrayList<>(); //标的数据缓存集合
    private List<XiangmuModel> XmjDates = new ArrayList<>(); //项目集数据缓存集合
    private List<XiangmuModel> XmjDatesNew = new ArrayList<>(); //项目集返回数据集合
    private List<XiangmuModel> LcplanDates = new ArrayList<>(); //理财计划数据缓存集合
    private List<XiangmuModel> ZhaizDates = new ArrayList<>(); //债转股数据缓存集合

    private List<XiangmuModel> ZhaizDatesNew = new ArrayList<>(); //债转股数据缓存集合

    private List<XiangmuModel> LcplanDatesNew = new ArrayList<>(); //理财计划数据缓存集合

    /**
     * Category entries in server order, preceded by a '全部' entry whose key is empty; a tap at grid
     * position n in the popup reads entry n of this list.
     */
    public List<CatgoryModel> listcat = new ArrayList<>(); //标的类别数据集合
    /**
     * Category key of the last getProduct call; the empty string means every category and makes
     * getProduct drop XSB loans from the result.
     */
    private String type = "";                       //标的类别唯一标识

    private ImageView qixianimageone;               //期限排序图标
    private ImageView qixianimagetwo;               //期限排序图标
    private RelativeLayout morenrel;                //默认图片布局
    private RelativeLayout qixianrel;               //期限图片布局
    private RelativeLayout imageline1;              //滚动条1
    private RelativeLayout imageline2;              //滚动条2
    private ImageView proimageopen;                 //展开图标
    private ImageView proimageclose;                //下拉图标

    /**
     * Rows for the popup GridView's SimpleAdapter, each a one-entry map under the key "text";
     * rebuilt from listcat by getShellData.
     */
    private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>(); //gridView类别数据集合
    /**
     * Rebuilt on each open by initmPopupWindowView and set to null after a touch on its content or
     * an item pick, so the productcat listener's null/isShowing check decides between opening and
     * closing.
     */
    private PopupWindow popupwindow;                //标的类别菜单弹框
    private final List<String> catalogs = new ArrayList<>(); //标的类别集合
    private LinearLayout lin_tabtext;               //标的类别导航栏
    private RelativeLayout productcat;              //标的类别控制布局
    private TextView shellButton;                   //标的类别按钮
    private RadioButton rb_placed;                  //单标汇
    private RadioButton rb_used;                    //项目集合
    private RadioButton rb_lechi;
    //-------------新手标-----------------
    private RelativeLayout rel_head;                //滑动头布局
    private View viewHead;                          //滑动头
    private ImageView logo_quan;                    //优选标标志
    private ImageView logo_xi;                      //新手标标志
    private ImageView iv_xin;                      //新手标标志
    private TextView rateJia;                       //额外加息显示
    private TextView jiahao;                        //加号
    private TextView bfh;                           //百分号
    private TextView tvTitle;                       //标题
    private TextView main_shouyi;                   //年化收益
    private TextView mian_method;                   //还款方式
    private TextView mian_time;                     //期限
    private Button buttonInitvit;                   //立即投资按钮
    //-----------------end-------------------
    private final int pageSize = 10; //page 每页产品个数）
    private int page = 1;   //当前页

    //加载时的提示
    private View v_more, lay_add;
    private TextView tv_layadd;  //加载提示
    private TextView tv_more; //加载更多

    /**
     * Tab code set by setInstanceByIndex: SB, XMJ, LC or ZZ.
     */
    private String status = "SB";
    String interest_rates = "";
    private int checkId = 10;
    private TextView tip;
    private LinearLayout lin_tip;
    private ImageView tip_draw;//提示图片
    private RadioGroup rg_title;       //头部标题栏
    /**
     * Loan id handed to ProductDetailActivity by the invest button; starts empty.
     */
    private String id_B = "";
    /**
     * Created with the fragment, scheduled once in findView and cancelled in onDestroy.
     */
    private Timer timer = new Timer();

    //刷新广播接收器
    public RefreshReceiver refreshReceiver;
    private LinearLayout linearLayout;
    String proStyle = "";
    private boolean ispaixun = false;
    /**
     * Term sort direction: false means the next tap on qixianrel sorts ascending, true means
     * descending; the default-order and category buttons set it back to false.
     */
    private boolean issheng = false;
    /**
     * Sum, in percent, of the INNER_EMP rate additions from the last successful getJiaxi response.
     */
    double empadd = 0;
    /**
     * Bonus rate handed to LoanAdapter and XiangmujAdapter along with each data set; set to 0 when
     * the rate call fails or returns null.
     */
    double jiaxiAll = 0;

    public static ProductListFragment newInstance(int position) {
        // Arguments set through a Bundle are kept by the framework when it re-creates the
        // fragment, which constructor parameters would not be.
        ProductListFragment f = new ProductListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container itself.
        view = inflater.inflate(R.layout.fragment_two, container, false);
        // The host must be MainActivity, otherwise this cast throws; its volleyHttpClient and
        // progress methods are used by every request below.
        activity = (MainActivity) getActivity();
        // findView has to run first: it assigns rg_title, the lists, the footers and the adapters
        // that initialRadioGroup and all request callbacks use.
        findView(view);
        initialRadioGroup();
        // getJiaxi starts the first loan page once the rate call succeeds or fails, so no separate
        // getProduct call is made here.
        getJiaxi();
        getnum();//获取标的三个类型的数量
        getCatgory();
        // Analytics page start for the first display; onHiddenChanged pairs later starts and ends
        // when the fragment is shown or hidden.
        MobclickAgent.onPageStart(getClass().getName());
        // Registered here and unregistered in onDestroy, so broadcasts can trigger reloads for as
        // long as the fragment lives.
        registerDynamicBroadcast();
        return view;
    }

    /**
     * 获取标的三个类型的数量
     */
    private void getnum() {
        Log.i("ProductListFragment", "getnum==");
        String url = GlobalPhone.yuming + ".com/api/v2/loans/openCount";
        // The response class makes the request parse into BiaoNumResponse, whose three counts
        // label the three tab buttons.
        ApiRequest request = new ApiRequest(url, BiaoNumResponse.class, true);
        request.setListener(new Response.Listener<BiaoNumResponse>() {
            @Override
            public void onResponse(BiaoNumResponse response) {
                if (response != null) {
                    int loanCount = response.getLoanCount();
                    int packageCount = response.getPackageCount();
                    int creditAssignCount = response.getCreditAssignCount();
                    // Each count is appended in brackets to the tab label, e.g. loanCount 12 gives
                    // "单标汇(12)".
                    rb_placed.setText("单标汇(" + loanCount + ")");
                    rb_used.setText("项目集合(" + packageCount + ")");
                    rb_lechi.setText("债转专区(" + creditAssignCount + ")");
                } else {
                    // A null response shows the same toast as a network error, and the labels keep
                    // their previous text.
                    Toast.makeText(getActivity(), "获取标的可投数量出错", Toast.LENGTH_SHORT).show();
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "获取标的可投数量出错", Toast.LENGTH_SHORT).show();
            }
        });
        activity.volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * 获取加息
     */
    public void getJiaxi() {
        Log.i("JIAXI", "getJiaxi==");
        // Rate additions are requested for the user id kept in the shared preference service.
        JiaxiRequest request = new JiaxiRequest(BaseActivity.preferenceStorageService.getUserId(), JiaxiResponse.class);
        request.setListener(new Response.Listener<JiaxiResponse>() {
            @Override
            public void onResponse(JiaxiResponse response) {
                // The first loan page is requested here and in the error listener, so the list
                // loads whether or not the rate call succeeds; it asks for whatever page
                // currentPageSb holds.
                getProduct("", true, currentPageSb, false, false);
                if (response != null) {
                    List<MebemShip> listmem = new ArrayList<>();
                    List<MebemShip> listMeb = response.getData();
                    // Reset before summing so repeated calls do not accumulate; only INNER_EMP
                    // memberships count.
                    empadd = 0;
                    for (MebemShip listM : listMeb) {
                        String MembershipType = listM.getMembershipType();
                        if ("INNER_EMP".equals(MembershipType)) {
                            // Additions are fractions scaled to percent: entries of 0.01 and 0.005
                            // give 1.0 + 0.5 = 1.5.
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
                // Without a rate response the bonus is treated as zero and the loans are still
                // loaded.
                jiaxiAll = 0;
                getProduct("", true, currentPageSb, false, false);
            }
        });
        activity.volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * 获取标的分类
     */
    private void getCatgory() {
        String url = GlobalPhone.yuming + ".com/api/v2/loan/getAllLoanProduct";
        // No response class is given, so the body reaches the listener as a raw String that is
        // parsed by hand below.
        ApiRequest request = new ApiRequest(url, null, true);
        request.setListener(new GlobalListener<String>(activity) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    // Both lists are cleared first so that calling getCatgory again, as the
                    // single-loan tab does on every visit, does not duplicate entries.
                    catalogs.clear();
                    listcat.clear();
                    Map<String, Object> map = new HashMap<String, Object>();
                    List<Map<String, Object>> dataArray = new ArrayList<>();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic Map type for Gson; the
                    // "data" element is read as a list of maps with "name" and "productKey"
                    // strings.
                    map = gson.fromJson(response.toString(), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    List<Map<String, Object>> mapdata = (List<Map<String, Object>>) map.get("data");
                    // The leading '全部' entry has an empty key, so picking it calls getProduct with
                    // "" and shows all categories except XSB loans.
                    CatgoryModel cmq = new CatgoryModel();
                    cmq.setCatgoryName("全部");
                    cmq.setCatgoryJP("");
                    listcat.add(cmq);
                    catalogs.add("全部");
                    for (int i = 0; i < mapdata.size(); i++) {
                        Map<String, Object> mapData = mapdata.get(i);
                        String catName = (String) mapData.get("name");
                        String catJp = (String) mapData.get("productKey");

                        CatgoryModel cm = new CatgoryModel();
                        cm.setCatgoryName(catName);
                        cm.setCatgoryJP(catJp);
                        listcat.add(cm);
                        catalogs.add(catName);
                        // Rebuilds data_list from listcat; after the last iteration the grid rows
                        // mirror listcat one for one.
                        getShellData();
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.i("SUCCESS", "error");
                // getCatgory shows no dialog itself; this closes any progress dialog left open by
                // a concurrent loan request before the error toast.
                activity.cancelProgress();
                activity.showSystemToast("获取协议失败，请重试");
            }
        });
        activity.volleyHttpClient.doNetTask(5, request, false, false);
    }

    private void initialRadioGroup() {
        rg_title
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the view id of the newly checked RadioButton.
                        setInstanceByIndex(checkedId);
                    }
                });
    }

    /*
    根据不同标题切换显示内容
     */
    private void setInstanceByIndex(int checkedId) {
        // Accepts either a tab index 0 to 3 or the matching radio button id. Each branch
        // underlines its tab, shows one pull layout and list and hides the other three, resets
        // that tab's page to 1, reloads it with the progress dialog and rebinds the adapter.
        if (checkedId == 0 || checkedId == R.id.rb_placed) {
            lin_tabtext.setVisibility(View.VISIBLE);
            status = "SB";
            Log.i("222", "333");
            shellButton.setVisibility(View.INVISIBLE);
            imageline1.setVisibility(View.VISIBLE);
            imageline2.setVisibility(View.INVISIBLE);
            imageline3.setVisibility(View.INVISIBLE);
            imageline4.setVisibility(View.GONE);
            currentPageSb = 1;
            // The loan tab reloads every category from page 1 and refreshes the category list for
            // the popup.
            getProduct("", true, currentPageSb, false, false);
            getCatgory();
            swipeRefreshLayoutlc.setVisibility(View.GONE);
            swipeRefreshLayoutxmj.setVisibility(View.GONE);
            swipeRefreshLayoutfour.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            listviewXmj.setVisibility(View.GONE);
            listviewLc.setVisibility(View.GONE);
            listviewZh.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            // Footers are added only when the list has none, so returning to a tab does not stack
            // duplicates.
            if (listview.getFooterViewsCount() == 0) {
                Log.i("SDDDFFFF", "SSSSSSYYYYY");
                listview.addFooterView(v_more);
                listview.addFooterView(lay_add);
            }
            // setAdapter follows addFooterView because on older Android releases footers added
            // after an adapter is set are rejected.
            listview.setAdapter(adapter);
            listview.setDividerHeight(0);
            listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
            // The same call setTip makes when more pages remain, so the loan list accepts
            // load-more again after the switch.
            swipeRefreshLayout.loadmoreFR();
        } else if (checkedId == 1 || checkedId == R.id.rb_used) {
            lin_tabtext.setVisibility(View.GONE);
            status = "XMJ";
            Log.i("222", "444");
            shellButton.setVisibility(View.INVISIBLE);
            imageline2.setVisibility(View.VISIBLE);
            imageline1.setVisibility(View.INVISIBLE);
            imageline3.setVisibility(View.INVISIBLE);
            imageline4.setVisibility(View.GONE);
            currentPageXmj = 1;
            // The project-set tab shows the progress dialog on its first page, unlike its
            // pull-down and load-more actions.
            getXiangmuj(true, currentPageXmj);
            swipeRefreshLayoutfour.setVisibility(View.GONE);
            swipeRefreshLayoutxmj.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayoutlc.setVisibility(View.GONE);
            listviewXmj.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            listviewZh.setVisibility(View.GONE);
            listviewLc.setVisibility(View.GONE);
            if (listviewXmj.getFooterViewsCount() == 0) {
                Log.i("SDDDFFFF", "SSSSSSEEEEE");
                listviewXmj.addFooterView(v_more);
                listviewXmj.addFooterView(lay_add);
            }
            listviewXmj.setAdapter(adapterXj);
            listviewXmj.setDividerHeight(0);
            listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
            swipeRefreshLayoutxmj.loadmoreFR();
        } else if (checkedId == 2 || checkedId == R.id.rb_lechi) {
            lin_tabtext.setVisibility(View.GONE);
            status = "LC";
            shellButton.setVisibility(View.INVISIBLE);
            imageline4.setVisibility(View.GONE);
            imageline3.setVisibility(View.VISIBLE);
            imageline2.setVisibility(View.INVISIBLE);
            imageline1.setVisibility(View.INVISIBLE);
            currentPageLc = 1;
            // The plan tab loads through getZzPlan with currentPageLc and binds adapterZz;
            // getZzPlan's callback finishes whichever of the plan and transfer layouts is visible.
            getZzPlan(true, currentPageLc);
            swipeRefreshLayoutfour.setVisibility(View.GONE);
            swipeRefreshLayoutlc.setVisibility(View.VISIBLE);
            swipeRefreshLayoutxmj.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            listviewZh.setVisibility(View.GONE);
            listviewLc.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            listviewXmj.setVisibility(View.GONE);
            if (listviewLc.getFooterViewsCount() == 0) {
                listviewLc.addFooterView(v_more);
                listviewLc.addFooterView(lay_add);
            }
            listviewLc.setAdapter(adapterZz);
            listviewLc.setDividerHeight(0);
            listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
            swipeRefreshLayoutlc.loadmoreFR();
        } else if (checkedId == 3 || checkedId == R.id.rb_zhaizhuan) {
            lin_tabtext.setVisibility(View.GONE);
            status = "ZZ";
            shellButton.setVisibility(View.INVISIBLE);
            imageline4.setVisibility(View.VISIBLE);
            imageline3.setVisibility(View.INVISIBLE);
            imageline2.setVisibility(View.INVISIBLE);
            imageline1.setVisibility(View.INVISIBLE);
            currentPageZh = 1;
            // The transfer tab uses the same request and adapter as the plan tab but its own page
            // counter and layout.
            getZzPlan(true, currentPageZh);
            swipeRefreshLayoutfour.setVisibility(View.VISIBLE);
            swipeRefreshLayoutxmj.setVisibility(View.GONE);
            swipeRefreshLayoutlc.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);
            listviewLc.setVisibility(View.GONE);
            listviewZh.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            listviewXmj.setVisibility(View.GONE);
            if (listviewZh.getFooterViewsCount() == 0) {
                listviewZh.addFooterView(v_more);
                listviewZh.addFooterView(lay_add);
            }
            listviewZh.setAdapter(adapterZz);
            listviewZh.setDividerHeight(0);
            listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
            swipeRefreshLayoutfour.loadmoreFR();
        }
    }

    /**
     * One adapter per list, built in findView; the plan and transfer tabs both bind adapterZz.
     */
    private XiangmujAdapter adapterXj;
    private LcPlanAdapter adapterLc;
    private ZhaizhuanAdapter adapterZz;
    /**
     * Underline bars for the third and fourth tabs; setInstanceByIndex shows the one for the
     * checked tab.
     */
    private RelativeLayout imageline3;
    private RelativeLayout imageline4;

    //标的适配器
    private LoanAdapter adapter;

    /**
     * Looks up every view, builds the adapters and footers, starts the one-second timer and
     * installs the click and pull listeners; activity must be set first because each adapter takes
     * activity.volleyHttpClient.
     */
    private void findView(View view) {
        MyGifView gifView1 = (MyGifView) view.findViewById(R.id.head_gif);
        // Each pull layout gets the refresh animation on its pull-down head and the loading
        // animation on its load-more foot.
        gifView1.setMovieResource(R.drawable.refresh);
        MyGifView gifView11 = (MyGifView) view.findViewById(R.id.foot_gif);
        gifView11.setMovieResource(R.drawable.loading2);

        MyGifView gifView2 = (MyGifView) view.findViewById(R.id.head_giftt);
        gifView2.setMovieResource(R.drawable.refresh);
        MyGifView gifView22 = (MyGifView) view.findViewById(R.id.foot_giftt);
        gifView22.setMovieResource(R.drawable.loading2);

        MyGifView gifView3 = (MyGifView) view.findViewById(R.id.head_giflc);
        gifView3.setMovieResource(R.drawable.refresh);
        MyGifView gifView33 = (MyGifView) view.findViewById(R.id.foot_giflc);
        gifView33.setMovieResource(R.drawable.loading2);

        MyGifView gifView4 = (MyGifView) view.findViewById(R.id.head_gifzh);
        gifView4.setMovieResource(R.drawable.refresh);
        MyGifView gifView44 = (MyGifView) view.findViewById(R.id.foot_gifzh);
        gifView44.setMovieResource(R.drawable.loading2);
        lin_tabtext = (LinearLayout) view.findViewById(R.id.lin_tabtext);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        linearLayout = (LinearLayout) view.findViewById(R.id.product_linearlayout);

        tip = (TextView) view.findViewById(R.id.tv_tip);
        // Tapping the empty/error panel retries the first page of every category with the progress
        // dialog.
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProduct("", true, 1, false, false);
            }
        });
        rg_title = (RadioGroup) view.findViewById(R.id.rg_title);
        rg_title.setVisibility(View.VISIBLE);
        qixianimageone = (ImageView) view.findViewById(R.id.qixianimageone);
        qixianimagetwo = (ImageView) view.findViewById(R.id.qixianimagetwo);
        morenrel = (RelativeLayout) view.findViewById(R.id.morenrel);
        qixianrel = (RelativeLayout) view.findViewById(R.id.qixianrel);
        imageline1 = (RelativeLayout) view.findViewById(R.id.imageline1);
        imageline2 = (RelativeLayout) view.findViewById(R.id.imageline2);
        imageline3 = (RelativeLayout) view.findViewById(R.id.imageline3);
        imageline4 = (RelativeLayout) view.findViewById(R.id.imageline4);
        productcat = (RelativeLayout) view.findViewById(R.id.productcat);

        rb_placed = (RadioButton) view.findViewById(R.id.rb_placed);
        rb_used = (RadioButton) view.findViewById(R.id.rb_used);
        rb_lechi = (RadioButton)view.findViewById(R.id.rb_lechi);
        //------------标的ID----------------
        listview = (ListView) view.findViewById(R.id.lv_product);
        listviewXmj = (ListView) view.findViewById(R.id.lv_xmj);
        listviewLc = (ListView) view.findViewById(R.id.lv_lc);
        listviewZh = (ListView) view.findViewById(R.id.lv_zh);
        listviewXmj.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        listviewLc.setVisibility(View.GONE);
        listviewZh.setVisibility(View.GONE);
        proimageopen = (ImageView) view.findViewById(R.id.proimageopen);
        proimageclose = (ImageView) view.findViewById(R.id.proimageclose);
        shellButton = (TextView) view.findViewById(R.id.shellnew);
        shellButton.setVisibility(View.GONE);
        // Toggles the category popup; opening rebuilds it from data_list, and the sort direction
        // is reset to ascending-next.
        productcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issheng = false;
                if (popupwindow != null && popupwindow.isShowing()) {
                    proimageopen.setVisibility(View.VISIBLE);
                    proimageclose.setVisibility(View.GONE);
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    proimageopen.setVisibility(View.GONE);
                    proimageclose.setVisibility(View.VISIBLE);
                    popupwindow.showAsDropDown(rg_title, 0, 5);
                }
            }
        });
        qixianrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap sorts by term ascending and shows the up icon; the next tap sorts
                // descending, and so on, on the page currentPageSb holds.
                if (!issheng) {
                    qixianimageone.setVisibility(View.VISIBLE);
                    qixianimagetwo.setVisibility(View.GONE);
                    issheng = true;
                    getProduct("", true, currentPageSb, true, true);
                } else {
                    qixianimageone.setVisibility(View.GONE);
                    qixianimagetwo.setVisibility(View.VISIBLE);
                    issheng = false;
                    getProduct("", true, currentPageSb, true, false);
                }
            }
        });
        // Default order: getJiaxi refreshes the bonus rate and then reloads loans with sorting
        // off.
        morenrel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issheng = false;
                getJiaxi();
            }
        });
        adapter = new LoanAdapter(activity, activity.volleyHttpClient);
        adapterXj = new XiangmujAdapter(activity, BaseActivity.preferenceStorageService.getUserId(), activity.volleyHttpClient);
        adapterLc = new LcPlanAdapter(activity, BaseActivity.preferenceStorageService.getUserId(), activity.volleyHttpClient);
        adapterZz = new ZhaizhuanAdapter(activity, BaseActivity.preferenceStorageService.getUserId(), activity.volleyHttpClient);
        // Header view for the newbie loan; its child views are looked up once here and read by the
        // category picker.
        viewHead = View.inflate(activity, R.layout.view_head, null);

        logo_quan = (ImageView) viewHead.findViewById(R.id.logo_quan);
        iv_xin = (ImageView) viewHead.findViewById(R.id.xinLogo);//新手图标
        logo_xi = (ImageView) viewHead.findViewById(R.id.logo_xi);
        rateJia = (TextView) viewHead.findViewById(R.id.tv_product_percent_jia);
        jiahao = (TextView) viewHead.findViewById(R.id.jiahao);
        bfh = (TextView) viewHead.findViewById(R.id.baifenha);
        tvTitle = (TextView) viewHead.findViewById(R.id.main_title);
        main_shouyi = (TextView) viewHead.findViewById(R.id.main_shouyi);
        mian_method = (TextView) viewHead.findViewById(R.id.mian_method);
        mian_time = (TextView) viewHead.findViewById(R.id.mian_time);
        buttonInitvit = (Button) viewHead.findViewById(R.id.btn_initvit);
        rel_head = (RelativeLayout) viewHead.findViewById(R.id.headviewR);

        // 尾部
        v_more = View.inflate(getActivity(), R.layout.tv_more, null);
        lay_add = View.inflate(getActivity(), R.layout.lay_add, null);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        // Footers are added before setAdapter for the same platform rule as in setInstanceByIndex.
        if (listview.getFooterViewsCount() == 0) {
            listview.addFooterView(v_more);
            listview.addFooterView(lay_add);
        }
        listview.setAdapter(adapter);
        listview.setDividerHeight(0);
        listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
        // The task runs on the Timer's own thread, which must not touch views, so it only posts
        // message 1 to mHandler.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        };
        // First run after 1000 ms, then every 1000 ms until onDestroy cancels the timer.
        timer.schedule(timerTask, 1000, 1000);//每过一秒执行
        listview.setDividerHeight(0);
        listviewZh.setDivider(new ColorDrawable(0xffeeeeee));
//跳转标的详情
        buttonInitvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for id_B, the loan shown in the header.
                ProductDetailActivity.startAc(getActivity(), id_B);
            }
        });

        //下拉刷新
        swipeRefreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.swipe_containerone);

        swipeRefreshLayoutxmj = (PullToRefreshLayout) view
                .findViewById(R.id.swipe_containertwo);

        swipeRefreshLayoutlc = (PullToRefreshLayout) view
                .findViewById(R.id.swipe_containerthree);

        swipeRefreshLayoutfour = (PullToRefreshLayout) view
                .findViewById(R.id.swipe_containerfour);

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayoutlc.setVisibility(View.GONE);
        swipeRefreshLayoutxmj.setVisibility(View.GONE);
        swipeRefreshLayoutfour.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(new MyListener());
        swipeRefreshLayoutxmj.setOnRefreshListener(new MyListener());
        swipeRefreshLayoutlc.setOnRefreshListener(new MyListener());
        swipeRefreshLayoutfour.setOnRefreshListener(new MyListener());
        // This listener replaces the MyListener set just above for the loan layout; the other
        // three layouts get the same treatment below.
        swipeRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The page is reset before getJiaxi because getJiaxi's callbacks request whatever
                // page currentPageSb holds.
                currentPageSb = 1;
                swipeRefreshLayout.loadmoreFR();
                getJiaxi();
            }

            //加载更多
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The next page of the category kept in type.
                currentPageSb++;
                // Clears the load-more hint while the next page is being fetched.
                tv_layadd.setText("");
                getProduct(type, true, currentPageSb, false, false);
            }
        });

        // Project-set pull actions run without the progress dialog; the callback decides between
        // replace and append from currentPageXmj.
        swipeRefreshLayoutxmj.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPageXmj = 1;
                swipeRefreshLayoutxmj.loadmoreFR();
                getXiangmuj(false, currentPageXmj);
            }

            //加载更多
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentPageXmj++;
                getXiangmuj(false, currentPageXmj);
            }
        });

        // Plan pull actions also go through getZzPlan, with the plan page counter and no progress
        // dialog.
        swipeRefreshLayoutlc.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPageLc = 1;
                swipeRefreshLayoutlc.loadmoreFR();
                getZzPlan(false, currentPageLc);
            }

            //加载更多
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentPageLc++;
                getZzPlan(false, currentPageLc);
            }
        });

        // Transfer pull actions pass true, so they show the progress dialog, unlike the other
        // three layouts.
        swipeRefreshLayoutfour.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                currentPageZh = 1;
                swipeRefreshLayoutfour.loadmoreFR();
                getZzPlan(true, currentPageZh);
            }

            //加载更多
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentPageZh++;
                getZzPlan(true, currentPageZh);
            }
        });
    }

    /**
     * 类似重写的OnResume，onPause
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide through a fragment transaction do not call onResume or onPause, so the
        // analytics page start and end are paired here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getName());
        } else {
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    //服务器时间与本地时间的差值
    private Long stepTimeNew;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                for (int i = 0; i < productDates.size(); i++) {
                    long l = productDates.get(i).getServerDate() - System.currentTimeMillis();
                    productDates.get(i).setServerDate(System.currentTimeMillis() + stepTimeNew);
                    adapter.setDatas(productDates, jiaxiAll);
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 2) {
                for (int i = 0; i < productDates.size(); i++) {
                    long l = productDates.get(i).getServerDate() - System.currentTimeMillis();
                    productDates.get(i).setServerDate(System.currentTimeMillis() + stepTimeNew);
                    adapter.setDatas(productDates, jiaxiAll);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 获取投资产品列表信息
     *
     * @param product       标的的类别
     * @param isShowDialog  是否显示ProgressDialog
     * @param pagesb        第几页
     * @param ispaixu       是否排序
     * @param isAcs         是否升序
     */
    private void getProduct(String product, boolean isShowDialog, int pagesb, boolean ispaixu, boolean isAcs) {
        // The key is kept in type so the broadcast-driven onRefresh and load-more keep the same
        // category; the page asked for is the current page.
        type = product;
        // The requested page becomes currentPageSb, which the response callback compares with 1.
        currentPageSb = pagesb;
        if (isShowDialog) {
            try {
                // showProgress may throw, e.g. while the activity is going away; the exception is
                // logged and the request is still sent.
                activity.showProgress("加载中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Request arguments: whether to sort by term, ascending or not, the page number and the
        // category key.
        LoansPageRequest request = new LoansPageRequest(ispaixu, isAcs, pagesb, product, LoanPageResponse.class);
        // The open-time window is the current local day, from 00:00:00 to 23:59:59, sent as epoch
        // milliseconds in string form.
        String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        String startDate = nowDate + " 00:00:00";
        String endDate = nowDate + " 23:59:59";
        Date date_start = DealDate.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss");
        Date date_end = DealDate.stringToDate(endDate, "yyyy-MM-dd HH:mm:ss");
        String long_start = String.valueOf(date_start.getTime());
        String long_end = String.valueOf(date_end.getTime());
        Map<String, Object> params = new HashMap<>();
        params.put("timeOpenFrom", long_start);
        params.put("timeOpenTo", long_end);
        params.put("newbeeInFront", "true");//新手标是否放在前面,true为放在前面
        request.addParams(params);
        request.setListener(new Response.Listener<LoanPageResponse>() {
            public void onResponse(LoanPageResponse response) {
                // Both the load-more and the refresh animation are finished, whichever one started
                // the request.
                swipeRefreshLayout.loadmoreFinish(0);
                swipeRefreshLayout.refreshFinish(0);
                // No results: on a later page with rows present the footer shows the end-of-data
                // text; on page 1 the rows are cleared and the no-data panel replaces the list.
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    if (currentPageSb != 1 && !productDates.isEmpty()) {
                        setTip(false, "", 0);
                    } else if (currentPageSb == 1 && !productDates.isEmpty()) {
                        productDates.clear();
                        setTip(true, "暂无相关数据", 1);
                    } else if (currentPageSb == 1 && productDates.isEmpty()) {
                        productDates.clear();
                        setTip(true, "暂无相关数据", 1);
                    }
                    activity.cancelProgress();
                    return;
                }
                // Whether to replace or append is decided by currentPageSb. Page 1 drops the old
                // rows and the old clock offset.
                if (currentPageSb == 1) {
                    productDates.clear();
                    stepTimeNew = null;
                }
                // Fewer than pageSize rows marks the last page; exactly pageSize keeps load-more
                // open.
                if (response.getResults().size() < pageSize) {
                    setTip(false, "", 0);
                } else {
                    setTip(false, "", 1);
                }
                // With no category key, loans whose product key is XSB are left out, so e.g. 10
                // rows with 2 XSB add 8 rows.
                if ("".equals(product)) {
                    List<Loan> listData = response.getResults();
                    for (int i = 0; i < listData.size(); i++) {
                        //剔除新手标数据
                        Loan loan_ = listData.get(i);
                        String proType = loan_.getLoanRequest().getProductKey();
                        if (!"XSB".equals(proType)) {
                            productDates.add(loan_);
                        }
                    }
                } else {
                    productDates.addAll(response.getResults());
                }
                // The list is told at once: loadmoreFinish has already asked for a layout pass.
                adapter.notifyDataSetChanged();
                if (!productDates.isEmpty()) {
                    // The offset is taken from the first row after each successful page.
                    stepTimeNew = productDates.get(0).getServerDate() - System.currentTimeMillis();
                }
                // An immediate tick applies the offset and pushes the list without waiting up to a
                // second for the Timer.
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
                setTip(false, "", 2);
                activity.cancelProgress();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Network failure: the error message is shown and the panel switches to the
                // request-error image and text.
                setWlanFalseMessage(getString(R.string.netlong));
                setTip(true, "", 2);
            }
        });
        activity.volleyHttpClient.doNetTask(1, request, false, false);
    }

    /**
     * 获取项目集
     */
    private void getXiangmuj(boolean isShowDialog, int pagexmj) {
        // Same day window and newbee flag as the loan request; the callback reads currentPageXmj,
        // which callers set before the call.
        if (isShowDialog) {
            activity.showProgress("");
        }
        XiangmuPageRequest request = new XiangmuPageRequest(pagexmj, XiangmujResponse.class);
        String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        String startDate = nowDate + " 00:00:00";
        String endDate = nowDate + " 23:59:59";
        Date date_start = DealDate.stringToDate(startDate, "yyyy-MM-dd HH:mm:ss");
        Date date_end = DealDate.stringToDate(endDate, "yyyy-MM-dd HH:mm:ss");
        String long_start = String.valueOf(date_start.getTime());
        String long_end = String.valueOf(date_end.getTime());
        Log.e("CHOOSEDATE", long_start + "  " + long_end);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timeOpenFrom", long_start);
        params.put("timeOpenTo", long_end);
        params.put("newbeeInFront", "true");//新手标是否放在前面,true为放在前面
        request.addParams(params);
        request.setListener(new Response.Listener<XiangmujResponse>() {
            public void onResponse(XiangmujResponse response) {
                // Only the visible project-set layout is told to stop its animations.
                if (swipeRefreshLayoutxmj.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayoutxmj.loadmoreFinish(0);
                    swipeRefreshLayoutxmj.refreshFinish(0);
                }
                // No results: on page 1 the cached rows are cleared and the no-data panel shown;
                // on a later page a "no more data" toast appears and the footer switches to its
                // end text.
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    if (currentPageXmj == 1 && !XmjDates.isEmpty()) {
                        XmjDates.clear();
                        adapterXj.setDatas(XmjDates, jiaxiAll);
                        adapterXj.notifyDataSetChanged();
                        setTipNew(true, "暂无相关数据", 1);
                    } else if (currentPageXmj == 1 && XmjDates.isEmpty()) {
                        setTipNew(true, "暂无相关数据", 1);
                    } else if (currentPageXmj != 1) {
                        setTipNew(false, "", 0);
                        Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    activity.cancelProgress();
                    return;
                }
                if (currentPageXmj == 1) {
                    XmjDates.clear();
                    XmjDatesNew.clear();
                }
                if (response.getResults().size() < pageSize) {
                    setTipNew(false, "", 0);
                } else {
                    setTipNew(false, "", 1);
                }
                // Rows are appended after the page-1 clear, so a page-1 reload replaces the list
                // and later pages extend it.
                XmjDates.addAll(response.getResults());

                adapterXj.setDatas(XmjDates, jiaxiAll);
                adapterXj.notifyDataSetChanged();
                setTipNew(false, "", 2);
                activity.cancelProgress();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage(getString(R.string.netlong));
                setTipNew(true, "", 2);
            }
        });
        activity.volleyHttpClient.doNetTask(1, request, false, false);
    }

    /**
     * 获取理财计划
     */
    private void getLcPlan(boolean isShowDialog, int pagexmj) {
        if (isShowDialog) {
            activity.showProgress("");
        }
        // Fixed endpoint with no page parameter; the whole list arrives in one response.
        String Url = GlobalPhone.yuming + ".com/api/v2/loanPackage/index?type=CLOSURE";
        MianmessRequest request = new MianmessRequest(Url, null, true);
        request.setListener(new GlobalListener<String>(activity) {
            @Override
            public void onResponse(String response) {
                if (swipeRefreshLayoutlc.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayoutlc.loadmoreFinish(0);
                    swipeRefreshLayoutlc.refreshFinish(0);
                }
                // An empty body on page 1 clears productDates and shows the no-data panel; on a
                // later page only a toast appears.
                if (response == null || "".equals(response)) {
                    if (currentPageLc == 1 && !LcplanDates.isEmpty()) {
                        productDates.clear();
                        setTipLc(true, "暂无相关数据", 1);
                    } else if (currentPageLc == 1 && LcplanDates.isEmpty()) {
                        productDates.clear();
                        setTipLc(true, "暂无相关数据", 1);
                    } else if (currentPageLc != 1) {
                        Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    activity.cancelProgress();
                    return;
                }

                if (currentPageLc == 1) {
                    LcplanDates.clear();
                    LcplanDatesNew.clear();
                }
                setTipLc(false, "", 0);
                Gson gson = new Gson();
                // The body is parsed as a JSON array of XiangmuModel, again through a TypeToken to
                // keep the list type.
                List<XiangmuModel> loanXmjs = gson.fromJson(response, new TypeToken<List<XiangmuModel>>() {
                }.getType());
                LcplanDates.addAll(loanXmjs);

                adapterLc.setDatas(LcplanDates);
                adapterLc.notifyDataSetChanged();
                setTipLc(false, "", 2);
                activity.cancelProgress();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage(getString(R.string.netlong));
                setTipLc(true, "", 2);
            }
        });
        activity.volleyHttpClient.doNetTask(5, request, false, false);
    }

    /**
     * 获取债转股
     */
    private void getZzPlan(boolean isShowDialog, int pagezz) {
        if (isShowDialog) {
            activity.showProgress("");
        }

        // The page is copied into a final local so the callback compares the page this request
        // asked for, not a counter changed by a later action.
        final int pageZz = pagezz;
        ZhaizhuanPageRequest request = new ZhaizhuanPageRequest(pagezz, XiangmujResponse.class);
        request.setListener(new Response.Listener<XiangmujResponse>() {

            public void onResponse(XiangmujResponse response) {
                // The plan and transfer tabs share this request, so the visible one of their two
                // layouts is told to stop its animations.
                if (swipeRefreshLayoutlc.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayoutlc.loadmoreFinish(0);
                    swipeRefreshLayoutlc.refreshFinish(0);
                }
                if (swipeRefreshLayoutfour.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayoutfour.loadmoreFinish(0);
                    swipeRefreshLayoutfour.refreshFinish(0);
                }
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    // No results: page 1 clears the rows and shows the no-data panel; a later page
                    // only shows a "no more data" toast.
                    if (pageZz == 1 && !ZhaizDates.isEmpty()) {
                        ZhaizDates.clear();
                        adapterZz.setDatas(ZhaizDates);
                        adapterZz.notifyDataSetChanged();
                        setTipZz(true, "暂无相关数据", 1);
                    } else if (pageZz == 1 && ZhaizDates.isEmpty()) {
                        setTipZz(true, "暂无相关数据", 1);
                    } else if (pageZz != 1) {
                        Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                    }
                    activity.cancelProgress();
                    return;
                }

                if (pageZz == 1) {
                    ZhaizDates.clear();
                    ZhaizDatesNew.clear();
                }
                if (response.getResults().size() < pageSize) {
                    setTipZz(false, "", 0);
                } else {
                    setTipZz(false, "", 1);
                }
                // Rows appended after the page-1 clear; both the plan and transfer tabs display
                // this same list through adapterZz.
                ZhaizDates.addAll(response.getResults());

                adapterZz.setDatas(ZhaizDates);
                adapterZz.notifyDataSetChanged();
                setTipZz(false, "", 2);
                activity.cancelProgress();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage(getString(R.string.netlong));
                setTipZz(true, "", 2);
            }
        });
        activity.volleyHttpClient.doNetTask(1, request, false, false);
    }

    /*
    设置注册逻辑错误状态显示的文字
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        // With isDisplay true the loan list is swapped for the tip panel: status 1 shows the
        // no-data image with mess, status 2 the error image with fixed text. With isDisplay false
        // the list stays: status 1 means more pages remain, status 0 means the last page was
        // loaded.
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
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // More pages remain, so the end-of-data footer is taken off while lay_add keeps
                // the load-more hint.
                listview.removeFooterView(v_more);
                swipeRefreshLayout.loadmoreFR();
                // Message 2 makes mHandler refresh the rows' server dates and push them to the
                // adapter.
                mHandler.sendEmptyMessage(2);
            } else if (status == 0) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Fewer than two footers means v_more was removed by an earlier status 1;
                // re-adding puts it back after lay_add.
                if (listview.getFooterViewsCount() < 2) {
                    Log.i("listviewLcdddd", "listviewLcerrrrw==" + listviewLc.getFooterViewsCount());
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                swipeRefreshLayout.loadmoreF();
            }
        }
    }

    /*
    设置注册项目集错误状态显示的文字
     */
    private void setTipNew(boolean isDisplay, String mess, int status) {
        // Same rules as setTip for the project-set list, except status 1 does not re-enable
        // load-more or trigger a handler refresh.
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listviewXmj.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                listviewXmj.setVisibility(View.VISIBLE);
                listviewXmj.removeFooterView(v_more);
            } else if (status == 0) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listviewXmj.setVisibility(View.VISIBLE);
                if (listviewXmj.getFooterViewsCount() < 2) {
                    Log.i("listviewLcdddd", "listviewLcwww==" + listviewLc.getFooterViewsCount());
                    listviewXmj.addFooterView(v_more);
                }
                tv_more.setText("数据加载完毕");
                swipeRefreshLayoutxmj.loadmoreF();
            }
        }
    }

    /*
    设置注册理财错误状态显示的文字
     */
    private void setTipLc(boolean isDisplay, String mess, int status) {
        // Same rules as setTip for the plan list; status 1 adds lay_add before taking v_more off.
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listviewLc.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                listviewLc.setVisibility(View.VISIBLE);
                listviewLc.addFooterView(lay_add);
                listviewLc.removeFooterView(v_more);
            } else if (status == 0) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listviewLc.setVisibility(View.VISIBLE);
                Log.i("listviewLcdddd", "listviewLcddd==" + listviewLc.getFooterViewsCount());
                if (listviewLc.getFooterViewsCount() < 2) {
                    Log.i("listviewLcdddd", "listviewLc==" + listviewLc.getFooterViewsCount());
                    listviewLc.addFooterView(v_more);
                }
                tv_more.setText("数据加载完毕");
                swipeRefreshLayoutlc.loadmoreF();
            }
        }
    }

    /*
    设置注册债转错误状态显示的文字
     */
    private void setTipZz(boolean isDisplay, String mess, int status) {
        // Transfer-list variant: status 1 adds lay_add only to a footer-less list and takes v_more
        // off both the transfer and plan lists, and status 0 re-adds v_more to the plan list and
        // finishes the plan layout.
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listviewZh.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                lin_tip.setVisibility(View.GONE);
                listviewZh.setVisibility(View.VISIBLE);
                if (listviewZh.getFooterViewsCount() == 0) {
                    listviewZh.addFooterView(lay_add);
                }
                Log.i("qqweerfcccc", "listviewZh.removeFooterView==");
                listviewZh.removeFooterView(v_more);
                listviewLc.removeFooterView(v_more);
            } else if (status == 0) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listviewZh.setVisibility(View.VISIBLE);
                Log.i("listviewLcdddd", "listviewLcddd==" + listviewLc.getFooterViewsCount());
                if (listviewLc.getFooterViewsCount() < 2) {
                    listviewLc.addFooterView(v_more);
                }
                tv_more.setText("数据加载完毕");
                swipeRefreshLayoutlc.loadmoreF();
            }
        }
    }

    public void selectProduct(String product) {
        // Public entry point that loads page 1 of the given category key with the progress dialog.
        getProduct(product, true, 1, false, false);
    }

    public void onRefresh() {
        Log.i("edfftgg", "onRefresh11");
        // Keeps the current category and skips the dialog; the project-set counter is reset so its
        // callback replaces rather than appends.
        getProduct(type, false, 1, false, false);
        currentPageXmj = 1;
        getXiangmuj(false, 1);
    }

    @SuppressLint("ResourceAsColor")
    public void setTipTranslucent(boolean isVisble, int color) {
        // Visible shows the tip with no text and the given background color.
        if (isVisble) {
            tip.setVisibility(View.VISIBLE);
            tip.setText("");
            tip.setBackgroundColor(color);
        } else {
            tip.setVisibility(View.GONE);
            tip.setText("");
            tip.setBackgroundColor(R.color.lightgray);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the whole activity window, not to this fragment's view.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    // 动态注册广播
    public void registerDynamicBroadcast() {
        // The filter matches only REFRESH_ACTION; the receiver is registered on the activity, so
        // the activity context delivers it.
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESH_ACTION);
        refreshReceiver = new RefreshReceiver();
        //注册广播
        activity.registerReceiver(refreshReceiver, refreshFilter);
    }

    //刷新广播
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A receiver registered without a handler runs on the main thread, so onRefresh can
            // touch views directly.
            if (REFRESH_ACTION.equals(action)) {
                onRefresh();
            }
        }
    }

    //初始化类别数据
    public List<Map<String, Object>> getShellData() {
        // The list is cleared first, so each call gives one row per category that has a non-empty
        // name, in listcat order.
        data_list.clear();
        for (int i = 0; i < listcat.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!"".equals(listcat.get(i).getCatgoryName())) {
                map.put("text", listcat.get(i).getCatgoryName());
                data_list.add(map);
            }
        }
        return data_list;
    }

    /**
     * @param bgcolor 取值范围为0.0f -1.0f: 透明度取值
     *                功能描述:  窗口透明化
     */
    private void darkenBackground(Float bgcolor) {
        // Adds FLAG_DIM_BEHIND and sets the window alpha; 0.2 darkens strongly and 1.0 restores
        // full opacity.
        WindowManager.LayoutParams lp = ProductListFragment.this.getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgcolor;
        ProductListFragment.this.getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ProductListFragment.this.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 类别的弹框选择
     */
    public void initmPopupWindowView() {
        // Builds a new popup on every call: a grid of the category names from data_list, shown
        // under the category bar with the window dimmed.
        proimageopen.setVisibility(View.GONE);
        proimageclose.setVisibility(View.VISIBLE);
        darkenBackground(0.2f);
        View customView = getActivity().getLayoutInflater().inflate(R.layout.shellpop2, null, false);
        /* 各类欲装载的数据 */

        String[] from = {"text"};
        int[] to = {R.id.gridviewitem};
        GridView grldview = (GridView) customView.findViewById(R.id.gview);
        // SimpleAdapter copies each row's "text" value into the R.id.gridviewitem view of its
        // cell.
        SimpleAdapter sim_adapter = new SimpleAdapter(getActivity(), data_list, R.layout.gridviewitem, from, to);
        // Full width, and only as tall as the grid needs.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setAnimationStyle(R.style.AnimationFade);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        popupwindow.setBackgroundDrawable(dw);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true);
        popupwindow.showAsDropDown(lin_tabtext, 0, 10);
        popupwindow.showAtLocation(lin_tabtext, Gravity.NO_GRAVITY, 0, 400);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Overrides the 0.2 alpha set by darkenBackground a few lines above.
        lp.alpha = 0.5f; // 设置透明度
        getActivity().getWindow().setAttributes(lp);
        // 监听透明度背景变化
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                proimageopen.setVisibility(View.VISIBLE);
                proimageclose.setVisibility(View.GONE);
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f; // 设置不透明
                getActivity().getWindow().setAttributes(lp);
            }
        });
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content dismisses the popup and clears the field; returning
                // false lets the grid still receive the event.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        grldview.setAdapter(sim_adapter);
        grldview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes listcat directly, which matches data_list only when
                // getShellData skipped no entry.
                CatgoryModel cm = listcat.get(position);
                String jp = cm.getCatgoryJP();
                String catName = cm.getCatgoryName();
                // Picking '全部' sends the empty key, and the newbie header stays visible only when
                // proStyle is XSB; any other category hides it.
                if ("全部".equals(catName)) {
                    getProduct(jp, true, 1, false, false);
                    if ("XSB".equals(proStyle)) {
                        rel_head.setVisibility(View.VISIBLE);
                    } else {
                        rel_head.setVisibility(View.GONE);
                    }
                } else {
                    getProduct(jp, true, 1, false, false);
                    rel_head.setVisibility(View.GONE);
                }
                // The popup is closed and the field cleared so the next tap on productcat builds a
                // fresh one.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    darkenBackground(1.0f);
                    proimageopen.setVisibility(View.GONE);
                    proimageclose.setVisibility(View.VISIBLE);
                    popupwindow = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Without cancel the Timer thread would keep posting to mHandler after the fragment is
            // destroyed.
            timer.cancel();
        }
        if (refreshReceiver != null) {
            // Pairs the registration made in onCreateView, so the activity stops delivering
            // refresh broadcasts to this fragment.
            activity.unregisterReceiver(refreshReceiver);
        }
    }
}
