/*
 * Adapts a list of `RechargeLog` records to a trade-history ListView. `getView` turns each
 * record's type, operation and status codes into text through `StatusString` lookups and prefixes
 * the amount with a sign chosen by the type. It also formats the record time as a `yyyy-MM-dd`
 * day. The list starts empty and is replaced through `setDate`, which does not notify the adapter,
 * so a refresh must follow.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.entity.RechargeLog;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTradeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RechargeLog> date;
    /**
     * Read from the `integer` string resource when the adapter is built, so the context must be
     * usable at construction.
     */
    private String format;

    public MyTradeRecordAdapter(Context context) {
        super();
        this.context = context;
        this.date = new ArrayList<RechargeLog>();
        format = context.getString(R.string.integer);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so `getView` and `getItem` are not reached for it.
        return date != null ? date.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated once and its `ViewHolder` is stored as the tag; recycled views
        // reuse the stored holder instead of repeating the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_trade_record,null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.name = (TextView) convertView.findViewById(R.id.tv_trade_name);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_trade_detail);
            holder.type = (TextView) convertView.findViewById(R.id.tv_trade_type);
            holder.status = (TextView)convertView.findViewById(R.id.tv_trade_status);
            holder.view_bg = convertView.findViewById(R.id.view_bg);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeLog tradeLog = date.get(position);
        String name = StatusString.getOperationName(tradeLog.getType());
        // The amount text is the sign string chosen for the record type joined with the amount's
        // string form, with no separator between them.
        String money = StatusString.getOperationSign(tradeLog.getType())+tradeLog.getAmount();
        String type=StatusString.getOperationType(tradeLog.getOperation());
        String status = StatusString.getOperationStatus(tradeLog.getStatus());
        // The record time is used as epoch milliseconds and formatted to the day, so records from
        // the same day look identical in this column.
        String time = DateUtil.format(new Date(tradeLog.getRecordTime()),"yyyy-MM-dd");
        holder.time.setText(time);
        holder.type.setText(type);
        holder.name.setText(name);
        holder.detail.setText(money);
        holder.status.setText(status);
        // The record id is stored as the tag of `view_bg` on every bind, so a recycled row always
        // carries the id of its current record.
        holder.view_bg.setTag(tradeLog.getId());
        holder.view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    public List<RechargeLog> getDate() {
        return date;
    }

    /**
     * Swaps the list without notifying; a null list makes `getCount` return 0.
     */
    public void setDate(List<RechargeLog> date) {
        this.date = date;
    }

    /**
     * 自定义控件集合
     *
     */
    class ViewHolder{
        private TextView time;
        private TextView name;
        private TextView detail;
        private TextView status;
        private TextView type;
        private View view_bg;
    }

}
