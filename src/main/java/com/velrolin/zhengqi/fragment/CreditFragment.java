/*
 * Shows a web page in a WebView and reloads it from its start address, with a bearer token, each
 * time onVisible runs. onCreateView wires the back arrow and a WebViewClient, then loads the page
 * at once if the fragment is already visible; setUserVisibleHint loads it later, but only while
 * nothing has been loaded yet. The WebViewClient does not follow a link to the login page; it
 * opens LoginActivity instead and writes state, isMian and GlobalPhone.isComing, that other
 * screens read.
 */
package com.velrolin.zhengqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城 tab: a web page. When the page asks for the site login, LoginActivity opens and isMian
 * is set; MainActivity.onResume then calls onVisible() after a login (GlobalPhone.isComing == 2)
 * or goes back to the home tab.
 */
public class CreditFragment extends BaseFragment {

    /**
     * Null until onCreateView runs; onVisible and setUserVisibleHint both check for that.
     */
    public WebView mWebView;
    public ImageView iv_back;
    /**
     * Set true when the page asks for login; nothing in this class sets it back to false.
     */
    public boolean isMian;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        // The arrow steps back only inside the page history; on the first page it does nothing,
        // and onPageFinished hides it there.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches "h5/login" anywhere in the URL; returning true stops the WebView from
                // loading that page itself.
                if (url.contains("h5/login")) {
                    isMian = true;
                    GlobalPhone.isComing = 0;
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after every page load, so the arrow shows only while there is history to
                // go back to.
                iv_back.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        // setUserVisibleHint may have run before the WebView existed and loaded nothing, so a
        // fragment that is already visible loads here.
        if (getUserVisibleHint()) {
            onVisible();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // getUrl() is null only before the first load, so coming back to this tab does not reset a
        // page the user has moved within.
        if (isVisibleToUser && mWebView != null && mWebView.getUrl() == null) {
            onVisible();
        }
    }

    /**
     * (Re)loads the page, with the user's token when logged in.
     */
    public void onVisible() {
        if (mWebView == null) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String userId = BaseActivity.preferenceStorageService.getUserId();
        // A logged-out user, with an empty id, gets the page with no Authorization header.
        if (!TextUtils.isEmpty(userId)) {
            headers.put("Authorization", "Bearer " + BaseActivity.preferenceStorageService.getToken(userId));
        }
        // The headers go with this request only; links followed inside the page do not carry them.
        mWebView.loadUrl(GlobalPhone.yuming + ".com/pointsh5/", headers);
    }
}
