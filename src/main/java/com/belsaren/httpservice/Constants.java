package com.belsaren.httpservice;

/**
 * Fixed strings shared by the HTTP layer.
 */
public class Constants {

    /**
     * App 分配给第三方的随即数
     */
    public static final String APP_RANDOM = "445";

    /**
     * App 签名
     */
    public static final String APP_ID = "app_id";
    /**
     * App key id
     */
    public static final String APP_KEY_ID = "app_key_id";
    /**
     * App key secret
     */
    public static final String APP_KEY_SECRET = "app_key_secret";
}
