// Stand-in for the qspay WeChat module (com.pellera.qspay.wxpay), which no registry here serves: WeChat order fields.
package com.pellera.qspay.wxpay;

import org.pellera.qspay.core.PayInfo;

public class WXPayInfo extends PayInfo {
    public String appId;
    public String prepayId;
    public String partnerId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String signType;
}
