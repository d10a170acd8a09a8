/*
 * Binds point-change records to a ListView, one row per Integral, showing when the record was
 * made, its remark, the points changed and a status label from StatusString. The list starts empty
 * and setData replaces it wholesale. setData does not call notifyDataSetChanged, so callers must
 * call it afterwards. Rows are recycled through a ViewHolder kept in each row's tag.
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
import com.velrolin.zhengqi.model.Integral;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的积分listView适配器
 */
public class MyIntegralAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<Integral> integralList;
    private String format;

    public MyIntegralAdapter(BaseActivity c) {
        context = c;
        integralList = new ArrayList<>();
        format = context.getString(R.string.integer);
    }

    @Override
    public int getCount() {
        // Guards against setData having been given null, in which case the list shows no rows.
        return integralList != null ? integralList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return integralList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_my_integral, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) view.findViewById(R.id.tv_integral_time);
            viewHolder.source = (TextView) view.findViewById(R.id.tv_integral_source);
            viewHolder.score = (TextView) view.findViewById(R.id.tv_integral_score);
            viewHolder.status = (TextView) view.findViewById(R.id.tv_integral_status);
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        //赋值
        Integral integral = integralList.get(position);
        // The Date constructor reads getTimeRecord as milliseconds since the epoch.
        viewHolder.time.setText(DateUtil.format(new Date(integral.getTimeRecord()), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.source.setText(integral.getRemark());
        // Appending an empty string turns the value into its default string form.
        viewHolder.score.setText(integral.getPointsChanged() + "");
        viewHolder.status.setText(StatusString.getIntegralStatus(integral.getStatus()));

        return view;

    }

    public List<Integral> getData() {
        return integralList;
    }

    public void setData(List<Integral> mData) {
        this.integralList = mData;
    }

    class ViewHolder {

        private TextView time; //时间
        private TextView source; //来源
        private TextView score; //积分
        private TextView status; //状态
    }

}
