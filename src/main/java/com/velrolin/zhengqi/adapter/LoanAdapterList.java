/*
 * Backs a simpler loan list: each loanitem row shows the title, the loan amount and a second
 * figure. That figure is the remaining balance for OPENED loans and the status's key name
 * otherwise. Rows are recycled through a ViewHolder kept in the view tag. The data list stays
 * null, giving zero rows, until setDatas runs. A tap opens ProductDetailActivity for logged-in
 * users and shows the login dialog otherwise.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 产品列表
 */

public class LoanAdapterList extends BaseAdapter {

    private Context context;
    private List<Loan> datas;

    public LoanAdapterList(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        final List<Map<String, Object>> listGifts = new ArrayList<>();
        final List<Map<String, Object>> listActiviy = new ArrayList<>();
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.loanitem, null);
            holder = new ViewHolder();
            holder.view_bg = view.findViewById(R.id.view_bg);
            holder.title = (TextView) view.findViewById(R.id.tv_product_title);
            holder.tv_jiekuan = (TextView) view.findViewById(R.id.tv_product_jikuan);
            holder.tv_ketou = (TextView) view.findViewById(R.id.tv_product_ketou);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //设置数据
        final Loan loan = datas.get(position);
        holder.title.setText(loan.getTitle());
        // Only an open loan shows a formatted investable balance; every other status shows
        // LoanStatus.getKeyName instead of an amount.
        if ("OPENED".equals(loan.getStatus())) {//如果是招标中
            holder.tv_ketou.setText(GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
        } else {
            holder.tv_ketou.setText(LoanStatus.getKeyName(loan.getStatus()));
        }

        holder.tv_jiekuan.setText(GetTransInformation.getSeperateWithFloatAmount(loan.getAmount().doubleValue()));
        // The listener is replaced on every bind, so a recycled row opens the loan it currently
        // shows.
        holder.view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    BaseActivity.showLoginDialog2(context);
                } else {
                    // Unlike LoanAdapter, this opens the detail screen directly, without the
                    // eligibility request.
                    ProductDetailActivity.startAc(context, loan.getId());
                }

            }
        });

        return view;
    }

    class ViewHolder {
        private View view_bg;
        private TextView title;//标题
        private TextView tv_jiekuan;//借款金额
        private TextView tv_ketou;//可投金额

    }

    /**
     * Keeps the caller's list by reference; callers must call notifyDataSetChanged for rows to
     * redraw.
     */
    public void setDatas(List<Loan> data) {
        this.datas = data;
    }
}
