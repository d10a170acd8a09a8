// Stand-in for the LianLian pay SDK's MobileSecurePayer (not served by any registry). No payment
// service is reached and nothing is signed: every doTokenSign answers on the caller's handler with
// an unpaid result. Only a test's own call to setTestResult can make it answer otherwise.
package com.velrolin.zhengqi.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    public static final String RET_CODE_UNPAID = "UNPAID";

    private static String testRetCode;

    private Handler callbackHandler;
    private int callbackWhat;

    /** For tests only: the ret_code later answers carry; null restores the unpaid answer. */
    public static void setTestResult(String retCode) {
        testRetCode = retCode;
    }

    public void setCallbackHandler(Handler handler, int what) {
        callbackHandler = handler;
        callbackWhat = what;
    }

    /** The stand-in has no test server to switch to. */
    public void setTestMode(boolean testMode) {
    }

    /** Posts the answer (a JSON string with ret_code, ret_msg and no_order) to the callback handler. */
    public boolean doTokenSign(JSONObject content, Activity activity) {
        if (callbackHandler == null) {
            return false;
        }
        String retCode = testRetCode != null ? testRetCode : RET_CODE_UNPAID;
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret_code", retCode);
            reply.put("ret_msg", RET_CODE_UNPAID.equals(retCode) ? "未支付" : "");
            reply.put("no_order", content.optString("no_order"));
        } catch (JSONException e) {
            return false;
        }
        callbackHandler.obtainMessage(callbackWhat, reply.toString()).sendToTarget();
        return true;
    }
}
