/*
 * Supplies wheel rows for the whole numbers from minValue to maxValue. The row at index i shows
 * minValue + i, written with format and followed by label. An index outside the range gives null,
 * and getEmptyItem gives a blank row. A TextView passed in as convertView is reused; otherwise a
 * new centred TextView is built. Observers are kept in a list that register and unregister change.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items for the numbers min..max, each written with format and followed by the label,
 * for example "05个月".
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		// A null label is stored as an empty string, so the text never ends in "null".
		this.label = label == null ? "" : label;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included; for example, 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = getTextView(convertView);
		int value = minValue + index;
		// A null format prints the plain number. Example: format "%02d", value 5 and label "个月"
		// give "05个月".
		view.setText((format != null ? String.format(format, value) : Integer.toString(value)) + label);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setTextColor(Color.parseColor("#333333"));
		// Converts 8 dp to pixels; for example, density 2.0 gives 16 px above and below.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
