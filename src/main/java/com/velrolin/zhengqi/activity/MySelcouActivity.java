/*
 * Lets the user pick one coupon from a list passed in the intent extra "couDate", then returns the
 * picked coupon's display name and id to the caller as a RESULT_OK result. getData must run before
 * the adapter is built, since both the adapter and the click handler read coupons.
 */
package com.velrolin.zhengqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrolin.entity.Coupon;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyCouponAdapternew;

import java.util.ArrayList;
import java.util.List;

/**
 * coupon selection page
 */
public class MySelcouActivity extends BaseActivity {

    private ListView lv_ban;
    /**
     * getData replaces this initial empty list with the list from the intent.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selcou);
        getData();
        lv_ban = (ListView) findViewById(R.id.lv_coupsel);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择红包");
        MyCouponAdapternew adapter = new MyCouponAdapternew(this,coupons);
        lv_ban.setAdapter(adapter);
        lv_ban.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the same list the adapter was given, so it matches the tapped
                // row.
                Coupon mapData = coupons.get(position);

                String coupName = mapData.getCouponPackage().getDisplayName();
                String couPid = mapData.getId();
                Intent mIntent = new Intent();
                // The caller reads the result under the keys "coupName" and "couPid".
                mIntent.putExtra("coupName", coupName);
                mIntent.putExtra("couPid", couPid);
                // 設置結果，並進行傳送
                MySelcouActivity.this.setResult(Activity.RESULT_OK, mIntent);
                finish();
            }

        });


    }


    /**
     * Closes without setting a result, so the caller receives the default cancelled result.
     */
    public void back(View view) {
        finish();
    }

    // 获取传入的红包列表
    private void getData() {
        // Unchecked cast of the serialized extra; the value is null if the extra is absent.
        coupons = (List<Coupon>) this.getIntent().getSerializableExtra("couDate");
    }
}
