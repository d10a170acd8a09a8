/*
 * Lists XiangmuModel entries for transfer listings, showing title, loan rate, remaining undue
 * days, balance and a group badge. Tapping a row shows the login dialog when no user is logged in,
 * and otherwise opens ZhaizhuanProductDetailActivity directly with the loan id, without any
 * network check. The rows come from setDatas; until it is called, datas is null and getCount
 * reports zero rows.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ZhaizhuanProductDetailActivity;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.VolleyHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhaizhuanAdapter extends BaseAdapter {
	
	private Context context;
	private  List<XiangmuModel> datas;
  private String userid;
  private VolleyHttpClient volleyHttpClient;



  public ZhaizhuanAdapter(Context context, String userid, VolleyHttpClient volleyHttpClient) {
    this.context = context;
    this.volleyHttpClient = volleyHttpClient;
    this.userid = userid;
  }



	@Override
	public int getCount() {
		return datas != null?datas.size():0;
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
		ViewHolder holder = null;
		final View view;
		List<Map<String ,Object>> list = new ArrayList<Map<String,Object>>();
		List<Map<String ,Object>> ListDate = new ArrayList<Map<String,Object>>();
		// The ViewHolder tag spares reused rows the nine findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_zz, null);
			holder = new ViewHolder();
			holder.view_bg = (View) convertView.findViewById(R.id.view_bg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.iv_yue = (ImageView) convertView.findViewById(R.id.logo_yue);
			holder.status = (TextView) convertView.findViewById(R.id.tv_product_status);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_product_percent);
			holder.limit = (TextView) convertView.findViewById(R.id.tv_product_limit);
			holder.danwei = (TextView) convertView.findViewById(R.id.detail_money111);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.price = (TextView) convertView.findViewById(R.id.detail_money1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Only recycled rows hide the status view here; freshly inflated ones keep their
			// layout default.
			holder.status.setVisibility(View.GONE);
		}
		view = convertView;
		final XiangmuModel loan = datas.get(position);
		holder.view_bg.setTag(loan.getId());
		// The listener is rebuilt on each bind and captures the final loan, so a recycled row
		// opens the loan it currently shows.
		holder.view_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseActivity.preferenceStorageService.isLogin() == false) {
          BaseActivity.showLoginDialog2(context);
				}else {
					ZhaizhuanProductDetailActivity.startAc(context, loan.getId());
				}
			}
		});
		holder.title.setText(loan.getTitle());
		// This list reads getLoanRate, while the project list reads getRate from the same model.
		holder.rate.setText(GetTransInformation.getLoanRateNew(loan.getLoanRate()));

		// The term is always given in days from getUndueDays, e.g. 45 is shown as "  45" followed
		// by the day suffix.
		holder.limit.setText( "  "+loan.getUndueDays());
		holder.tv_month.setText("天");

		if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
			holder.status.setVisibility(view.GONE);
		}
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance()+"");
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance().doubleValue()+"");
		Log.i("PRIRIRI", "loan.getBalance().getSeperateWithFloatAmount()=="+GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		holder.price.setText(GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		// Both branches overwrite the formatted balance: zero shows "0", and otherwise the raw
		// double text such as "8000.0" is shown; the unit text is "元" either way.
		if (loan.getBalance().doubleValue() == 0) {
			holder.danwei.setText("元");
			holder.price.setText("0");
		}else{
			holder.danwei.setText("元");
			holder.price.setText(loan.getBalance().doubleValue()+"");
		}
		// The badge needs a non-null, non-empty group id.
		if (loan.getUserGroupId() != null && !"".equals(loan.getUserGroupId())) {
			holder.iv_yue.setVisibility(View.VISIBLE);
		}else {
			holder.iv_yue.setVisibility(View.GONE);
		}
		
		return convertView;
	}

  /**
   * Only swaps the list reference; the caller must call notifyDataSetChanged to redraw.
   */
  public void setDatas(List<XiangmuModel> datas) {
    this.datas = datas;
  }

  class ViewHolder{
		private View view_bg;
		private TextView title;
    private TextView status;
		private TextView rate;
		private TextView limit;
		private TextView danwei;
		private TextView tv_month;
		private TextView price;
		private ImageView iv_yue;
	}







}
