/*
 * Placeholder screen that inflates the testlay layout and starts analytics page tracking; findView
 * and onCreate add no behavior beyond the superclass.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrolin.zhengqi.R;
import com.umeng.analytics.MobclickAgent;

public class TestFragment extends BaseFragment{

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View set_view = inflater.inflate(R.layout.testlay, container, false);
        findView(set_view);

        MobclickAgent.onPageStart(getClass().getName());

        return set_view;
    }

    /**
     * Called from onCreateView with the inflated root, but binds no views.
     */
    private void findView(View view){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
