/*
 * Supplies the cards for a FancyCoverFlow carousel of XiangmuModel loans. Each card shows the
 * title, rate, an optional extra-rate badge, the term, the amount still available, the repayment
 * method and a group marker. A card is inflated once and then reused through a ViewHolder kept in
 * the view's tag. The list and the extra rate shared by every card are both replaced together
 * through setDatas.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.fancycoverflow.FancyCoverFlow;
import com.velrolin.zhengqi.fancycoverflow.FancyCoverFlowAdapter;
import com.velrolin.zhengqi.fancycoverflow.ScreenUtils;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.VolleyHttpClient;

import java.util.ArrayList;
import java.util.List;

public class FancyCoverFlowSampleAdapterXmj extends FancyCoverFlowAdapter {

	private LayoutInflater mInflater;
	private List<XiangmuModel> datas;
	private Context context;
	private VolleyHttpClient volleyHttpClient;
	/**
	 * Extra rate shown on every eligible card; it stays 0 until setDatas supplies one, and any
	 * value of 0 or less hides the badge.
	 */
	private double jiaxiAll;

	/**
	 * The list is kept by reference, so later changes to the caller's list show up here; getCount
	 * calls size on it, so a null list would throw.
	 */
	public FancyCoverFlowSampleAdapterXmj(Context context,
			List<XiangmuModel> datas, VolleyHttpClient volleyHttpClient) {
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
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		List<XiangmuModel> data = new ArrayList<XiangmuModel>();
		List<XiangmuModel> data1 = new ArrayList<XiangmuModel>();
		if (reuseableView == null) {
			viewHolder = new ViewHolder();
			reuseableView = mInflater.inflate(R.layout.grallylistviewxmj, null);
			int height = ScreenUtils.getScreenHeight(viewGroup.getContext());
			// Screens taller than 1000 px get 280 dp wide cards and others get 265 dp; the height
			// is always 170 dp. For example, a 1920 px tall screen gives 280 dp, and dip2px
			// converts that to pixels for this context.
			int dipwidth = height > 1000 ? 280 : 265;
			reuseableView
					.setLayoutParams(new FancyCoverFlow.LayoutParams(ScreenUtils
							.dip2px(viewGroup.getContext(), dipwidth),
							ScreenUtils.dip2px(viewGroup.getContext(), 170)));
			viewHolder.title = (TextView) reuseableView
					.findViewById(R.id.tv_product_title);
			viewHolder.iv_yue = (ImageView) reuseableView
					.findViewById(R.id.logo_yue);
			viewHolder.status = (TextView) reuseableView
					.findViewById(R.id.tv_product_status);
			viewHolder.rateJia = (TextView) reuseableView
					.findViewById(R.id.tv_product_percent_jia);
			viewHolder.jiahao = (TextView) reuseableView
					.findViewById(R.id.jiahao);
			viewHolder.method_text = (TextView) reuseableView
					.findViewById(R.id.method_text);
			viewHolder.bfh = (TextView) reuseableView
					.findViewById(R.id.baifenha);
			viewHolder.rate = (TextView) reuseableView
					.findViewById(R.id.tv_product_percent);
			viewHolder.limit = (TextView) reuseableView
					.findViewById(R.id.tv_product_limit);
			viewHolder.tv_month = (TextView) reuseableView
					.findViewById(R.id.tv_month);
			viewHolder.price = (TextView) reuseableView
					.findViewById(R.id.tv_product_payprice);
			// The tag carries the holder, so the reuse branch can skip every findViewById lookup.
			reuseableView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) reuseableView.getTag();
			viewHolder.status.setVisibility(View.GONE);
		}

		XiangmuModel loan = datas.get(i);
		viewHolder.title.setText(loan.getTitle());
		viewHolder.rate
				.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
		// The plus sign, the badge value and the percent sign toggle together. Each path that does
		// not show them sets all three to GONE, so a recycled card never keeps a badge from its
		// previous loan.
		if (jiaxiAll>0) {
			// getStatus is dereferenced directly, so a loan with a null status throws here; only
			// SCHEDULED and OPENED loans show the badge.
			if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())|| loan.getStatus().equals(LoanStatus.OPENED.name())) {
				viewHolder.jiahao.setVisibility(View.VISIBLE);
				viewHolder.bfh.setVisibility(View.VISIBLE);
				viewHolder.rateJia.setVisibility(View.VISIBLE);
				// Double-to-string concatenation keeps the decimal, so 1.5 shows as "1.5" and 2
				// shows as "2.0".
				viewHolder.rateJia.setText(jiaxiAll+"");
			} else {
				viewHolder.jiahao.setVisibility(View.GONE);
				viewHolder.bfh.setVisibility(View.GONE);
				viewHolder.rateJia.setVisibility(View.GONE);
			}
		} else {
			viewHolder.jiahao.setVisibility(View.GONE);
			viewHolder.bfh.setVisibility(View.GONE);
			viewHolder.rateJia.setVisibility(View.GONE);
		}
		// When days is 0 the term counts as whole months and uses product_limit with the month
		// unit; otherwise the total day count uses product_limit_day with the day unit. Both are
		// prefixed by two spaces.
		if (loan.getDuration().days == 0) {
			viewHolder.limit.setText("  "
					+ String.format(context.getString(R.string.product_limit),
							loan.getDuration().getTotalMonths()));
			viewHolder.tv_month.setText("个月");
		} else {
			viewHolder.limit.setText("  "
					+ String.format(context
							.getString(R.string.product_limit_day), loan
							.getDuration().getTotalDays()));
			viewHolder.tv_month.setText("天");
		}
		if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
			viewHolder.status.setVisibility(View.GONE);
		}
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance());
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance().doubleValue());
		Log.i("PRIRIRI", "loan.getBalance().getSeperateWithFloatAmount()=="+GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		viewHolder.price.setText(GetTransInformation
				.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		// The zero case is written out so the text reads 0 rather than "0.0"; any other balance
		// uses plain double formatting, so 12000.5 appears as 12000.5 inside the sentence.
		if (loan.getBalance().doubleValue()==0) {
			viewHolder.price.setText("可投金额0元");
		} else {
			viewHolder.price.setText("可投金额"+loan.getBalance().doubleValue()+"元");
		}
		// The marker appears only when the user group id is both non-null and non-empty.
		if (loan.getUserGroupId() != null && !"".equals(loan.getUserGroupId())) {
			viewHolder.iv_yue.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_yue.setVisibility(View.GONE);
		}
		// getMethod must return a non-null value here, or binding throws.
		viewHolder.method_text.setText(loan.getMethod().getKey());
		return reuseableView;
	}

	/**
	 * Replaces the shown loans and the shared extra rate in one call. The list is stored as given,
	 * not copied.
	 */
	public void setDatas(List<XiangmuModel> data,double jiaxis) {
		this.datas = data;
		this.jiaxiAll=jiaxis;
	}

	/**
	 * Holds the child views found when a card is first inflated.
	 */
	final class ViewHolder {
		private TextView title;
		private TextView rate;
		private TextView status;
		private TextView method_text;
		private TextView timeji;
		private TextView limit;
		private TextView price;
		private TextView bfh;
		private TextView rateJia;
		private TextView jiahao;
		private TextView tv_month;
		private ImageView logo_xi;
		private ImageView logo_quan;
		private ImageView iv_yue;
	}

	/**
	 * Turns a millisecond count into a countdown string, HH:MM:SS behind a fixed prefix. Under
	 * 1000 ms, or for a negative input, it returns an empty string. For example, 3,725,000 ms is
	 * 3725 s, which gives hour 1, minute 2, second 5 and "01:02:05". Hours are not capped, so 100
	 * hours shows as "100".
	 */
	public String getTimeFromInt(long times) {
		String timerstring = "";
		long times1 = times / 1000;
		if (times1 <= 0) {
			return timerstring;
		} else {
			long hour = times1 / 3600;
			long minute = (times1 - hour * 3600) / 60;
			long second = (times1 - minute * 60 - hour * 3600);
			String hString, mString, sString;
			// Each part is zero-padded only when it is below 10, so parts of two or more digits
			// are shown unchanged.
			hString = hour < 10 ? "0" + hour : hour + "";
			mString = minute < 10 ? "0" + minute : minute + "";
			sString = second < 10 ? "0" + second : second + "";
			timerstring = "即将开始:" + hString + ":" + mString + ":" + sString;
			return timerstring;
		}
	}

}
