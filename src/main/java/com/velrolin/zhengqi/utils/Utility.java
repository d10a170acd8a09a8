/*
 * Gives a ListView a fixed height that fits every row by measuring each adapter view and adding
 * divider heights.
 */
package com.velrolin.zhengqi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class Utility {
    /**
     * 动态设置listview的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        // The cast requires a BaseAdapter, and a list with no adapter is left unchanged.
        if (listAdapter == null) {
            return;
        }
        // Each row adds its measured height plus 1 px, so three 40 px rows give 123.
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh view per row, which is measured
            // unconstrained so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            int wSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            listItem.measure(wSpec, hSpec);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight() + 1; // listItem.getMeasuredHeight()获取子项View 的高
            System.out.println(i + "@@@@@@@@" + totalHeight
                    + " " + listItem.getMeasuredHeight());
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: the 123 px above with a 2 px
        // divider becomes 127.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
