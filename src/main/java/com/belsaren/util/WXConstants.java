/*
 * Holds the WX app id and secret as public static string constants.
 */
package com.belsaren.util;

public class WXConstants {

	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	public static final String SECRET = "YOUR_WX_APP_SECRET";
}
