/*
 * Wraps android.util.Log so nothing is logged unless the static isDebug flag is on and the message
 * or exception is non-null. Tags are "com.kmapp", or "com.kmapp." plus the sub-tag. Each method
 * returns Log's int result, or 0 when nothing is written.
 */
package com.belsaren.log;

public class LogHelper {

	private final static String TAG = "com.kmapp";

	/**
	 * Starts false, so logging stays off until a caller sets it; every call reads it.
	 */
	public static boolean isDebug = false;

	public static int d(String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.d(TAG, msg) : 0;
	}

	public static int d(String subTAG, String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.d(TAG + "."
				+ subTAG, msg) : 0;
	}

	public static int i(String subTAG, String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.i(TAG + "."
				+ subTAG, msg) : 0;
	}

	public static int i(String msg) {
		// This overload tags with "com.kmapp." including the trailing dot, unlike d(String) and
		// e(String), which use the bare tag.
		return (!(msg == null) && isDebug) ? android.util.Log.i(TAG + ".", msg)
				: 0;
	}

	public static int e(String subTAG, String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.e(TAG + "."
				+ subTAG, msg) : 0;
	}

	public static int e(String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.e(TAG, msg) : 0;
	}

	public static int w(String subTAG, String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.w(TAG + "."
				+ subTAG, msg) : 0;
	}

	public static int w(String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.w(TAG, msg) : 0;
	}

	public static int v(String subTAG, String msg) {
		return (!(msg == null) && isDebug) ? android.util.Log.v(TAG + "."
				+ subTAG, msg) : 0;
	}

	public static int w(String subTAG, Exception e) {
		// Only e.getMessage() is written, so no stack trace reaches the log.
		return (!(e == null) && isDebug) ? android.util.Log.w(TAG + "."
				+ subTAG, e.getMessage()) : 0;
	}

	public static int e(String subTAG, String msg, Exception e) {
		// Logs when either argument is non-null; the text is msg, a dot, then the exception
		// message, so e("Net", "timeout", null) writes "timeout.null".
		return (!(msg == null && e == null) && isDebug) ? android.util.Log.e(
				TAG + "." + subTAG, msg + "." + (e != null ? e.getMessage() : null)) : 0;
	}

	/**
	 * Passing tr through to Log.e lets the stack trace be logged along with msg.
	 */
	public static int e(String subTAG, String msg, Throwable tr) {
		return (!(msg == null && tr == null) && isDebug) ? android.util.Log.e(
				TAG + "." + subTAG, msg, tr) : 0;
	}

}
