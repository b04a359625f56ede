// Stand-in for the Alipay SDK (com.alipay.sdk, vendor download only; paying needs Alipay's app or
// servers). No payment is ever made here: every order comes back unpaid, as "6001" (the user left
// without paying), unless a test's own call to setResultStatus picked another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's result codes. */
    public static final String SUCCESS = "9000";
    public static final String PROCESSING = "8000";
    public static final String FAILED = "4000";
    public static final String CANCELLED = "6001";

    private static volatile String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * Part of the stand-in, for tests: the result code every later payV2 answers with
     * (null goes back to "6001", unpaid).
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? CANCELLED : status;
    }

    /**
     * Pays orderInfo (the signed order string from the server). Answers a map with
     * "resultStatus", "result" and "memo" as the SDK does.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Answers at once, opening no cashier page and ignoring the activity and isShowPayLoading;
        // the Alipay SDK's payV2 instead blocks while the user pays.
        Map<String, String> result = new HashMap<>();
        String status = orderInfo == null || orderInfo.isEmpty() ? FAILED : resultStatus;
        result.put("resultStatus", status);
        result.put("result", SUCCESS.equals(status) ? orderInfo : "");
        result.put("memo", SUCCESS.equals(status) ? "" : CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
