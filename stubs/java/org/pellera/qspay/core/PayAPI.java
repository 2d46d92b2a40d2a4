// Stand-in for the qspay library (org.pellera.qspay.core), which no registry here serves: no billing
// service is reachable, so pay() answers "unpaid" on the main thread unless a test set it paid.
package org.pellera.qspay.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PayAPI {
    private static volatile boolean paidForTest;

    private final Activity activity;
    private final PAY_TYPE type;

    private PayAPI(Activity activity, PAY_TYPE type) {
        this.activity = activity;
        this.type = type;
    }

    public static PayAPI get(Activity activity, PAY_TYPE type) {
        return new PayAPI(activity, type);
    }

    /** Test hook: when true, later pay() calls report onComplete. Default false. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(final PayInfo info, final PayCallback callback) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (info == null) {
                    callback.onFail(type, "支付参数错误");
                } else if (paid) {
                    callback.onComplete(type, "支付成功");
                } else {
                    callback.onFail(type, "支付服务不可用");
                }
            }
        });
    }
}
