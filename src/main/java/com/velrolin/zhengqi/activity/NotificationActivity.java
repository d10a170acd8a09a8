/*
 * Shows a message screen with three radio tabs: paged announcements fetched from a CMS endpoint,
 * and per-user new or read notifications that are fetched only when the user is logged in.
 * onCreate binds the views, registers a login broadcast receiver, then calls onRefreshnew, which
 * chooses a request from the checked radio button. Tab changes, pull-down and pull-up all route
 * through the same branching. Both request paths fill one adapter and end in setTip, which
 * switches between the list and a no-data or error panel and stops the refresh spinner.
 * Announcement paging depends on currentPage and the accumulated messageList.
 */
package com.velrolin.zhengqi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.velrolin.event.response.CMSResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.NotificationMessageAdapter;
import com.velrolin.zhengqi.event.request.MianmessRequest;
import com.velrolin.zhengqi.event.request.NotificationMessageRequest;
import com.velrolin.zhengqi.event.response.NotificationMessageResponse;
import com.velrolin.zhengqi.model.MessageBody;
import com.velrolin.zhengqi.model.NotificationMessage;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh for pull-down and onLoadMore
 * for pull-up.
 */
public class NotificationActivity extends BaseActivity implements
		SwipeRefreshAndLoadLayout.OnRefreshListener {

	private LinearLayout lin_tip;
	private ImageView tip_draw;
	private TextView tip;
	// notify
	private ListView listview;
	private NotificationMessageAdapter adapter;
	/**
	 * Action string the receiver filters on; a broadcast carrying it dismisses an open login
	 * dialog.
	 */
	public static final String LOGIN_ACTION = "INTENT.LOGIN.ACTION";

	private ImageView btn_back;
	private TextView title;

	private RadioButton rb_message_new, rb_message_read, rb_message_announcement;
	/**
	 * Static, so it is reachable from other classes and outlives any single instance; each
	 * onCreate reassigns it through findView.
	 */
	public static RadioGroup rg_tab; // 信息模块下半部的最新/历史/公告的菜单

	private SwipeRefreshAndLoadLayout swipeRefreshLayout;

	// 列表内容(最新公告)
	private int currentPage = 1;
	/**
	 * Sent as the pagesize query value and compared with the returned count to decide whether
	 * pull-up stays enabled.
	 */
	private final int pageSize = 20;
	/**
	 * Holds the most recently parsed announcement page; each successful parse replaces it.
	 */
	List<CMSResponse> temp_list = new ArrayList<CMSResponse>();
	/**
	 * Accumulates announcement pages across load-more calls and is what the adapter is given for
	 * the announcement tab.
	 */
	public List<NotificationMessage> messageList = new ArrayList<NotificationMessage>();

	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// findView must run before onRefreshnew, which reads the radio buttons' checked state.
		findView();
		registerBroadcast();

		// MobclickAgent页面统计
		MobclickAgent.onPageStart(getClass().getName());
		// 获取最新数据
		onRefreshnew();
	}

	// 启动MyIntegralActivity，并传入loanid
	public static void startAc(Context context, String loanid) {
		Intent intent = new Intent(context, MyIntegralActivity.class);
		intent.putExtra("loanid", loanid);
		context.startActivity(intent);
	}

	// 整体UI部分---Start---
	// findViews
	private void findView() {
		// 补齐/首次加载页面的小图标
		tip_draw = (ImageView) findViewById(R.id.textdraw);
		// 补齐/首次加载页面的框
		lin_tip = (LinearLayout) findViewById(R.id.lin_tip);

		// 返回键
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回键
				finish();
			}
		});

		// 补齐/首次加载页面的内容
		tip = (TextView) findViewById(R.id.tv_tip);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty or error panel retries the load for whichever tab is checked.
				onRefreshnew();
			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.notification);
		rg_tab = (RadioGroup) findViewById(R.id.rg_title);
		rb_message_announcement = (RadioButton) findViewById(R.id.rb_message_announcement);
		rb_message_new = (RadioButton) findViewById(R.id.rb_message_new);
		rb_message_read = (RadioButton) findViewById(R.id.rb_message_read);
		// 为下半部的最新/历史/公告的菜单的一级选项设置监听事件
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setInstanceByIndex(checkedId);
			}

			private void setInstanceByIndex(int checkedId) {
				// 公告
				if (checkedId == 0 || checkedId == R.id.rb_message_announcement) {
					currentPage = 1;
					useUTF8ForRequest("最新公告", 1);
				} // 最新
				else if (checkedId == 1 || checkedId == R.id.rb_message_new) {
					// The new and read tabs need a login; without one the login dialog is shown
					// and no request is sent.
					if (!preferenceStorageService.isLogin()) {
						showLoginDialog(NotificationActivity.this);
					} else {

						getNotificationMessage(false, "NEW");

					}
				} // 历史
				else if (checkedId == 2 || checkedId == R.id.rb_message_read) {
					if (!preferenceStorageService.isLogin()) {

						showLoginDialog(NotificationActivity.this);
					} else {
						getNotificationMessage(false, "READ");
					}
				}
			}
		});

		// 列表
		listview = (ListView) findViewById(R.id.lv_message);
		// Ptr
		swipeRefreshLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
		// BOTH enables pull-down and pull-up; each response later narrows or keeps this mode.
		swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// 列表UI
		adapter = new NotificationMessageAdapter(this, volleyHttpClient);
		// 列表UI->列表
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
	}

	// 获取传来的intent
	private void getIntents() {
		getIntent().getStringExtra("loanid");
	}

	// 按当前选中的菜单加载数据
	public void onRefreshnew() {
		// Checked in the order new, read, then anything else, so announcements are loaded when
		// neither of the first two is checked.
		if (rb_message_new.isChecked()) {
			if (!preferenceStorageService.isLogin()) {
				showLoginDialog(NotificationActivity.this);
			} else {

				getNotificationMessage(false, "NEW");

			}
		} else if (rb_message_read.isChecked()) {
			if (!preferenceStorageService.isLogin()) {
				showLoginDialog(NotificationActivity.this);
			} else {
				getNotificationMessage(false, "READ");
			}
		} else {
			currentPage = 1;
			useUTF8ForRequest("最新公告", 1);
		}
	}

	// 上划加载
	@Override
	public void onLoadMore() {
		// Incremented before branching on every tab, although only the announcement request passes
		// currentPage. Example: after page 1 of announcements, pull-up requests page 2 and appends
		// it.
		currentPage++;
		if (rb_message_new.isChecked()) {
			if (!preferenceStorageService.isLogin()) {
				showLoginDialog(NotificationActivity.this);
			} else {

				getNotificationMessage(false, "NEW");

			}
		} else if (rb_message_read.isChecked()) {
			if (!preferenceStorageService.isLogin()) {
				showLoginDialog(NotificationActivity.this);
			} else {
				getNotificationMessage(false, "READ");
			}
		} else {
			useUTF8ForRequest("最新公告", currentPage);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Pull-down reloads the first page of whichever tab is checked.
		currentPage = 1;
		// onRefreshnew sends page 1 for announcements, so pull-down always reloads from the start.
		onRefreshnew();
	}

	// 最新/历史信息的HTTP获取
	public void getNotificationMessage(final boolean isShowDialog, String status) {
		// 最新/历史
		NotificationMessageRequest request = new NotificationMessageRequest(
				status, BaseActivity.preferenceStorageService.getUserId(),
				NotificationMessageResponse.class);
		request.setListener(new Response.Listener<NotificationMessageResponse>() {
			@Override
			public void onResponse(NotificationMessageResponse response) {
				// isShowDialog only decides whether a progress dialog is cancelled; this method
				// never shows one, and every call in this file passes false.
				if (isShowDialog) {
					cancelProgress();
				}
				if (!ObjectUtils.listIsNull(response.getResults())) {
					// Replaces the adapter's content with this response's results; a null or empty
					// list shows the "暂时没有信息" panel instead.
					adapter.setMessage(response.getResults());// 最新/历史
					adapter.notifyDataSetChanged();
					setTip(false, "", 1);
				} else {
					setTip(true, "暂时没有信息", 1);
				}
				// After any successful notification response pull-up is turned off, since this
				// request carries no page number.
				swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
			}
		});

		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShowDialog) {
					cancelProgress();
				}
				setTip(true, "", 2);
			}
		});
		volleyHttpClient.doNetTask(2, request, false, false);
	}

	// 补齐/首次加载页面
	private void setTip(boolean isDisplay, String mess, int status) {
		// Status 1 shows the nodata image with the given text; status 2 shows the error image and
		// ignores mess. Any other status changes only the visibility.
		if (isDisplay) {
			if (status == 1) {// 无数据
				tip_draw.setImageResource(R.drawable.nodata);
				tip.setText(mess);
			} else if (status == 2) {// 请求错误
				tip_draw.setImageResource(R.drawable.nosign);
				tip.setText("请求出错啦");
			}
			tip.setVisibility(View.VISIBLE);
			lin_tip.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			lin_tip.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		// Runs on every branch, so the refresh spinner stops whatever the outcome.
		swipeRefreshLayout.setRefreshing(false);
	}

	// 整体UI部分---End---

	// 公告信息的HTTP获取---Start---
	// 中文转码
	public void useUTF8ForRequest(String item, final int currentPage) {
		String str_utf8 = item;
		try {
			// Percent-encodes the Chinese category name for the URL path; if encoding fails, the
			// raw name is used.
			str_utf8 = URLEncoder.encode(item, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = GlobalPhone.yuming + ".com/api/v2/cms/category/PUBLICATION/name/"
				+ str_utf8;
		// Example: page 3 gives a URL ending in "?pagesize=20&&page=3".
		String Url = url + "?pagesize=" + pageSize + "&&page=" + currentPage;
		MianmessRequest request = new MianmessRequest(Url, null, true);
		// Shown for every announcement request and cancelled in both the success and the error
		// listener.
		showProgress("加载中");
		request.setListener(new GlobalListener<String>(this) {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				cancelProgress();

				if (!TextUtils.isEmpty(response)) {

					if (currentPage == 0) {
						temp_list.clear();
					}

					try {
						Type listType = new TypeToken<ArrayList<CMSResponse>>() {
						}.getType();
						Gson gson = new Gson();

						// Malformed JSON throws into the catch below, which shows the no-data
						// panel.
						temp_list = gson.fromJson(response, listType);
						// 最新公告
						if (!ObjectUtils.listIsNull(temp_list)) {
							// Page 1 replaces the adapter's content; later pages are appended
							// to it.
							List<NotificationMessage> messageList = new ArrayList<NotificationMessage>();
							// Each CMSResponse becomes a NotificationMessage whose body copies id,
							// title and content and whose send time is the record time; status is
							// set to "PUBLIC".
							for (int i = 0; i < temp_list.size(); i++) {
								NotificationMessage message = new NotificationMessage();
								MessageBody messageBody = new MessageBody();

								messageBody.setId(temp_list.get(i).getId());
								messageBody.setTitle(temp_list.get(i).getTitle());
								messageBody.setSendTime(temp_list.get(i)
										.getTimeRecorded());

								messageBody.setContent(temp_list.get(i)
										.getContent());
								message.setBody(messageBody);

								message.setStatus("PUBLIC");
								messageList.add(message);
							}
							if (currentPage <= 1) {
								NotificationActivity.this.messageList.clear();
							}
							// Example: page 1 returns 20 items and page 2 returns 7, so the list
							// holds 27.
							NotificationActivity.this.messageList.addAll(messageList);
							adapter.setMessage(NotificationActivity.this.messageList);
							adapter.notifyDataSetChanged();
							setTip(false, "", 1);
						} else {
							setTip(true, "暂无相关数据", 1);
						}

						// Example: a full page of 20 keeps BOTH so pull-up can fetch more; 7
						// items, or an empty page, leaves pull-down only.
						if (temp_list.size() < pageSize) {
							swipeRefreshLayout
									.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
						} else {
							swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
						}
					} catch (Exception e) {
						e.printStackTrace();
						setTip(true, "暂无相关数据", 1);

					}
				} else {
					// An empty response body is treated as having no data.
					setTip(true, "暂无相关数据", 1);
				}
			}

		});
		request.setErrorlistener(new GlobalWlanErrorListener(this) {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				cancelProgress();
				// A network error shows the no-data panel with the nodata image, not the error
				// panel used by the notification path.
				setTip(true, "暂无相关数据", 1);
			}

		});
		volleyHttpClient.doNetTask(5, request, false, false);
	}

	// 公告信息的HTTP获取---End---



	// 登录广播---Start---
	public void registerBroadcast() {
		IntentFilter refushFilter = new IntentFilter();
		refushFilter.addAction(LOGIN_ACTION);
		refreshReceiver = new RefreshReceiver();
		// Registered in onCreate and unregistered in onDestroy, so it lives as long as the
		// activity.
		registerReceiver(refreshReceiver, refushFilter);
	}

	public RefreshReceiver refreshReceiver;

	// 登录成功后关闭登录对话框
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (LOGIN_ACTION.equals(action)) {
				// Only a dialog that is showing is dismissed; the receiver does not reload any
				// tab's data.
				if (loginDialog != null && loginDialog.isShowing()) {
					loginDialog.dismiss();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips unregistering when no receiver was ever assigned.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}
	// 登录广播---End---

}
