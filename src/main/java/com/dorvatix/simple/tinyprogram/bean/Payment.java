/*
 * A plain mutable holder with one getter and setter per field and no checks, returned by
 * PayService.createPayment in the example. Every field is a String, the timestamp included, and
 * stays null until it is set.
 */
package com.dorvatix.simple.tinyprogram.bean;

/**
 * 小程序拉起支付所需数据
 *
 */
public class Payment {

    private String appId;
    /**
     * A String rather than a number, so it is kept in exactly the text form passed to the setter.
     */
    private String timestamp;
    private String nonceStr;
    private String prepayId;
    private String signType;
    private String paySign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
