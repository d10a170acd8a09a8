/*
 * ListView adapter over SearchBank items, where each row shows getBrabank_name. A null list gives
 * zero rows. A recycled row keeps its TextView in the view tag, so only new rows are inflated and
 * searched.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.minecenter.bean.SearchBank;

import java.util.List;

/**
 * 支行名称listView适配器: each row shows a branch name.
 */
public class BanksearcAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied. Changes made to the caller's list appear after
	 * notifyDataSetChanged.
	 */
	private List<SearchBank> data;
	private Context context;

	public BanksearcAdapter(List<SearchBank> data, Context context) {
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
		TextView tv_name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_banksearch, null);
			tv_name = (TextView) convertView.findViewById(R.id.tv_branchname);
			// The tag holds the TextView itself, so the else branch needs no findViewById.
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}
		tv_name.setText(data.get(position).getBrabank_name());
		return convertView;
	}
}
