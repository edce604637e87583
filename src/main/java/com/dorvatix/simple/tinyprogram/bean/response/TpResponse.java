/*
 * Base of the JSON answers; errmsg carries the server's text for the error code.
 */
package com.dorvatix.simple.tinyprogram.bean.response;

/**
 * 微信接口返回的公共部分
 *
 */
public class TpResponse {

    /* 错误码，0或空表示成功 */
    public Integer errcode;

    public String errmsg;
}
