/*
 * Lists project loans with title, rate, duration, balance, an optional bonus rate and a group
 * badge. Tapping a row shows the login dialog when no user is logged in; otherwise IsCan asks the
 * server through LoanisCanRequest whether the loan may be opened. A true success opens
 * XmjProductDetailActivity, and a false one toasts the first error message from the response.
 * setDatas supplies the rows and the bonus rate together; until it is called datas is null and
 * getCount reports zero rows.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.XmjProductDetailActivity;
import com.velrolin.zhengqi.event.request.LoanisCanRequest;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.VolleyHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiangmujAdapter extends BaseAdapter {
	
	private Context context;
	private  List<XiangmuModel> datas;
  private String userid;
  /**
   * The same bonus rate applies to every row; it is displayed only when above zero and the loan is
   * SCHEDULED or OPENED.
   */
  private double jiaxi;
  private VolleyHttpClient volleyHttpClient;



  public XiangmujAdapter(Context context, String userid, VolleyHttpClient volleyHttpClient) {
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
		// The ViewHolder tag saves the twelve findViewById lookups when a row is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_xmj, null);
			holder = new ViewHolder();
			holder.view_bg = (View) convertView.findViewById(R.id.view_bg);
			holder.title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.iv_yue = (ImageView) convertView.findViewById(R.id.logo_yue);
			holder.status = (TextView) convertView.findViewById(R.id.tv_product_status);
			holder.rateJia = (TextView) convertView.findViewById(R.id.tv_product_percent_jia);
			holder.jiahao = (TextView) convertView.findViewById(R.id.jiahao);
			holder.bfh = (TextView) convertView.findViewById(R.id.baifenha);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_product_percent);
			holder.limit = (TextView) convertView.findViewById(R.id.tv_product_limit);
			holder.danwei = (TextView) convertView.findViewById(R.id.detail_money111);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.price = (TextView) convertView.findViewById(R.id.detail_money1);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// Only recycled rows hide the status view here; a freshly inflated row keeps the
			// visibility set in its layout.
			holder.status.setVisibility(View.GONE);
		}
		// VISIBLE and GONE are static View constants, so reading them through this instance gives
		// the same values as View.VISIBLE and View.GONE.
		view = convertView;
		final XiangmuModel loan = datas.get(position);
		holder.view_bg.setTag(loan.getId());
		// The click listener is rebuilt per bind and captures the final loan, so a tap always acts
		// on the loan currently shown in the row.
		holder.view_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (BaseActivity.preferenceStorageService.isLogin() == false) {
          BaseActivity.showLoginDialog2(context);
				}else {
          // The userid argument is passed along, but IsCan reads the user id for the request from
          // preferenceStorageService instead.
          IsCan(userid,loan.getId());
				}
			}
		});
		holder.title.setText(loan.getTitle());
		holder.rate.setText(GetTransInformation.getLoanRateNew(loan.getRate()));

			// Example: with jiaxi 1.5 and status OPENED, the views jiahao, bfh and rateJia are
			// shown and rateJia reads "1.5"; with jiaxi 0 all three are hidden whatever the
			// status.
			if (jiaxi > 0) {
				// getStatus is called on directly, so each loan must carry a non-null status.
				if (loan.getStatus().equals(LoanStatus.SCHEDULED.name()) || loan.getStatus().equals(LoanStatus.OPENED.name())) {
					holder.jiahao.setVisibility(view.VISIBLE);
					holder.bfh.setVisibility(view.VISIBLE);
					holder.rateJia.setVisibility(view.VISIBLE);
					holder.rateJia.setText(jiaxi+"");
				} else {
					holder.jiahao.setVisibility(view.GONE);
					holder.bfh.setVisibility(view.GONE);
					holder.rateJia.setVisibility(view.GONE);
				}
		    } else {
		    	holder.jiahao.setVisibility(view.GONE);
		    	holder.bfh.setVisibility(view.GONE);
		    	holder.rateJia.setVisibility(view.GONE);
			}

		// A duration whose days field is 0 is shown as total months with the month suffix; any
		// non-zero days value switches to total days with the day suffix.
		if (loan.getDuration().days == 0) {
			holder.limit.setText("  "+String.format(context.getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
			holder.tv_month.setText("个月");
		} else {
			holder.limit.setText("  "+String.format(context.getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
			holder.tv_month.setText("天");
		}
		// Only SCHEDULED hides the status view here; other statuses keep the visibility left from
		// the earlier steps.
		if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
			holder.status.setVisibility(view.GONE);
		}
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance()+"");
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance().doubleValue()+"");
		Log.i("PRIRIRI", "loan.getBalance().getSeperateWithFloatAmount()=="+GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		holder.price.setText(GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		// Both branches replace the formatted text set above: a zero balance shows "0", and any
		// other balance shows the raw double text, e.g. 12000.0 becomes "12000.0"; the unit text
		// is "元" either way.
		if (loan.getBalance().doubleValue() == 0) {
			holder.danwei.setText("元");
			holder.price.setText("0");
		}else{
			holder.danwei.setText("元");
			holder.price.setText(loan.getBalance().doubleValue()+"");
		}
		// The badge shows only when the group id is non-null and non-empty.
		if (loan.getUserGroupId() != null && !"".equals(loan.getUserGroupId())) {
			holder.iv_yue.setVisibility(View.VISIBLE);
		}else {
			holder.iv_yue.setVisibility(View.GONE);
		}


		return convertView;
	}

  /**
   * Rows and bonus rate are set together without notifying observers, so the caller refreshes the
   * list after calling this.
   */
  public void setDatas(List<XiangmuModel> datas,double jiaxi) {
    this.datas = datas;
    this.jiaxi = jiaxi;
  }



  public void IsCan(String userid,final String loanId) {
    LoanisCanRequest request = new LoanisCanRequest(loanId,BaseActivity.preferenceStorageService.getUserId(),String.class);
    request.setListener(new GlobalListener<String>(context) {
      @Override
      public void onResponse(String response) {
        Map<String ,Object> map = new HashMap<String,Object>();
        List<Map<String ,Object>> list = new ArrayList<Map<String,Object>>();
        Gson gson = new Gson();
        // Gson parses the JSON object into a map, with booleans as Boolean and arrays as lists of
        // maps.
        Map<String,Object> mapDate = gson.fromJson(response, new TypeToken<Map<String,Object>>() {}.getType());
        // The response is expected to carry a boolean success, and when it is false the error list
        // must have at least one entry with a message.
        Boolean isCan = (Boolean) mapDate.get("success");
        List<Map<String ,Object>> ListDate = (List<Map<String, Object>>) mapDate.get("error");
        if (isCan == true) {
          XmjProductDetailActivity.startAc(context, loanId);
        }else{
          String mess = (String) ListDate.get(0).get("message");
          Toast.makeText(context,mess,Toast.LENGTH_SHORT).show();
        }
      }
    });
    request.setErrorlistener(new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // The exact text of this IOException is taken as a sign that the session is not
        // authenticated and leads to the login dialog; every other error shows the netlong string.
        if ("java.io.IOException: No authentication challenges found".equals(error.getMessage())) {
          BaseActivity.showLoginDialog2(context);
        }else {
          Toast.makeText(context, context.getString(R.string.netlong), Toast.LENGTH_SHORT).show();
        }
      }
    });
    volleyHttpClient.doNetTask(6, request, false, false);
  }

  class ViewHolder{
		private View view_bg;
		private TextView title;
    private TextView jiahao;
    private TextView rateJia;
    private TextView bfh;
    private TextView status;
		private TextView rate;
		private TextView limit;
		private TextView danwei;
		private TextView tv_month;
		private TextView price;
		private ImageView iv_yue;
	}










}
