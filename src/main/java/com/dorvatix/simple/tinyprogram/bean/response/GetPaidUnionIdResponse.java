/*
 * Adds only unionid to the errcode and errmsg of TpResponse.
 */
package com.dorvatix.simple.tinyprogram.bean.response;

/**
 * 获取支付后的UnionId返回
 *
 */
public class GetPaidUnionIdResponse extends TpResponse {

    public String unionid;
}
