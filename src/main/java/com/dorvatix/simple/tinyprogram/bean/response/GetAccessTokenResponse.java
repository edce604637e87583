/*
 * Token answer built on TpResponse's error fields. expiresIn is a Long, so an answer without
 * expires_in leaves it null.
 */
package com.dorvatix.simple.tinyprogram.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 获取access_token返回
 *
 */
public class GetAccessTokenResponse extends TpResponse {

    @JSONField(name = "access_token")
    public String accessToken;

    /* 有效时长，单位秒 */
    @JSONField(name = "expires_in")
    public Long expiresIn;

    /* 过期时间，由服务计算 */
    public Date expiresAt;
}
