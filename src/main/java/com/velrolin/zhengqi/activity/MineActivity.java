/*
 * Shows the static mine layout when the activity is created; it has no other behaviour or state.
 */
package com.velrolin.zhengqi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velrolin.zhengqi.R;

public class MineActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minenew);
    }
}
