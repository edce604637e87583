/*
 * Expands brace-delimited placeholders in URL templates. The app id and secret come from the
 * config, and an access token is fetched through AccessTokenService only when the template asks
 * for one. Each caller parameter then fills the placeholder named by its upper-cased key.
 */
package com.dorvatix.simple.tinyprogram.global;

import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.service.AccessTokenService;
import com.dorvatix.simple.tinyprogram.tool.StringUtil;

import java.util.Map;

public class HttpHelper {

    private static final String PLACEHOLDER_PREFIX = "{";
    private static final String PLACEHOLDER_SUFFIX = "}";

    public static final String APP_ID_PLACEHOLDER = "{APP_ID}";
    public static final String APP_SECRET_PLACEHOLDER = "{APP_SECRET}";
    public static final String ACCESS_TOKEN_PLACEHOLDER = "{ACCESS_TOKEN}";

    public static String fillParam(String url, TpConfig tpConfig, Map<String, String> params) {
        // A blank template returns an empty string before the config is touched.
        if (StringUtil.isBlank(url)) {
            return "";
        }
        url = url.replace(APP_ID_PLACEHOLDER, tpConfig.getAppId())
                .replace(APP_SECRET_PLACEHOLDER, tpConfig.getAppSecret());
        // The token lookup runs only when indexOf reports a position above zero, so templates
        // without the placeholder make no token call.
        if (0 < url.indexOf(ACCESS_TOKEN_PLACEHOLDER)) {
            url = url.replace(ACCESS_TOKEN_PLACEHOLDER, AccessTokenService.getAccessToken(tpConfig).accessToken);
        }
        if (null != params && 0 != params.size()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (null == entry) {
                    continue;
                }
                // Keys are upper-cased before wrapping, so "open_id" and "OPEN_ID" both fill
                // "{OPEN_ID}".
                url = url.replace(wrapper(entry.getKey().toUpperCase()), entry.getValue());
            }
        }
        return url;
    }

    private static String wrapper(String origin) {
        if (StringUtil.isBlank(origin)) {
            return origin;
        }
        return PLACEHOLDER_PREFIX + origin + PLACEHOLDER_SUFFIX;
    }

}
