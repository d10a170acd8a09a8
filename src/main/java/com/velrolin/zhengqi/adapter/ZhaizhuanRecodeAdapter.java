/*
 * Binds ZzRecodeDate records into rows showing the login name, the submit time and the
 * whole-number amount. The view names do not match what they show: tv_money holds the time and
 * tv_duedate holds the amount. The list starts empty and setDate swaps it without notifying, so
 * callers refresh the list themselves.
 */
package com.velrolin.zhengqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.ZzRecodeDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhaizhuanRecodeAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private List<ZzRecodeDate> date;
	private String format;

	public ZhaizhuanRecodeAdapter(BaseActivity context) {
		super();
		this.context = context;
		date = new ArrayList<ZzRecodeDate>();
		format =  context.getString(R.string.integer); 
	}

	@Override
	public int getCount() {
		return date != null?date.size():0;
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
		ViewHolder holder = null;
		// Inflation happens only without a recycled row, and the tag carries the three TextViews
		// for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_zz_recode, null);  
			holder = new ViewHolder();
			holder.tv_currentPeriod = (TextView) convertView.findViewById(R.id.tv_currentPeriod);
			holder.tv_duedate = (TextView) convertView.findViewById(R.id.tv_product_dueDate);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_product_money);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ZzRecodeDate recodeDate = this.date.get(position);
		holder.tv_currentPeriod.setText( recodeDate.getUserLoginName());
		// The submit time is read as epoch milliseconds and formatted to the second in the device
		// time zone.
		holder.tv_money.setText(DateUtil.format(new Date(recodeDate.getSubmitTime()),"yyyy-MM-dd HH:mm:ss"));
		// intValue drops any fraction, so an amount of 1500.75 is shown as "1500".
		holder.tv_duedate.setText(recodeDate.getAmount().intValue()+"");
		return convertView;
	}

    class ViewHolder{
		private TextView tv_currentPeriod;
		private TextView tv_duedate;
		private TextView tv_money;
    }

	public List<ZzRecodeDate> getDate() {
		return date;
	}

	/**
	 * A null list shows as zero rows in getCount, but getView would still index into it.
	 */
	public void setDate(List<ZzRecodeDate> date) {
		this.date = date;
	}

}
