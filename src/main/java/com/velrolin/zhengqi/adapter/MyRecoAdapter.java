/*
 * Shows trade records grouped by month in a sectioned list. Each RechargeGroup is a section with a
 * year-and-month header, and each element of its list is a RechargeLog row showing the date, type
 * name, signed amount, operation type and status. Tapping a row's background opens
 * MyTradeRecordDetailActivity with that record's id, name, amount text, type, status, full
 * timestamp and hint. Section and row counts come straight from taskList. setDate swaps the groups
 * without refreshing, while reference stores a section and position and refreshes.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.entity.RechargeGroup;
import com.velrolin.entity.RechargeLog;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.MyTradeRecordDetailActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.SectionedBaseAdapter;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.Date;
import java.util.List;

public class MyRecoAdapter extends SectionedBaseAdapter {

    Context context;
    private ImageView Header1Img;
    private List<String> title;
    int sectionNow = 0;
    int positionNow = 0;
    private List<RechargeGroup> taskList;

    public MyRecoAdapter(Context context,
                         List<RechargeGroup> list) {
        this.context = context;
        taskList = list;
    }


    /**
     * Stores the section and position and calls notifyDataSetChanged, so visible rows and headers
     * are bound again.
     */
    public void reference(int sectionNow, int positionNow) {
        this.sectionNow = sectionNow;
        this.positionNow = positionNow;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return taskList.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Each section has as many rows as its group's list holds; an empty list gives a header
        // only.
        return taskList.get(section).getList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.listview_trade_record, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) view.findViewById(R.id.tv_trade_time);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_trade_name);
            viewHolder.detail = (TextView) view.findViewById(R.id.tv_trade_detail);
            viewHolder.type = (TextView) view
                    .findViewById(R.id.tv_trade_type);
            viewHolder.status = (TextView) view
                    .findViewById(R.id.tv_trade_status);
            viewHolder.view_bg = (View) view.findViewById(R.id.view_bg);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        RechargeGroup mg = taskList.get(section);
        List<?> list_Re = mg.getList();

        // The group's list is untyped, so each element is cast to RechargeLog; any other element
        // type throws ClassCastException here.
        final RechargeLog tradeLog = (RechargeLog) list_Re.get(position);
        // These values are final so the click listener below can capture the ones from this
        // binding.
        final String NoId = tradeLog.getId();
        final String name = tradeLog.getTypeName();
        final double money = tradeLog.getAmount();
        if (money >= 1) {
            GetTransInformation.getAmountDob(money);
        } else {
            String s = money + "";
        }

        // The sign follows the operation: IN adds +, OUT adds -, FREEZE shows the bare value. A
        // double prints through toString, e.g. 50 OUT gives -50.0. Other operations clear the
        // text.
        String typer = tradeLog.getOperation();
        if ("IN".equals(typer)) {
            viewHolder.detail.setText("+" + money);
        } else if ("OUT".equals(typer)) {
            viewHolder.detail.setText("-" + money);
        } else if ("FREEZE".equals(typer)) {
            viewHolder.detail.setText(money + "");
        } else {
            viewHolder.detail.setText("");
        }
        // Both labels are mapped through StatusString, one from the operation code and one from
        // the status code.
        final String type = StatusString.getOperationType(tradeLog.getOperation());
        final String status = StatusString.getOperationStatus(tradeLog.getStatus());
        // The same record time is rendered twice: the full yyyy-MM-dd HH:mm:ss form goes to the
        // detail screen, and the date-only yyyy-MM-dd form goes to the row.
        final String timenew = DateUtil.format(new Date(tradeLog.getRecordTime()), "yyyy-MM-dd HH:mm:ss");
        final String time = DateUtil.format(new Date(tradeLog.getRecordTime()), "yyyy-MM-dd");
        viewHolder.time.setText(time);
        viewHolder.type.setText(type);
        viewHolder.name.setText(name);
        viewHolder.status.setText(status);
        // The background view carries the record id as its tag as well as the click handler.
        viewHolder.view_bg.setTag(tradeLog.getId());
        // A new listener is set on every bind, so a recycled row opens the record it now shows.
        viewHolder.view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The amount goes to the detail screen in its double string form, e.g. 50 becomes
                // 50.0. The hint is read from the record when the row is tapped.
                MyTradeRecordDetailActivity.startAc(context, NoId, name, money + "", type, status, timenew, tradeLog.getHint());


            }
        });

        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(
                    R.layout.oa_nzl_main_view_task_model_item_header, null);

        } else {
            layout = (LinearLayout) convertView;
        }

        TextView tv = (TextView) layout.findViewById(R.id.textItemdd);

        // The stored month is shown one higher, so month 0 displays as 1月 and month 11 as 12月.
        int month = taskList.get(section).getMonth();
        int year = taskList.get(section).getYear();
        tv.setText(year + "年" + (month + 1) + "月");

        return layout;
    }


    /**
     * Replaces the groups without calling notifyDataSetChanged; call it or reference afterwards.
     */
    public void setDate(List<RechargeGroup> tasks) {
        taskList = tasks;
    }

    class ViewHolder {

        private TextView time; // 时间
        private TextView name;
        private TextView detail; // 金额
        private TextView type; // 类型

        private TextView status; // 状态
        private View view_bg;


    }

}
