package com.velrolin.zhengqi.utils;

import android.webkit.WebChromeClient;

/**
 * Plain chrome client: lets a WebView run JavaScript dialogs, titles and progress with the
 * default behaviour.
 */
public class MyWebChromeClient extends WebChromeClient {

    public MyWebChromeClient() {
    }
}
