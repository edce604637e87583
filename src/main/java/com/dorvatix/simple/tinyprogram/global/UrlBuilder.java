/*
 * Builds a request URL by appending name/value pairs to a base URL. Each add method returns the
 * builder so calls can be chained, and build joins the pairs onto the base. The DOMAIN and
 * PAY_DOMAIN bases come from the TP_DOMAIN and TP_PAY_DOMAIN properties and fall back to the
 * public WeChat hosts, so setting those properties points every request at another server.
 */
package com.dorvatix.simple.tinyprogram.global;

import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 构造请求URL
 *
 */
public class UrlBuilder {

    public static final String DOMAIN = PropertiesTool.getInstance().getValue("TP_DOMAIN", "https://api.weixin.qq.com/");
    public static final String PAY_DOMAIN = PropertiesTool.getInstance().getValue("TP_PAY_DOMAIN", "https://api.mch.weixin.qq.com/");

    private final String url;
    private final TpConfig tpConfig;
    /**
     * An ArrayList, so pairs keep the order they were added in, and a name added twice is sent
     * twice.
     */
    private final List<NameValuePair> params = new ArrayList<>();

    public UrlBuilder(String url, TpConfig tpConfig) {
        this.url = url;
        this.tpConfig = tpConfig;
    }

    public UrlBuilder addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public UrlBuilder addAppId() {
        return addParam("appid", tpConfig.getAppId());
    }

    public UrlBuilder addAppSecret() {
        return addParam("secret", tpConfig.getAppSecret());
    }

    public UrlBuilder addAccessToken(String accessToken) {
        return addParam("access_token", accessToken);
    }

    public UrlBuilder addOpenId(String openId) {
        return addParam("openid", openId);
    }

    /**
     * 按添加顺序拼接参数，参数值以UTF-8进行URL编码
     */
    public String build() {
        // The '?' is always added, so a builder with no pairs yields a URL ending in '?'. Values
        // are form-encoded: with pairs grant_type=client_credential and appid=a b, the query
        // becomes grant_type=client_credential&appid=a+b.
        return url + "?" + URLEncodedUtils.format(params, StandardCharsets.UTF_8);
    }
}
