/*
 * Calls three endpoints of the configured API domain with HTTP GET and maps each JSON reply onto a
 * response bean. URL templates are read once at class load from PropertiesTool, falling back to
 * built-in defaults, and are prefixed with the domain. Each call fills its template through
 * HttpHelper.fillParam, sends it with HttpUtil.get and parses the body with fastjson inside the
 * response handler. Checked failures inside those handlers leave through rethrow as unchecked
 * exceptions.
 */
package com.dorvatix.simple.tinyprogram.global;

import com.dorvatix.simple.tinyprogram.bean.response.Code2SessionResponse;
import com.dorvatix.simple.tinyprogram.bean.response.GetAccessTokenResponse;
import com.dorvatix.simple.tinyprogram.bean.response.GetPaidUnionIdResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpService {

    private static final Logger logger = LoggerFactory.getLogger(HttpService.class);

    private static final PropertiesTool propertiesTool = PropertiesTool.getInstance();

    private static final String DOMAIN = propertiesTool.getValue("TP_DOMAIN", "https://api.weixin.qq.com/");
    private static final String URL_CODE2SESSION = DOMAIN + propertiesTool.getValue("TP_URL_CODE2SESSION", "sns/jscode2session?appid={APP_ID}&secret={APP_SECRET}&js_code={JS_CODE}&grant_type=authorization_code");
    private static final String URL_GET_ACCESS_TOKEN = DOMAIN + propertiesTool.getValue("TP_URL_GET_ACCESS_TOKEN", "cgi-bin/token?grant_type=client_credential&appid={APP_ID}&secret={APP_SECRET}");
    private static final String URL_GET_PAID_UNION_ID = DOMAIN + propertiesTool.getValue("TP_URL_GET_PAID_UNION_ID", "wxa/getpaidunionid?access_token={ACCESS_TOKEN}&openid={OPEN_ID}");

    public static Code2SessionResponse code2Session(TpConfig tpConfig, String code) {
        // The key matches the template's {JS_CODE} placeholder, and the app id and secret are
        // filled from the config.
        String url = HttpHelper.fillParam(URL_CODE2SESSION, tpConfig, new HashMap<String, String>() {{
            put("JS_CODE", code);
        }});
        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                return JSONObject.parseObject(responseContent, Code2SessionResponse.class);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    public static GetPaidUnionIdResponse getPaidUnionId(TpConfig tpConfig, String openId) {
        // This template carries {ACCESS_TOKEN}, so fillParam obtains a token through
        // AccessTokenService before the request is sent.
        String url = HttpHelper.fillParam(URL_GET_PAID_UNION_ID, tpConfig, new HashMap<String, String>() {{
            put("OPEN_ID", openId);
        }});
        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                return JSONObject.parseObject(responseContent, GetPaidUnionIdResponse.class);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    public static GetAccessTokenResponse getAccessToken(TpConfig tpConfig) {
        // No extra parameters are passed, and the template has no token placeholder, so filling it
        // makes no token call.
        String url = HttpHelper.fillParam(URL_GET_ACCESS_TOKEN, tpConfig, null);
        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                GetAccessTokenResponse getAccessTokenResponse = JSONObject.parseObject(responseContent, GetAccessTokenResponse.class);
                // Turns the relative lifetime in seconds into an absolute expiry: an expiresIn of
                // 7200 gives a date 7,200,000 ms after the moment the reply is parsed. A null
                // expiresIn makes the unboxing throw, and rethrow passes that on.
                getAccessTokenResponse.expiresAt = new Date(getAccessTokenResponse.expiresIn.longValue() * 1000 + System.currentTimeMillis());
                return getAccessTokenResponse;
            } catch (Throwable t) {
                throw rethrow(t);
            }
        });
    }

    // Rethrows any throwable unchecked, so checked exceptions can leave the lambdas.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure means the cast is not checked at runtime, so the original throwable
        // propagates unchanged. Callers infer T as RuntimeException and write "throw rethrow(t)",
        // so the compiler sees the lambda end there.
        throw (T) thrown;
    }
}
