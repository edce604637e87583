/*
 * Request bean that XmlTool.parseObjToXml turns into XML. The class alias makes the root element
 * xml, each field alias names its element, and the three XStreamCDATA fields (body, detail and
 * attach) are written as CDATA. Only appId, mchId, nonceStr, sign, body, outTradeNo, totalFee,
 * spbillCreateIp, notifyUrl, tradeType and openId have setters. The other fields keep null, and
 * XStream writes no element for a null field. sign has a setter but no getter.
 */
package com.dorvatix.simple.tinyprogram.bean.request;

import com.dorvatix.simple.tinyprogram.tool.XStreamAnnotation.XStreamCDATA;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 统一下单请求
 *
 */
@XStreamAlias("xml")
public class UnifiedOrder {

    @XStreamAlias("appid")
    private String appId;

    /**
     * Underscored aliases such as mch_id reach the XML unchanged only because XmlTool's name coder
     * keeps underscores as they are.
     */
    @XStreamAlias("mch_id")
    private String mchId;

    @XStreamAlias("device_info")
    private String deviceInfo;

    @XStreamAlias("nonce_str")
    private String nonceStr;

    @XStreamAlias("sign")
    private String sign;

    @XStreamAlias("sign_type")
    private String signType;

    /**
     * Text inside CDATA is written without escaping. For example, a body of A&B gives
     * <body><![CDATA[A&B]]></body> rather than A&amp;B.
     */
    @XStreamCDATA
    @XStreamAlias("body")
    private String body;

    @XStreamCDATA
    @XStreamAlias("detail")
    private String detail;

    @XStreamCDATA
    @XStreamAlias("attach")
    private String attach;

    @XStreamAlias("out_trade_no")
    private String outTradeNo;

    @XStreamAlias("fee_type")
    private String feeType;

    /**
     * A primitive int, so it is never left out. When unset it is written as
     * <total_fee>0</total_fee>, and 100 is written as <total_fee>100</total_fee>.
     */
    @XStreamAlias("total_fee")
    private int totalFee;

    @XStreamAlias("spbill_create_ip")
    private String spbillCreateIp;

    @XStreamAlias("time_start")
    private String timeStart;

    @XStreamAlias("time_expire")
    private String timeExpire;

    @XStreamAlias("goods_tag")
    private String goodsTag;

    @XStreamAlias("notify_url")
    private String notifyUrl;

    @XStreamAlias("trade_type")
    private String tradeType;

    @XStreamAlias("product_id")
    private String productId;

    @XStreamAlias("limit_pay")
    private String limitPay;

    @XStreamAlias("openid")
    private String openId;

    @XStreamAlias("receipt")
    private String receipt;

    /**
     * Typed Object and without a setter, so it stays null and no scene_info element is written.
     */
    @XStreamAlias("scene_info")
    private Object sceneInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public String getAttach() {
        return attach;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getFeeType() {
        return feeType;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getProductId() {
        return productId;
    }

    public String getLimitPay() {
        return limitPay;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getReceipt() {
        return receipt;
    }

    public Object getSceneInfo() {
        return sceneInfo;
    }
}
