package com.belsaren.pay.alipay;

/**
 * 支付宝秘钥管理
 *
 */
public final class Keys {
    // 合作者身份ID
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 卖家支付宝账号
    public static final String DEFAULT_SELLER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户（RSA）私钥
    public static final String PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";
    // 支付宝（RSA）公钥
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
}
