// Stand-in for the qspay library (org.pellera.qspay.core), which no registry here serves: pay channels.
package org.pellera.qspay.core;

public enum PAY_TYPE {
    WXPAY, ALIPAY
}
