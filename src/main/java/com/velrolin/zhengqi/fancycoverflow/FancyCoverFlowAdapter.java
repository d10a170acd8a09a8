package com.velrolin.zhengqi.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a {@link FancyCoverFlow}: subclasses build each card in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int i, View reusableView, ViewGroup viewGroup) {
		return getCoverFlowItem(i, reusableView, viewGroup);
	}

	public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup);
}
