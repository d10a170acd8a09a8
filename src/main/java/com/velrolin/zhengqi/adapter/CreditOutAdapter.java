/*
 * Adapts a list of credit-spend records for a list view. Each row shows the points spent with a
 * leading minus sign, the submit time as yyyy-MM-dd HH:mm, and a type label from
 * StatusString.getCreditOutStatus. setDate replaces the list without notifying observers, so the
 * caller must call notifyDataSetChanged.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.model.CreditModelOut;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.Date;
import java.util.List;

public class CreditOutAdapter extends BaseAdapter {
	Context context;
	List<CreditModelOut> items;

	public CreditOutAdapter(Context context, List<CreditModelOut> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates the shared item_cred row layout afresh. getTimeSubmit is fed to Date,
		// so it is treated as epoch milliseconds.
		View view = LayoutInflater.from(context).inflate(R.layout.item_cred,
				null);

		TextView tvChange = (TextView) view.findViewById(R.id.Cr_change);
		TextView tvTime = (TextView) view.findViewById(R.id.Cr_time);
		TextView tvType = (TextView) view.findViewById(R.id.Cr_resource);
		tvChange.setText("-" + items.get(position).getPoints());
		String timenew = DateUtil.format(
				new Date(items.get(position).getTimeSubmit()),
				"yyyy-MM-dd HH:mm");
		tvTime.setText(timenew);
		String textType = StatusString.getCreditOutStatus(items.get(position)
				.getType());
		tvType.setText(textType);
		return view;
	}

	public void setDate(List<CreditModelOut> items) {
		this.items = items;
	}

}
