// Stand-in for the Alipay SDK's PayTask: an account is there, and pay answers "cancelled, unpaid".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** For tests only: when true, pay answers paid. */
	public static boolean answerPaidForTest;

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return true;
	}

	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public String pay(String orderInfo, boolean showLoading) {
		return answerPaidForTest ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={};result={}";
	}
}
