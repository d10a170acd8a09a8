/*
 * Lists who invested in one loan, how much and when. startAc puts the loan id into the loanId
 * extra, and onCreate formats it into API_INVESTSRECORD. Each ZzRecodeDate in the reply is copied
 * into a PlanThree row: the login name through setQici, the amount through setMoney and the submit
 * time as a yyyy-MM-dd HH:mm:ss string through setTime. The adapter then receives the whole list,
 * and a tip shows when the list is empty.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.InvestsRecordAdapter;
import com.velrolin.zhengqi.entity.ZzRecodeDate;
import com.velrolin.zhengqi.event.response.ZzRecodeRespone;
import com.velrolin.zhengqi.model.PlanThree;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.XinApiConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投资记录 of one loan: investor, amount and time.
 */
public class InvestsRecordActivity extends BaseActivity {

    private InvestsRecordAdapter adapter;
    /**
     * Empty-state tip, shown only when the reply yields no rows.
     */
    private TextView tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invests_record);
        ((TextView) findViewById(R.id.title)).setText("投资记录");
        tip = (TextView) findViewById(R.id.tv_tip);
        adapter = new InvestsRecordAdapter(this);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(adapter);
        getRecords(getIntent().getStringExtra("loanId"));
    }

    public static void startAc(Context context, String loanId) {
        Intent intent = new Intent(context, InvestsRecordActivity.class);
        intent.putExtra("loanId", loanId);
        context.startActivity(intent);
    }

    private void getRecords(String loanId) {
        showProgress("正在获取信息");
        ApiRequest request = new ApiRequest(String.format(XinApiConstants.API_INVESTSRECORD, loanId), ZzRecodeRespone.class);
        request.setListener(new GlobalListener<ZzRecodeRespone>(this) {
            @Override
            public void onResponse(ZzRecodeRespone response) {
                super.onResponse(response);
                cancelProgress();
                // A null response or a null results list gives an empty list. The adapter is still
                // reset and the tip shown, so earlier rows are not kept.
                List<PlanThree> list = new ArrayList<>();
                if (response != null && response.getResults() != null) {
                    for (ZzRecodeDate record : response.getResults()) {
                        PlanThree row = new PlanThree();
                        row.setQici(record.getUserLoginName());
                        row.setMoney(record.getAmount());
                        // getSubmitTime is wrapped in a Date, which reads it as milliseconds since
                        // the epoch, and then formatted to the second.
                        row.setTime(DateUtil.format(new Date(record.getSubmitTime()), "yyyy-MM-dd HH:mm:ss"));
                        list.add(row);
                    }
                }
                // Replaces the adapter's data, then notifies the list. Without
                // notifyDataSetChanged the ListView would go on drawing the old rows.
                adapter.setDate(list);
                adapter.notifyDataSetChanged();
                tip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure the list and the tip stay as they were. Only the progress dialog
                // closes and a message is shown.
                cancelProgress();
                setWlanFalseMessage("请求出错啦");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void back(View view) {
        finish();
    }
}
