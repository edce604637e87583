/*
 * Requests an access token with the app id and secret from TpConfig and parses the JSON reply,
 * adding an absolute expiry time computed from the reply's lifetime in seconds.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.response.GetAccessTokenResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

import java.util.Date;

/**
 * access_token相关
 *
 */
public class AccessTokenService {

    /**
     * Fixed once at class initialization: UrlBuilder.DOMAIN plus the configured path, or the
     * literal path as fallback.
     */
    public static final String URL_GET_ACCESS_TOKEN = UrlBuilder.DOMAIN + PropertiesTool.getInstance().getValue("TP_URL_GET_ACCESS_TOKEN", "cgi-bin/token");


    /**
     * 获取access_token
     */
    public static GetAccessTokenResponse getAccessToken(TpConfig tpConfig) {
        String url = new UrlBuilder(URL_GET_ACCESS_TOKEN, tpConfig)
                .addParam("grant_type", "client_credential")
                .addAppId()
                .addAppSecret()
                .build();

        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                // For an expiresIn of 7200 the expiry is the current millisecond clock plus
                // 7,200,000; a reply without expiresIn makes longValue() throw.
                GetAccessTokenResponse getAccessTokenResponse = JsonUtil.jsonStrToBean(responseContent, GetAccessTokenResponse.class);
                // accessToken到过期时间
                getAccessTokenResponse.expiresAt = new Date(getAccessTokenResponse.expiresIn.longValue() * 1000 + System.currentTimeMillis());
                return getAccessTokenResponse;
            } catch (Throwable e) {
                // sneakyThrow never returns; the leading throw only satisfies the compiler, and
                // the original exception reaches the caller unwrapped.
                throw sneakyThrow(e);
            }
        });
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
