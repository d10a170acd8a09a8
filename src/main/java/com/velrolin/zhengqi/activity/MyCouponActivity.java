/*
 * Shows the signed-in user's coupons in a paged list with pull-to-refresh and load-more. onCreate
 * reads mode, months and amount from the launch intent (StartAc writes them) and binds the views.
 * It then fetches through the months/amount query when mode is AVAILABLE_COUPON, or through the
 * status query otherwise, starting with PLACED. Tab changes, pull gestures and taps on the tip all
 * lead into one of the two getCoupon overloads, whose callbacks merge results into couponList and
 * call setTip to choose between the list, a no-data or error panel, and the footer state. The
 * field page and couponList are shared between the gesture handlers and the response callbacks.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.Coupon;
import com.velrolin.event.request.MyCouponRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyCouponAdapter;
import com.velrolin.zhengqi.event.response.MyCouponResponse;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的抵用券
 */
public class MyCouponActivity extends BaseActivity implements
		SwipeRefreshAndLoadLayout.OnRefreshListener {
	private ListView listview;
	/**
	 * Two list footers: v_more carries the end-of-data text and lay_add the pull-up hint; setTip
	 * removes and re-adds v_more.
	 */
	private View lay_add, v_more;
	private MyCouponAdapter adapter;
	private RadioGroup rg_title;
	/**
	 * imageline1 to imageline4 are the underline markers under the four status tabs; each tab
	 * branch in setInstanceByIndex shows one and hides the other three.
	 */
	private ImageView btn_back, imageline1, imageline2, imageline3, imageline4,
			tip_draw;
	private LinearLayout lin_tip;
	private PullToRefreshLayout pullToRefreshLayout;
	private TextView title, tv_more, tv_layadd, tip;
	private RadioButton rb_placed, rb_used, rb_redeemed, rb_expired;
	// 待赚
	public final static int AVAILABLE_COUPON = 0;
	// 已赚
	public final static int PLACED_COUPON = 1;
	// 赚进
	public final static int USED_COUPON = 2;
	// 赚出
	public final static int REDEEM_COUPON = 3;
	// 失效
	public final static int EXPIRED_COUPON = 4;
	/**
	 * Server status string for the current tab (PLACED, USED, REDEEMED or EXPIRED), set in
	 * onCreate and setInstanceByIndex; only the status overload of getCoupon sends it.
	 */
	private String status;
	/**
	 * mode selects the query path; months and amount are sent only by the three-argument
	 * getCoupon.
	 */
	private int mode, months, amount;
	private MyGifView foot_gif;
	// 保存优惠券数据
	private List<Coupon> couponList = new ArrayList<>();
	/**
	 * One-based page of the latest request; load-more advances it, while pull refresh and tab
	 * changes reset it to 1.
	 */
	private int page = 1;
	private final int pageSize = 6;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Intent extras must be read before the first fetch, since mode, months and amount decide
		// which request onCreate sends.
		getIntents();
		findView();
		initialRadioGroup();
		if (mode == AVAILABLE_COUPON) {
			getCoupon(true, months, amount);
		} else {
			// Outside available mode the screen starts on the PLACED tab, matching the first
			// branch of setInstanceByIndex.
			status = "PLACED";
			getCoupon(true, status, 1, 6);
		}
		//友盟统计
		MobclickAgent.onPageStart(getClass().getName());
	}

	private void getIntents() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing mode extra falls back to PLACED_COUPON, so a launch without StartAc shows
			// the status tabs; months and amount default to 0.
			mode = intent.getIntExtra("mode", PLACED_COUPON);
			months = intent.getIntExtra("months", 0);
			amount = intent.getIntExtra("amount", 0);
		} else {
			mode = PLACED_COUPON;
		}
	}

	private void findView() {
		MyGifView head_gif = (MyGifView) findViewById(R.id.head_gif);
		head_gif.setMovieResource(R.drawable.refresh);
		foot_gif = (MyGifView) findViewById(R.id.foot_gif);
		foot_gif.setMovieResource(R.drawable.loading2);
		imageline1 = (ImageView) findViewById(R.id.imageline1);
		imageline2 = (ImageView) findViewById(R.id.imageline2);
		imageline3 = (ImageView) findViewById(R.id.imageline3);
		imageline4 = (ImageView) findViewById(R.id.imageline4);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyCouponActivity.this.finish();
			}
		});
		tip_draw = (ImageView) findViewById(R.id.textdraw);
		lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
		tip = (TextView) findViewById(R.id.tv_tip);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the tip panel without a progress dialog; the status path asks for
				// page 1 directly through its argument.
				if (mode == AVAILABLE_COUPON) {
					page = 1;
					getCoupon(false, months, amount);
				} else {
					getCoupon(false, status, 1, 6);
				}
			}
		});
		listview = (ListView) findViewById(R.id.lv_product);
		v_more = View.inflate(this, R.layout.tv_more, null);
		lay_add = View.inflate(this, R.layout.lay_add, null);
		tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
		tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
		adapter = new MyCouponAdapter(this);
		// Both footers are added before setAdapter; setTip later uses a footer count of two to
		// tell whether v_more is still attached.
		listview.addFooterView(v_more);
		listview.addFooterView(lay_add);
		listview.setAdapter(adapter);
		listview.setFooterDividersEnabled(false);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.bonus);
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		rg_title.setVisibility(View.VISIBLE);
		rb_placed = (RadioButton) findViewById(R.id.rb_placed);
		rb_used = (RadioButton) findViewById(R.id.rb_used);
		rb_redeemed = (RadioButton) findViewById(R.id.rb_redeemed);
		rb_expired = (RadioButton) findViewById(R.id.rb_expired);

		// Refresh always asks for page 1 and calls loadmoreFR before fetching; load-more asks for
		// the next page.
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					// 下拉刷新
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						page = 1;
						pullToRefreshLayout.loadmoreFR();
						if (mode == AVAILABLE_COUPON) {
							getCoupon(false, months, amount);
						} else {
							getCoupon(false, status, 1, 6);
						}
					}

					// 加载更多
					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// Load-more advances page first, but if nothing is cached yet it falls
						// back to page 1, so the first page is fetched instead of page 2. For
						// example, after page 1 holds six coupons this sends page 2 with size 6.
						page++;
						if (mode == AVAILABLE_COUPON) {
							if (couponList.isEmpty()) {
								page = 1;
							}
							getCoupon(false, months, amount);
						} else {
							if (couponList.isEmpty()) {
								page = 1;
							}
							getCoupon(false, status, page, 6);
						}
					}
				});
	}

	private void initialRadioGroup() {
		rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setInstanceByIndex(checkedId);
			}
		});
	}

	private void setInstanceByIndex(int index) {
		// index is matched both as a tab position 0 to 3 and as a radio button id, since the
		// RadioGroup listener passes the checked id. An index matching neither leaves status and
		// the underlines unchanged but still refetches.
		if (0 == index || R.id.rb_placed == index) {
			page = 1;
			status = "PLACED";
			imageline1.setVisibility(View.VISIBLE);
			imageline2.setVisibility(View.INVISIBLE);
			imageline3.setVisibility(View.INVISIBLE);
			imageline4.setVisibility(View.INVISIBLE);
		} else if (1 == index || R.id.rb_used == index) {
			page = 1;
			status = "USED";
			imageline1.setVisibility(View.INVISIBLE);
			imageline2.setVisibility(View.VISIBLE);
			imageline3.setVisibility(View.INVISIBLE);
			imageline4.setVisibility(View.INVISIBLE);
		} else if (2 == index || R.id.rb_redeemed == index) {
			page = 1;
			status = "REDEEMED";
			imageline1.setVisibility(View.INVISIBLE);
			imageline2.setVisibility(View.INVISIBLE);
			imageline3.setVisibility(View.VISIBLE);
			imageline4.setVisibility(View.INVISIBLE);
		} else if (3 == index || R.id.rb_expired == index) {
			page = 1;
			status = "EXPIRED";
			imageline1.setVisibility(View.INVISIBLE);
			imageline2.setVisibility(View.INVISIBLE);
			imageline3.setVisibility(View.INVISIBLE);
			imageline4.setVisibility(View.VISIBLE);
		}

		// Every tab change shows the progress dialog and reloads page 1 of the new status.
		pullToRefreshLayout.loadmoreFR();
		getCoupon(true, status, 1, 6);
	}

	/**
	 * Status-based fetch. The page parameter shadows the field and is captured by the callback, so
	 * the clear-or-append decision uses the page this request asked for.
	 */
	private void getCoupon(final boolean isShowDialog, String status, final int page,int pageSize) {
		if (isShowDialog){
			showProgress("");
		}

		MyCouponRequest couponRequest = new MyCouponRequest(
				preferenceStorageService.getUserId(), status, page, pageSize,  MyCouponResponse.class);
		couponRequest.setListener( 	new Response.Listener<MyCouponResponse>() {
			@Override
			public void onResponse(MyCouponResponse response) {
				if (isShowDialog){
					cancelProgress();
				}
				if (null != response) {
					pullToRefreshLayout.refreshFinish(0);
					pullToRefreshLayout.loadmoreFinish(0);
					// A non-empty page 1 replaces the cached list, and later pages append. A page
					// with fewer than 6 results counts as the last one: 4 results gives setTip
					// code 0 (all loaded), 6 gives code 1 (more available).
					if (!ObjectUtils.listIsNull(response.getData().getResults())) {
						if (page == 1) {// 重置优惠券数据
							if (!couponList.isEmpty()) {
								couponList.clear();
							}
						}
						couponList.addAll(response.getData().getResults());
						if(response.getData().getResults().size()<6){
							setTip(false,"",0);
						}else{
							setTip(false,"",1);
						}
					} else {
						// An empty page 1 always ends with an empty list and the no-data panel. An
						// empty later page marks the list as fully loaded only when items are
						// already shown.
						if (page == 1) {
							if (!couponList.isEmpty()) {
								couponList.clear();
								setTip(true,"暂无相关数据",1);
							}else if (couponList.isEmpty()) {
								couponList.clear();
								setTip(true,"暂无相关数据",1);
							}
						} else {
							if (!couponList.isEmpty()) {
								setTip(false,"",0);
							}
						}
					}
				}
				else{
					setTip(true,"暂无相关数据",1);
				}
				// The progress dialog is cancelled here even when this request did not show one.
				cancelProgress();
			}
		});
		couponRequest.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				if (isShowDialog){
					cancelProgress();
				}
				setWlanFalseMessage(MyCouponActivity.this.getString(R.string.netlong));
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				// Code 2 switches the tip panel to the error image and text and hides the list;
				// couponList is kept.
				setTip(true,"",2);
			}
		});
		volleyHttpClient.doNetTask(2, couponRequest, false,false);
	}

	/**
	 * Months-and-amount fetch for AVAILABLE_COUPON mode. It reads the field page both when
	 * building the request and inside the callback. It also replaces the request url with the
	 * per-user listCoupon path and sends months, amount and an empty packageId as parameters.
	 */
	private void getCoupon(final boolean isShowDialog, int months, int amount) {
		if (isShowDialog){
			showProgress("");
		}

		MyCouponRequest couponRequest = new MyCouponRequest(
				preferenceStorageService.getUserId(), "PALCED", page, 6, MyCouponResponse.class);
		couponRequest.url = URL_BASE
				+ String.format("/coupon/%1$s/listCoupon",
						preferenceStorageService.getUserId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("months", months);
		map.put("amount", amount);
		map.put("packageId", "");
		couponRequest.setParams(map);
		couponRequest.setListener(new Response.Listener<MyCouponResponse>() {

			@Override
			public void onResponse(MyCouponResponse response) {
				// A null response and an empty result list take the same else branch here.
				if (null != response && !ObjectUtils.listIsNull(response.getData().getResults())) {
					pullToRefreshLayout.loadmoreFinish(0);
					pullToRefreshLayout.refreshFinish(0);
					// 重置优惠券数据
					if (page == 1 && !couponList.isEmpty()) {
						couponList.clear();
					}
					couponList.addAll(response.getData().getResults());
					if(response.getData().getResults().size()<6){
						setTip(false,"",0);
					}else{
						setTip(false,"",1);
					}
				} else {
					pullToRefreshLayout.loadmoreFinish(0);
					pullToRefreshLayout.refreshFinish(0);
					// On an empty first page with coupons already shown, the list is cleared and
					// setTip code 2 shows the error image and text instead of the message passed
					// in. If nothing was shown before, no panel changes.
					if (page == 1 && !couponList.isEmpty()) {// 重置优惠券数据
						couponList.clear();
						setTip(true, "暂无相关数据", 2);

					} else if (page != 1) {
						/** 监听滑到底部后的操作 */
						if (!couponList.isEmpty())
							setTip(false, "", 0);
					}
				}
				cancelProgress();
			}
		});
		couponRequest.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				if (isShowDialog){
					cancelProgress();
				}
				setWlanFalseMessage(MyCouponActivity.this.getString(R.string.netlong));
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				setTip(true, "", 2);
			}
		});
		volleyHttpClient.doNetTask(4,
				couponRequest, false,false);

	}

	/**
	 * Switches the screen between the list and the tip panel. With isDisPlay true, the list is
	 * hidden and lin_tip is shown: code 1 rebinds the adapter and shows the no-data image with
	 * mess, and code 2 shows the error image with fixed text. With isDisPlay false, the list is
	 * shown: code 1 means more pages may follow, and code 0 means everything is loaded. Other
	 * codes only toggle visibility when true and do nothing when false.
	 */
	private void setTip(boolean isDisPlay, String mess, int isListNull) {
		if (isDisPlay) {
			if (1 == isListNull) {
				adapter.setDatas(couponList);
				adapter.notifyDataSetChanged();
				tip_draw.setImageResource(R.drawable.nodata);
				tip.setText(mess);
			} else if (2 == isListNull) {
				tip_draw.setImageResource(R.drawable.nosign);
				tip.setText("请求出错啦");
			}
			lin_tip.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			if (1 == isListNull) {
				tv_layadd.setTextSize(13);
				tv_layadd.setText("上拉加载更多数据");
				adapter.setDatas(couponList);
				adapter.notifyDataSetChanged();
				lin_tip.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// With more pages possible, the end-of-data footer v_more is taken off, leaving
				// only lay_add with the pull-up hint.
				listview.removeFooterView(v_more);
			} else if (0 == isListNull) {
				tv_layadd.setTextSize(13);
				tv_layadd.setText("");
				adapter.setDatas(couponList);
				adapter.notifyDataSetChanged();
				lin_tip.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// A count of two means v_more is still attached. After code 1 has removed it the
				// count is 1, so it is added back once rather than twice.
				if (listview.getFooterViewsCount() < 2) {
					listview.addFooterView(v_more);
				}
				tv_more.setText("已经全部加载完毕");
				pullToRefreshLayout.loadmoreF();
			}
		}
	}

	@Override
	public void onRefresh() {
		// This SwipeRefreshAndLoadLayout callback sets page to 0, and the status path sends that 0
		// as the page number.
		page = 0;
		if (mode == AVAILABLE_COUPON) {
			getCoupon(false, months, amount);
		} else {
			getCoupon(false, status, page,6);
		}
	}

	@Override
	public void onLoadMore() {
		// Advances page without the empty-list fallback that the pull listener applies.
		page++;
		if (mode == AVAILABLE_COUPON) {
			getCoupon(false, months, amount);
		} else {
			getCoupon(false, status, page,6);
		}
	}

	/**
	 * Launch helper whose extra keys must match those read in getIntents; with AVAILABLE_COUPON as
	 * mode, months and amount drive the query.
	 */
	public static void StartAc(Context c, int mode, int months, int amount) {
		Intent i = new Intent(c, MyCouponActivity.class);
		i.putExtra("mode", mode);
		i.putExtra("months", months);
		i.putExtra("amount", amount);
		c.startActivity(i);
	}
}
