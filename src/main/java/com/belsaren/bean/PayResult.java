package com.belsaren.bean;

/**
 * The parts of an Alipay result string: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String memo;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = gatherValue(rawResult, "resultStatus");
		memo = gatherValue(rawResult, "memo");
		result = gatherValue(rawResult, "result");
	}

	// The value runs from "key={" to the "}" that ends the part (before ";" or at the end).
	private static String gatherValue(String raw, String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
