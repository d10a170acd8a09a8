/*
 * Feeds a ListView with XiangmuModel plan products, each row showing the title, rate, term,
 * available balance and a group marker. Tapping a row first checks login, then runs IsCan. IsCan
 * asks the server through LoanisCanRequest whether the current user may enter that product. It
 * opens LcPlanProductDetailActivity only on success and otherwise shows the server's first error
 * message. datas stays null until setDatas, and getCount reports 0 in the meantime.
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
import com.velrolin.zhengqi.activity.LcPlanProductDetailActivity;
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

public class LcPlanAdapter extends BaseAdapter {

	private Context context;
	private List<XiangmuModel> datas;
	private String userid;
	private VolleyHttpClient volleyHttpClient;

	/**
	 * No list is created here, so setDatas must run before rows can be shown.
	 */
	public LcPlanAdapter(Context context, String userId,VolleyHttpClient volleyHttpClient) {
		this.context = context;
		this.volleyHttpClient=volleyHttpClient;
		this.userid = userId;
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
		List<XiangmuModel> data = new ArrayList<XiangmuModel>();
		List<XiangmuModel> data1 = new ArrayList<XiangmuModel>();
		View view = null;
		ViewHolder holder = null;
		// A fresh row is inflated and its child views are cached in a holder stored in the view
		// tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listview_lc,
					null);
			holder = new ViewHolder();
			holder.view_bg = (View) view.findViewById(R.id.view_bg);
			holder.title = (TextView) view.findViewById(R.id.tv_product_title);
			holder.iv_yue = (ImageView) view.findViewById(R.id.logo_yue);
			holder.status = (TextView) view.findViewById(R.id.tv_product_status);
			holder.rate = (TextView) view.findViewById(R.id.tv_product_percent);
			holder.limit = (TextView) view.findViewById(R.id.tv_product_limit);
			holder.danwei = (TextView) view.findViewById(R.id.detail_money111);
			holder.tv_month = (TextView) view.findViewById(R.id.tv_month);
			holder.price = (TextView) view.findViewById(R.id.detail_money1);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			// On a recycled row the status view is hidden again before the new item is bound.
			holder.status.setVisibility(View.GONE);
		}

		final XiangmuModel loan = datas.get(position);
		holder.view_bg.setTag(loan.getId());
		// The listener is replaced on every bind and holds this position's final loan, so a
		// recycled row checks the product it currently shows.
		holder.view_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Login is checked at tap time, so a user who is logged out sees the login dialog
				// instead of a server request.
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(context);
				} else {
					IsCan(userid, loan.getId());
				}
			}
		});
		holder.title.setText(loan.getTitle());
		holder.rate
				.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
		// A days value of 0 means a whole-month term shown with the month unit; otherwise the
		// total day count is shown with the day unit.
		if (loan.getDuration().days == 0) {
			holder.limit.setText("  "
					+ String.format(context.getString(R.string.product_limit),
							loan.getDuration().getTotalMonths()));
			holder.tv_month.setText("个月");
		} else {
			holder.limit.setText("  "
					+ String.format(context
							.getString(R.string.product_limit_day), loan
							.getDuration().getTotalDays()));
			holder.tv_month.setText("天");
		}

		if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
			holder.status.setVisibility(View.GONE);
		}
		
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance());
		Log.i("PRIRIRI", "loan.getBalance().doubleValue()=="+loan.getBalance().doubleValue());
		Log.i("PRIRIRI", "loan.getBalance().getSeperateWithFloatAmount()=="+GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		holder.price.setText(GetTransInformation
				.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
		// Zero is written as "0" rather than the "0.0" that double concatenation would give. Any
		// other balance shows plain double text, for example 3500.0 gives "3500.0", followed by
		// the unit label.
		if (loan.getBalance().doubleValue()==0) {
			holder.danwei.setText("元");
			holder.price.setText("0");
		} else {
			holder.danwei.setText("元");
			holder.price.setText(""+loan.getBalance().doubleValue());
		}
		// The marker appears only for a non-null, non-empty user group id.
		if (loan.getUserGroupId() != null && !"".equals(loan.getUserGroupId())) {
			holder.iv_yue.setVisibility(View.VISIBLE);
		} else {
			holder.iv_yue.setVisibility(View.GONE);
		}
		return view;
	}

	public void setDatas(List<XiangmuModel> data) {
		this.datas = data;
	}

	class ViewHolder {
		private View view_bg;
		private TextView title;
		private TextView rate;
		private TextView status;
		private TextView limit;
		private TextView price;
		private TextView danwei;
		private ImageView iv_yue;
		private TextView tv_month;
	}

	/**
	 * Builds the eligibility request for loanId and the stored user id, attaches success and error
	 * handlers, then sends it through volleyHttpClient. All later work happens in those callbacks.
	 */
	public void IsCan(String userId, final String loanId) {
		LoanisCanRequest request = new LoanisCanRequest(loanId,
				BaseActivity.preferenceStorageService.getUserId(), String.class);
		request.setListener(new GlobalListener<String>(context) {
			@Override
			public void onResponse(String results) {
				Map<String, Object> mapDate = new HashMap<String, Object>();
				List<Map<String, Object>> ListDate = new ArrayList<Map<String, Object>>();
				java.lang.reflect.Type type = new TypeToken<Map<String, Object>>() {
				}.getType();
				Gson gson = new Gson();
				// Gson parses the reply into a generic map, with JSON booleans as Boolean and
				// arrays as lists of maps. The "success" key must be present, or unboxing the null
				// cast throws.
				mapDate = gson.fromJson(results, type);
				boolean isCan = (Boolean) mapDate.get("success");
				ListDate = (List<Map<String, Object>>) mapDate.get("error");
				// On success the product screen opens. Otherwise "error" must be a non-empty list
				// whose first entry carries "message", and that text is shown as a short toast.
				if (isCan) {
					// 成功
					Log.i("LcPlan", "LcPlanProductDetailActivity");
					LcPlanProductDetailActivity.startAc(context, loanId);
				} else {
					String mess = (String) ListDate.get(0).get("message");
					Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Comparing against the constant keeps a null error message safe. That exact
				// IOException text is treated as an invalid token and leads to the login dialog;
				// any other failure shows the network-error toast.
				if (("java.io.IOException: No authentication challenges found")
						.equals(error.getMessage())) {
					// 无效token
					BaseActivity.showLoginDialog2(context);
				} else {
					Toast.makeText(context, context.getString(R.string.netlong),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		volleyHttpClient.doNetTask(6, request, false, false);
	}

}
