/*
 * Holds the app and merchant credentials that the services receive. The five static constants are
 * read once, when the class is initialised, from PropertiesTool under the keys APP_ID, APP_SECRET,
 * MCH_ID, APP_PAY_KEY and APP_TOKEN, and each defaults to an empty string. The no-argument
 * constructor copies all five. The two-argument constructor sets only the app id and secret,
 * leaving the merchant id, pay key and token null.
 */
package com.dorvatix.simple.tinyprogram.config;

import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

public class TpConfig {

    private static final String APP_ID_KEY = "APP_ID";
    private static final String APP_SECRET_KEY = "APP_SECRET";
    private static final String MCH_ID_KEY = "MCH_ID";
    private static final String APP_PAY_KEY_KEY = "APP_PAY_KEY";
    private static final String APP_TOKEN_KEY = "APP_TOKEN";

    /**
     * These are static finals, so a change to the properties file is seen only after the JVM
     * restarts.
     */
    public static final String APP_ID = PropertiesTool.getInstance().getValue(APP_ID_KEY, "");
    public static final String APP_SECRET = PropertiesTool.getInstance().getValue(APP_SECRET_KEY, "");
    public static final String MCH_ID = PropertiesTool.getInstance().getValue(MCH_ID_KEY, "");
    public static final String APP_PAY_KEY = PropertiesTool.getInstance().getValue(APP_PAY_KEY_KEY, "");
    public static final String APP_TOKEN = PropertiesTool.getInstance().getValue(APP_TOKEN_KEY, "");


    private String appId;
    private String appSecret;
    private String mchId;
    private String appPayKey;
    private String appToken;

    public TpConfig() {
        this.appId = APP_ID;
        this.appSecret = APP_SECRET;
        this.mchId = MCH_ID;
        this.appPayKey = APP_PAY_KEY;
        this.appToken = APP_TOKEN;
    }

    public TpConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getMchId() {
        return mchId;
    }

    public String getAppPayKey() {
        return appPayKey;
    }

    public String getAppToken() {
        return appToken;
    }
}
