// Stand-in for the umeng analytics SDK's AnalyticsConfig (not served by any registry).
// Only the member the app calls; it changes nothing.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
