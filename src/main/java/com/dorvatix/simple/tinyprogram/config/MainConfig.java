package com.dorvatix.simple.tinyprogram.config;

import com.dorvatix.simple.tinyprogram.tool.PropertiesTool;

public class MainConfig {

    private static final String APP_ID_KEY = "APP_ID";
    private static final String APP_SECRET_KEY = "APP_SECRET";

    public static final String APP_ID = PropertiesTool.getInstance().getValue(APP_ID_KEY, "");
    public static final String APP_SECRET = PropertiesTool.getInstance().getValue(APP_SECRET_KEY, "");


    private String appId;
    private String appSecret;

    public MainConfig() {
        this.appId = APP_ID;
        this.appSecret = APP_SECRET;
    }

    public MainConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
