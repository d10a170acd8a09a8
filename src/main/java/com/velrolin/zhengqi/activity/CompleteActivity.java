/*
 * The last setup screen. Every way out, whether the button, the back key or the title bar back,
 * goes through goMain. goMain opens MainActivity and finishes this screen so that it does not stay
 * under it.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;

/**
 * Shown once login and the first gesture are done; leads on to MainActivity.
 */
public class CompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        ((TextView) findViewById(R.id.title)).setText("设置完成");
    }

    public void goMain(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The default back would just close this screen. Here back goes forward to MainActivity like
     * the button.
     */
    @Override
    public void onBackPressed() {
        goMain(null);
    }

    public void back(View view) {
        goMain(view);
    }
}
