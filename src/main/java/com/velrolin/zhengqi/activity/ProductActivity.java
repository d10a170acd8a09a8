/*
 * Lists the loans of one product type, taken from the "productType" extra, with pull-to-refresh
 * and load-more. findView maps the type to a title, and selectProduct fixes the type and loads
 * through getProduct. getProduct asks for loans opening today, newcomer loans first and ordered by
 * open time, and collects the pages in productDates, which backs the adapter. onRefresh goes back
 * to page 1, onLoadMore moves to the next page, and a failed request moves the page back. setTip
 * switches between the list and a tip text that reloads when clicked.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.android.core.utils.Data.DealDate;
import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.request.LoansPageRequest;
import com.velrolin.event.response.LoanPageResponse;
import com.velrolin.model.Loan;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.LoanAdapter;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductActivity extends BaseActivity implements
		SwipeRefreshAndLoadLayout.OnRefreshListener {
	/**
	 * Product type codes; findView treats any other code as QT.
	 */
	public static final String PRODUCT_LETOUBAO = "LTB";
	public static final String PRODUCT_LEXIANGYING = "LXY";
	public static final String PRODUCT_QT = "QT";

	private TextView tip, title;
	private ListView listview;
	private SwipeRefreshAndLoadLayout swipeRefreshLayout;
	private MainActivity activity;
	private LoanAdapter adapter;
	/**
	 * Filled by getIntents, then set by selectProduct to one of the three codes.
	 */
	private String productTye = "";
	private ImageView btn_back;
	/**
	 * 1-based page index sent with each request. Page 1 replaces the list and later pages are
	 * appended.
	 */
	private int currentPage = 1;
	private List<Loan> productDates = new ArrayList<Loan>();

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		getIntents();
		this.findView();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	private void findView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tip = (TextView) findViewById(R.id.tv_tip);
		tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getProduct(productTye, true);

			}
		});
		listview = (ListView) findViewById(R.id.lv_product);
		adapter = new LoanAdapter(this, volleyHttpClient);
		listview.setAdapter(adapter);
		swipeRefreshLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
		// Refresh and load-more both start enabled; onResponse turns load-more off once a page
		// comes back short.
		swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		if (productTye.equals(PRODUCT_LETOUBAO)) {
			title.setText(R.string.label_letou);
			selectProduct(PRODUCT_LETOUBAO);
		} else if (productTye.equals(PRODUCT_LEXIANGYING)) {
			title.setText(R.string.label_lexiang);
			selectProduct(PRODUCT_LEXIANGYING);
		} else {
			title.setText(R.string.qita);
			selectProduct(PRODUCT_QT);
		}
	}

	/**
	 * isShowDialog is true for the first load and tip clicks. It is false for swipe gestures,
	 * which show their own indicator.
	 */
	private void getProduct(String product, boolean isShowDialog) {
		if (isShowDialog)
			showProgress("");
		LoansPageRequest request = new LoansPageRequest(false, false,
				currentPage, product, LoanPageResponse.class);

		// Formats today's date, adds the first and last second of the day, and parses both back.
		// They are then sent as epoch-millisecond timeOpenFrom and timeOpenTo bounds.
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
		params.put("newbeeInFront", "true");
		params.put("orderBy", "timeOpen");
		request.addParams(params);


		request.setListener(new Response.Listener<LoanPageResponse>() {
			@Override
			public void onResponse(LoanPageResponse response) {
				// A null or empty response keeps productDates as it is. setTip then shows the
				// coming-soon text only when no rows are held, and turns load-more off.
				if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
					if (currentPage == 1)
						productDates.clear();
					// A page of fewer than 10 results counts as the last one, so only
					// pull-to-refresh stays on; 10 or more keeps load-more on.
					if (response.getResults().size() < 10)
						swipeRefreshLayout
								.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
					else
						swipeRefreshLayout
								.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
					productDates.addAll(response.getResults());
					adapter.setDatas(productDates, 0.9);
					adapter.notifyDataSetChanged();
					setTip(false, false, "");
				} else
					setTip(true, false, "即将发布产品，敬请期待");
				cancelProgress();

			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Undoes the increment from onLoadMore so that the next load-more retries the same
				// page. Page 1 is never decremented.
				if (currentPage > 1)
					currentPage--;
				setWlanFalseMessage(getString(R.string.netlong));
				setTip(true, true, "");
			}
		});
		volleyHttpClient.doNetTask(1, request,
				false,false);
	}

	/**
	 * The tip replaces the list only when no rows are held, so a failed later page keeps the list
	 * visible. isWlanFalse picks the network-error text over mess; when it is false, load-more is
	 * turned off. The refresh indicator is cleared in every case.
	 */
	private void setTip(boolean isDisplay, boolean isWlanFalse, String mess) {
		if (isDisplay) {
			if (ObjectUtils.listIsNull(productDates)) {
				tip.setVisibility(View.VISIBLE);
				if (isWlanFalse)
					tip.setText(getString(R.string.tip_wlan));
				else
					tip.setText(mess);
				listview.setVisibility(View.GONE);
			}
			if (!isWlanFalse)
				swipeRefreshLayout
						.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
		} else {
			tip.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}

		swipeRefreshLayout.setRefreshing(false);
	}

	public void selectProduct(String product) {
		productTye = product;
		getProduct(product, true);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getProduct(productTye, false);


	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so getProduct asks for the next page.
		currentPage++;
		getProduct(productTye, false);

	}

	private void getIntents() {
		Intent intent = this.getIntent();
		productTye = intent.getStringExtra("productType");
	}
}
