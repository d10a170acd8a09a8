/*
 * ListView adapter over maps with the keys bankName, eachLimit and dayLimit; each row shows a bank
 * name with its per-transaction and daily limits. A null list gives zero rows. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.zhengqi.R;

import java.util.List;
import java.util.Map;

/**
 * 开户银行listView适配器: each row shows bankName with its eachLimit and dayLimit.
 */
public class BankselAdapter extends BaseAdapter {

	private List<Map<String, String>> data;
	private Context context;

	public BankselAdapter(List<Map<String, String>> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_banksel, null);
			holder = new ViewHolder();
			holder.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);
			holder.tv_banklimit = (TextView) convertView.findViewById(R.id.tv_banklimit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = data.get(position);
		holder.tv_bankname.setText(map.get("bankName"));
		// A missing key prints as "null"; for example, a map with eachLimit "5000" and no dayLimit
		// shows 单笔限额5000元，每日限额null元.
		holder.tv_banklimit.setText("单笔限额" + map.get("eachLimit") + "元，每日限额" + map.get("dayLimit") + "元");
		return convertView;
	}

	/**
	 * Holds the two TextViews of an inflated row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_bankname;
		private TextView tv_banklimit;
	}
}
