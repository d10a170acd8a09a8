/*
 * Feeds a ListView with PlanThree records, one row each for the period, the amount and the time.
 * The adapter starts with an empty list, setDate swaps in a new one, and rows are recycled through
 * a ViewHolder stored in the view tag.
 */
package com.velrolin.zhengqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.model.PlanThree;

import java.util.ArrayList;
import java.util.List;

public class InvestsRecordAdapter extends BaseAdapter {

	private BaseActivity context;
	private List<PlanThree> date;
	private String format;

	public InvestsRecordAdapter(BaseActivity context) {
		this.context = context;
		// Starting from an empty list means getCount returns 0 until setDate is called; getCount
		// also returns 0 if a null list is set.
		date = new ArrayList<>();
		format = context.getString(R.string.integer);
	}

	@Override
	public int getCount() {
		return date != null ? date.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listview_invests_record, null);

			holder = new ViewHolder();
			holder.name = (TextView) view
					.findViewById(R.id.tv_invest_record_name);
			holder.money = (TextView) view
					.findViewById(R.id.tv_invest_record_money);
			holder.date = (TextView) view
					.findViewById(R.id.tv_invest_record_date);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		PlanThree loan = date.get(position);
		holder.name.setText(loan.getQici());
		// Concatenating with an empty string turns the amount into text whatever its type.
		holder.money.setText(loan.getMoney()+"");
		holder.date.setText(loan.getTime());

		return view;
	}

	class ViewHolder {
		private TextView name, money, date;
	}

	public List<PlanThree> getDate() {
		return date;
	}

	/**
	 * The list is stored by reference; the caller still shares it.
	 */
	public void setDate(List<PlanThree> date) {
		this.date = date;
	}

}
