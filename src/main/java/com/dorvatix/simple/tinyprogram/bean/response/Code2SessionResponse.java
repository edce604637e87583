/*
 * Login answer that adds openid, sessionKey (read from session_key) and unionid to TpResponse's
 * error fields.
 */
package com.dorvatix.simple.tinyprogram.bean.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * code2Session返回
 *
 */
public class Code2SessionResponse extends TpResponse {

    public String openid;

    @JSONField(name = "session_key")
    public String sessionKey;

    public String unionid;
}
