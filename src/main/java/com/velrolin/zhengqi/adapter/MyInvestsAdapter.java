/*
 * Shows investments grouped by month in a sectioned list. Each MyGroupInvest is one section with a
 * year-and-month header, and each InvestDate in its list is one row showing its amount, its total
 * and its date. Section and row counts are read straight from taskList, so the list and each
 * group's inner list must be non-null. getItem and getItemId return null and 0, so rows are
 * reached only through getItemView. setDate swaps the data without refreshing, while reference
 * stores a section and position and refreshes.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.InvestDate;
import com.velrolin.zhengqi.entity.MyGroupInvest;
import com.velrolin.zhengqi.utils.SectionedBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class MyInvestsAdapter extends SectionedBaseAdapter {

    Context context;
    private ImageView Header1Img;
    private List<String> title;
    int sectionNow = 0;
    int positionNow = 0;
    private List<MyGroupInvest> taskList;

    public MyInvestsAdapter(Context context,
                            List<MyGroupInvest> list) {
        this.context = context;
        taskList = list;
    }


    /**
     * Records the given section and position and calls notifyDataSetChanged, so every visible row
     * and header is bound again.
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
        // Each section has as many rows as its group's list; an empty list gives a header with no
        // rows.
        return taskList.get(section).getList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.investsay, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder.principal_interest = (TextView) view
                    .findViewById(R.id.text2);
            viewHolder.num = (TextView) view.findViewById(R.id.text6);
            viewHolder.principal_qishu = (TextView) view
                    .findViewById(R.id.item_qishu);
            viewHolder.dueDate = (TextView) view.findViewById(R.id.text4);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        MyGroupInvest mg = taskList.get(section);
        List<InvestDate> list_Re = mg.getList();
        InvestDate invest = list_Re.get(position);
        String time = invest.getInvestDate();
        BigDecimal repayamount = invest.getInvestAmount();
        BigDecimal num = invest.getInvestSum();
        // BigDecimal.toString keeps the scale, so an amount of 1000.00 shows as 1000.00.
        viewHolder.principal_interest.setText(repayamount.toString());
        viewHolder.num.setText(num.toString());

        viewHolder.dueDate.setText(time);
        return view;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            // The header inflater comes from the parent's context rather than the stored context.
            // A recycled convertView is assumed to be a header LinearLayout.
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(
                    R.layout.oa_nzl_main_view_task_model_item_header, null);

        } else {
            layout = (LinearLayout) convertView;
        }

        TextView tv = (TextView) layout.findViewById(R.id.textItemdd);

        int month = taskList.get(section).getMonth();
        int year = taskList.get(section).getYear();
        // The stored month is shown one higher, so month 0 displays as 1月 and month 11 as 12月.
        tv.setText(year + "年" + (month + 1) + "月");

        return layout;
    }


    /**
     * Replaces the groups without calling notifyDataSetChanged; call it or reference afterwards.
     */
    public void setDate(List<MyGroupInvest> tasks) {
        taskList = tasks;
    }

    class ViewHolder {

        private TextView title; // 标题
        private TextView principal_interest;
        private TextView num; // 总投金额

        private TextView principal_qishu; // 期数
        private TextView dueDate;


    }

}
