/*
 * Pay answer read by XmlTool.parseXmlToObj from a root element named xml; unlike the JSON answers,
 * it does not extend TpResponse. Elements that have no field here, such as trade_type, are
 * skipped, and a field whose element is missing stays null.
 */
package com.dorvatix.simple.tinyprogram.bean.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 统一下单返回
 *
 */
@XStreamAlias("xml")
public class UnifiedOrderResponse {

    @XStreamAlias("return_code")
    public String returnCode;

    @XStreamAlias("return_msg")
    public String returnMsg;

    @XStreamAlias("result_code")
    public String resultCode;

    @XStreamAlias("err_code")
    public String errCode;

    @XStreamAlias("err_code_des")
    public String errCodeDes;

    @XStreamAlias("prepay_id")
    public String prepayId;
}
