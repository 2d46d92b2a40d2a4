// Stand-in for the qspay library (org.pellera.qspay.core), which no registry here serves: pay result callback.
package org.pellera.qspay.core;

public interface PayCallback {
    void onComplete(PAY_TYPE type, String info);

    void onFail(PAY_TYPE type, String info);

    void onCancel(PAY_TYPE type);
}
