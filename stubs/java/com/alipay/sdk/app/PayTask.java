// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry here serves: no billing service
// is reachable, so payV2 answers "4000" (unpaid) at once unless a test set it paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: when true, later payV2 calls report status "9000". Default false. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paidForTest && orderInfo != null && !orderInfo.isEmpty()) {
            result.put("resultStatus", "9000");
            result.put("memo", "处理成功");
            result.put("result", "{\"code\":\"10000\",\"msg\":\"Success\",\"order\":\""
                    + orderInfo.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付服务不可用");
            result.put("result", "");
        }
        return result;
    }
}
