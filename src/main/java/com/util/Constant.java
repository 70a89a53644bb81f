/*
 * Static constants: two key strings and the integer code REGIST.
 */
package com.util;

public class Constant {

    public static final String ConsumerKey = "YOUR_CONSUMER_KEY";
    public static final String SecretKey = "YOUR_SECRET_KEY";

    public static final int REGIST = 100;
}
