/*
 * Binds loan products to cover-flow cards and checks whether the current user may invest before
 * opening a product's detail screen. getCoverFlowItem builds or reuses a card through a ViewHolder
 * and sizes it from the screen height. It then fills the title, rate, term, remaining amount and
 * repayment mode, plus a countdown for scheduled loans. The extra-rate badges combine each loan's
 * INTEREST_RATES gifts with the adapter-wide jiaxiAll value set by setDatas. IsCan asks the server
 * and either opens ProductDetailActivity, toasts the server's first error message, or shows a
 * login dialog on an authentication failure.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.event.request.PLoanisCanRequest;
import com.velrolin.zhengqi.fancycoverflow.FancyCoverFlow;
import com.velrolin.zhengqi.fancycoverflow.FancyCoverFlowAdapter;
import com.velrolin.zhengqi.fancycoverflow.ScreenUtils;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.utils.VolleyHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
	private List<Loan> datas;

	/**
	 * Caches a card's child views in that card's tag, so a reused card skips every findViewById
	 * lookup.
	 */
	final class ViewHolder {
		private TextView title, rate, rateJia, limit, status, price, method_text,
				timeji;
		private TextView jiahao, bfh, tv_month;
		private ImageView iv_yue, logo_quan, logo_xi;
	}

	private LayoutInflater mInflater;
	private Context context;
	private VolleyHttpClient volleyHttpClient;

	/**
	 * The loan list is kept by reference, and volleyHttpClient is used only by IsCan.
	 */
	public FancyCoverFlowSampleAdapter(Context context, List<Loan> datas,
			VolleyHttpClient volleyHttpClient) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.datas = datas;
		this.volleyHttpClient = volleyHttpClient;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getCoverFlowItem(final int position, View reuseableView,
			ViewGroup viewGroup) {
		ViewHolder holder = null;
		// interestGiftCount is reset for every card and counts only this loan's INTEREST_RATES
		// gifts. It decides the jiaxiAll fallback after the gift loop.
		int interestGiftCount = 0;
		List<String> inter_count = new ArrayList<String>();
		List<Double> inter_money = new ArrayList<Double>();
		if (reuseableView == null) {
			holder = new ViewHolder();
			reuseableView = mInflater.inflate(R.layout.grallylistview, null);
			// Card width is 280dp when getScreenHeight reports more than 1000 and 265dp otherwise,
			// and the height is always 170dp. For example, a reported height of 1920 gives 280dp
			// by 170dp.
			FancyCoverFlow.LayoutParams lp_fancyCoverFlowItem = new FancyCoverFlow.LayoutParams(
					ScreenUtils.dip2px(
							viewGroup.getContext(),
							ScreenUtils.getScreenHeight(viewGroup.getContext()) > 1000 ? 280
									: 265), ScreenUtils.dip2px(
							viewGroup.getContext(), 170));
			reuseableView.setLayoutParams(lp_fancyCoverFlowItem);
			// Setting the tag before the lookups is fine, because the tag stores the same holder
			// object those lookups fill in.
			reuseableView.setTag(holder);
			holder.iv_yue = (ImageView) reuseableView.findViewById(R.id.logo_yue);
			holder.timeji = (TextView) reuseableView.findViewById(R.id.tv_time);
			holder.status = (TextView) reuseableView
					.findViewById(R.id.tv_product_status);
			holder.logo_quan = (ImageView) reuseableView
					.findViewById(R.id.logo_quan);
			holder.logo_xi = (ImageView) reuseableView.findViewById(R.id.logo_xi);
			holder.rate = (TextView) reuseableView
					.findViewById(R.id.tv_product_percent);
			holder.title = (TextView) reuseableView
					.findViewById(R.id.tv_product_title_yz);
			holder.rateJia = (TextView) reuseableView
					.findViewById(R.id.tv_product_percent_jia);
			holder.jiahao = (TextView) reuseableView.findViewById(R.id.jiahao);
			holder.bfh = (TextView) reuseableView.findViewById(R.id.baifenha);
			holder.method_text = (TextView) reuseableView.findViewById(R.id.method_text);
			holder.limit = (TextView) reuseableView
					.findViewById(R.id.tv_product_limityz);
			holder.tv_month = (TextView) reuseableView
					.findViewById(R.id.tv_monthyz);
			holder.price = (TextView) reuseableView
					.findViewById(R.id.tv_product_payprice);
		} else {
			holder = (ViewHolder) reuseableView.getTag();
		}
		Loan loaninfo = datas.get(position);

		holder.title.setText(loaninfo.getTitle());
		holder.rate
				.setText(GetTransInformation.getLoanRateNew(loaninfo.getRate()));
		if (loaninfo.getLoanRequest().isBid()) {
			holder.iv_yue.setVisibility(View.VISIBLE);
		} else {
			holder.iv_yue.setVisibility(View.GONE);
		}

		// A duration with days equal to 0 is shown as total months with the month unit; any
		// nonzero days value switches to total days with the day unit.
		if (loaninfo.getDuration().days == 0) {
			holder.limit.setText("  "
					+ String.format(context.getString(R.string.product_limit),
									loaninfo.getDuration().getTotalMonths()));
			holder.tv_month.setText("个月");
		} else {
			holder.limit
					.setText("  "
							+ String.format(
									context.getString(R.string.product_limit_day),
									loaninfo.getDuration().getTotalDays()));
			holder.tv_month.setText("天");
		}

		// The status view is hidden only for SCHEDULED loans. The countdown branch below hides it
		// again for the same status, so the two checks must stay consistent.
		if (loaninfo.getStatus().equals(LoanStatus.SCHEDULED.name())) {
			holder.status.setVisibility(View.GONE);
		} else {
			holder.status.setVisibility(View.VISIBLE);
		}
		holder.price.setText(String.format(
				context.getString(R.string.product_canpayprice),
				GetTransInformation
						.getSeperateWithFloatAmount(loaninfo
								.getBalance().doubleValue())));
		// The countdown is computed once per bind from timeOpen minus serverDate, both unboxed
		// from Long, so it reflects the server time at load rather than the device clock.
		if ("SCHEDULED".equals(loaninfo.getStatus())) {
			Long time = loaninfo.getTimeOpen();
			Long servertime = loaninfo.getServerDate();
			holder.timeji.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.GONE);
			holder.timeji.setText(getTimeFromInt(time-servertime));
		} else {
			holder.timeji.setVisibility(View.GONE);
		}
		// When the loan has activities, every extra-rate view starts hidden and individual gifts
		// may reveal some. With a null or empty list, only jiaxiAll and the status decide.
		List<Map<String, Object>> listActiviy = loaninfo
				.getActivityList();
		if (listActiviy != null) {
			if (listActiviy.size() > 0) {
				holder.jiahao.setVisibility(View.GONE);
				holder.bfh.setVisibility(View.GONE);
				holder.rateJia.setVisibility(View.GONE);
				holder.logo_xi.setVisibility(View.GONE);
				holder.logo_quan.setVisibility(View.GONE);
				for (int i = 0; i < listActiviy.size(); i++) {
					List<Map<String, Object>> listGifts = (List<Map<String, Object>>) listActiviy
									.get(i).get("gifts");
					if (listGifts != null && listGifts.size() > 0) {
						for (int k = 0; k < listGifts.size(); k++) {
							String type_Gift = (String) listGifts.get(k)
									.get("type");
							// For SCHEDULED or OPENED loans, an INTEREST_RATES gift shows its
							// content plus jiaxiAll; for example, content "1.5" with jiaxiAll 0.5
							// shows 2.0. Other statuses keep only the interest icon. A later gift
							// overwrites the text set by an earlier one.
							if ("INTEREST_RATES".equals(type_Gift)) {
								interestGiftCount++;
								String jiaxiHd = (String) listGifts.get(k)
										.get("content");
								// content must be a numeric string, or parseDouble throws and the
								// card is not bound.
								double jiaxiHdong = Double.parseDouble(jiaxiHd);
								double jiaxi = jiaxiHdong
										+ jiaxiAll;
								String interest_rates = jiaxi + "";
								Log.i("Inter", "interest_rates=="+interest_rates);
								if ("SCHEDULED".equals(loaninfo.getStatus())
										|| "OPENED".equals(loaninfo.getStatus())) {
									holder.logo_xi.setVisibility(View.VISIBLE);
									holder.jiahao.setVisibility(View.VISIBLE);
									holder.bfh.setVisibility(View.VISIBLE);
									holder.rateJia.setVisibility(View.VISIBLE);
									holder.rateJia.setText(interest_rates);
								} else {
									holder.logo_xi.setVisibility(View.VISIBLE);
									holder.jiahao.setVisibility(View.GONE);
									holder.bfh.setVisibility(View.GONE);
									holder.rateJia.setVisibility(View.GONE);
									holder.rateJia.setText(jiaxiHdong + "");
								}
							} else if ("CASH".equals(type_Gift)|| "INTEREST".equals(type_Gift)
									|| "PRINCIPAL".equals(type_Gift)|| "REBATE".equals(type_Gift)) {
								holder.logo_quan.setVisibility(View.VISIBLE);
								if (jiaxiAll > 0) {
									if ("SCHEDULED".equals(loaninfo.getStatus())
											|| "OPENED".equals(loaninfo
													.getStatus())) {
										holder.jiahao.setVisibility(View.VISIBLE);
										holder.bfh.setVisibility(View.VISIBLE);
										holder.rateJia.setVisibility(View.VISIBLE);
										holder.rateJia.setText(jiaxiAll + "");
									} else {
										holder.jiahao.setVisibility(View.GONE);
										holder.bfh.setVisibility(View.GONE);
										holder.rateJia.setVisibility(View.GONE);
										holder.logo_xi.setVisibility(View.GONE);
										holder.logo_quan.setVisibility(View.GONE);
									}
								}
							}

						}

					}
				}
				// Covers loans whose activities carry no INTEREST_RATES gift, so that a positive
				// jiaxiAll still appears as the extra rate while the loan is scheduled or open.
				if (interestGiftCount == 0 && jiaxiAll > 0
						&& ("SCHEDULED".equals(loaninfo.getStatus())
						|| "OPENED".equals(loaninfo.getStatus()))) {
					holder.jiahao.setVisibility(View.VISIBLE);
					holder.bfh.setVisibility(View.VISIBLE);
					holder.rateJia.setVisibility(View.VISIBLE);
					holder.rateJia.setText(jiaxiAll + "");
				}
			} else {
				// For an empty activity list, the jiaxiAll text appears only for scheduled or open
				// loans; a zero jiaxiAll or any other status hides all badges.
				if (jiaxiAll > 0) {
					if ("SCHEDULED".equals(loaninfo.getStatus())
							|| "OPENED".equals(loaninfo.getStatus())) {
						holder.jiahao.setVisibility(View.VISIBLE);
						holder.bfh.setVisibility(View.VISIBLE);
						holder.rateJia.setVisibility(View.VISIBLE);
						holder.rateJia.setText(jiaxiAll + "");
					} else {
						holder.jiahao.setVisibility(View.GONE);
						holder.bfh.setVisibility(View.GONE);
						holder.rateJia.setVisibility(View.GONE);
						holder.logo_xi.setVisibility(View.GONE);
						holder.logo_quan.setVisibility(View.GONE);
					}
				} else {
					holder.jiahao.setVisibility(View.GONE);
					holder.bfh.setVisibility(View.GONE);
					holder.rateJia.setVisibility(View.GONE);
					holder.logo_xi.setVisibility(View.GONE);
					holder.logo_quan.setVisibility(View.GONE);
				}

			}
		} else {
			// Same rule as the empty-list case, applied when the loan has no activity list at all.
			if (jiaxiAll > 0) {
				if ("SCHEDULED".equals(loaninfo.getStatus())
						|| "OPENED".equals(loaninfo.getStatus())) {
					holder.jiahao.setVisibility(View.VISIBLE);
					holder.bfh.setVisibility(View.VISIBLE);
					holder.rateJia.setVisibility(View.VISIBLE);
					holder.rateJia.setText(jiaxiAll + "");
				} else {
					holder.jiahao.setVisibility(View.GONE);
					holder.bfh.setVisibility(View.GONE);
					holder.rateJia.setVisibility(View.GONE);
					holder.logo_xi.setVisibility(View.GONE);
					holder.logo_quan.setVisibility(View.GONE);
				}
			} else {
				holder.jiahao.setVisibility(View.GONE);
				holder.bfh.setVisibility(View.GONE);
				holder.rateJia.setVisibility(View.GONE);
				holder.logo_xi.setVisibility(View.GONE);
				holder.logo_quan.setVisibility(View.GONE);
			}
		}

		
		holder.method_text.setText(StatusString
				.getRepaymentMode(loaninfo.getLoanRequest().getMethod()));

		return reuseableView;
	}

	/**
	 * The response must be a JSON object with a boolean "success". When success is false, it must
	 * also carry a non-empty "error" list whose first entry holds "message". The user id sent
	 * comes from BaseActivity.preferenceStorageService.
	 */
	public void IsCan(final String userid, final String loanId) {

		PLoanisCanRequest request = new PLoanisCanRequest(loanId,
				BaseActivity.preferenceStorageService.getUserId(), String.class);
		request.setListener(new GlobalListener<String>(context) {
					@Override
					public void onResponse(String response) {
						Map<String, Object> m1 = new HashMap<String, Object>();
						List<Map<String, Object>> l1 = new ArrayList<Map<String, Object>>();
						Gson gson = new Gson();
						m1 = gson.fromJson(response,
								new TypeToken<Map<String, Object>>() {
								}.getType());
						// Gson maps JSON booleans to Boolean, so this cast unboxes the value, and
						// a missing "success" key makes the unboxing throw.
						boolean can = (Boolean) m1.get("success");
						List<Map<String, Object>> l2 = (List<Map<String, Object>>) m1
								.get("error");
						if (can) {
							ProductDetailActivity.startAc(context, loanId);
						} else {
							String mess = (String) l2.get(0).get("message");
							Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
						}
					}
		});
		request.setErrorlistener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An authentication failure is recognised only by this exact exception
						// message and leads to the login dialog. Any other error shows the generic
						// network toast.
						if ("java.io.IOException: No authentication challenges found".equals(error
								.getMessage())) {
							BaseActivity.showLoginDialog2(context);
						} else {
							Toast.makeText(context, context.getString(R.string.netlong), Toast.LENGTH_SHORT).show();
						}
					}
				});
		volleyHttpClient.doNetTask(7, request, false, false);

	}
	  //加息数值
	  private double jiaxiAll = 0.0;
	  /**
	   * Replaces the list and the adapter-wide extra rate together and does not notify observers.
	   * Call notifyDataSetChanged afterward so the cards redraw.
	   */
	  public void setDatas(List<Loan> data,double jiaxiAll){
		  this.datas = data;
		  this.jiaxiAll = jiaxiAll;
	  }
	  /**
	   * Takes milliseconds, truncates them to whole seconds and formats the result as HH:MM:SS
	   * after a fixed prefix; hours do not wrap at 24. For example, 3,725,000 ms is 3725 s, which
	   * is 1 h, 2 min and 5 s, giving 01:02:05. Anything under 1000 ms, including negative gaps,
	   * returns an empty string.
	   */
	  public String getTimeFromInt(long times){
		  long time = times / 1000;
			  if (time <= 0) {
				  return "";
			  } else {
				  long hour = (time) / 3600;
				  long minute = (time - hour * 3600) / 60;
				  long second = time - hour * 3600 - minute * 60;
				  String hour_;
				  String minute_;
				  String second_;
				  // Each part is zero-padded to two digits, and hours of 100 or more print with
				  // three or more digits.
				  if (hour < 10) {
					  hour_ = "0" + hour;
				  } else {
					  hour_ = hour + "";
				  }
				  if (minute < 10) {
					  minute_ = "0" + minute;
				  } else {
					  minute_ = minute + "";
				  }
				  if (second < 10) {
					  second_ = "0" + second;
				  } else {
					  second_ = second + "";
				  }
				  return "即将开始:" + hour_ + ":" + minute_ + ":"+ second_;
			  }
		 
	  }

}
