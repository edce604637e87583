/*
 * Looks up a user's union id after payment with a GET carrying the access token and open id, and
 * maps the JSON reply into GetPaidUnionIdResponse.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.response.GetPaidUnionIdResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.tool.HttpUtil;
import com.dorvatix.simple.tinyprogram.tool.IOUtil;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;
import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

/**
 * 用户相关
 *
 */
public class UserInfoService {

    /**
     * Resolved once at class initialization, falling back to the literal path.
     */
    public static final String URL_GET_PAID_UNION_ID = UrlBuilder.DOMAIN + PropertiesTool.getInstance().getValue("TP_URL_GET_PAID_UNION_ID", "wxa/getpaidunionid");


    /**
     * 获取支付后的 UnionId
     */
    public static GetPaidUnionIdResponse getPaidUnionId(TpConfig tpConfig, String accessToken, String openId) {
        // Both values come from the caller; no token is fetched here.
        String url = new UrlBuilder(URL_GET_PAID_UNION_ID, tpConfig)
                .addAccessToken(accessToken)
                .addOpenId(openId)
                .build();
        // Reading or mapping failures are rethrown unchanged through sneakyThrow.
        return HttpUtil.get(url, null, httpResponse -> {
            try {
                String responseContent = IOUtil.toString(httpResponse.getEntity().getContent());
                return JsonUtil.jsonStrToBean(responseContent, GetPaidUnionIdResponse.class);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        });
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so checked exceptions need no throws clause.
        throw (T) thrown;
    }

}
