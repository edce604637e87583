/*
 * Exchanges a login code for session data: the code and the app credentials from TpConfig go out
 * as query parameters of a GET, and the JSON reply becomes a Code2SessionResponse.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.response.Code2SessionResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

/**
 * 登录相关
 *
 */
public class LoginService {

    /**
     * Resolved once at class initialization, with the literal path as fallback when the property
     * is absent.
     */
    public static final String URL_CODE2SESSION = UrlBuilder.DOMAIN + PropertiesTool.getInstance().getValue("TP_URL_CODE2SESSION", "sns/jscode2session");


    /**
     * 通过授权处理后得到的code交换session_key、openid、unionid
     */
    public static Code2SessionResponse code2Session(TpConfig tpConfig, String accessToken, String code) {
        String url = new UrlBuilder(URL_CODE2SESSION, tpConfig)
            .addAppId()
            .addAppSecret()
            .addParam("js_code", code)
            /* 固定值 */
            .addParam("grant_type", "authorization_code")
            .build();

        // The reply text is mapped into Code2SessionResponse; read or parse failures, checked or
        // not, are rethrown unwrapped.
        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                return JsonUtil.jsonStrToBean(responseContent, Code2SessionResponse.class);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased and T is inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }
}
