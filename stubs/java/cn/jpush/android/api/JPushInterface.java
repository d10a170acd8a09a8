// Stand-in for the JPush Android client's JPushInterface (not served by any registry).
// Only the member the app calls; no push service is started.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
