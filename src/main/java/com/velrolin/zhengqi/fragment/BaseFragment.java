/*
 * Abstract base Fragment that pairs an analytics page start, sent when its view is created, with a
 * page end, sent when that view is destroyed, using the concrete subclass's class name so each
 * screen is tracked on its own. Both events are also written to the debug log under one shared
 * tag.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * 自定义 Fragment，在生命周期 onCreateView 中设置友盟自动采集页面，并且打印 Log
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The page name is the runtime subclass's full class name, and onDestroyView passes the
        // same name, so the start and end reports match.
        MobclickAgent.onPageStart(getClass().getName());
        Log.d(TAG, getClass().getSimpleName() + " onCreateView()");
        // Leaves view creation to Fragment, whose default returns null, so a subclass that
        // overrides this should call super to keep the page start report.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, getClass().getSimpleName() + " onDestroyView()");
        // Runs after super.onDestroyView and closes the page opened in onCreateView, so each time
        // the view is recreated a new page is tracked.
        MobclickAgent.onPageEnd(getClass().getName());
    }

}
