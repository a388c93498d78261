// Plain stand-in (stubs/) for the payment SDK's PayTask, which is not rebuilt: no payment can be made,
// so every pay answers that the order was not paid (resultStatus 4000), and nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** The SDK's answer for orderInfo: always not paid. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};memo={支付服务不可用，订单未支付};result={}";
	}

}
