/*
 * Serializable payment choice: SDK type, order id and total fee as text.
 */
package com.belsaren.bean;

import java.io.Serializable;

//支付类型信息
public class PayTypeDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sdkType;
	public String orderIdStr;
	public String totalFee;
}
