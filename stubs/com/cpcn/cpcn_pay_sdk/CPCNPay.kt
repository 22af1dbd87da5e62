// Billing stand-in for the CPCN pay SDK: logs each request, answers unpaid.
package com.cpcn.cpcn_pay_sdk

import android.app.Activity
import android.content.Context
import io.dcloud.uts.console

object CPCNPay {
	fun weixinPay(context: Context, wxAppId: String, appPayRequest: String) {
		console.log("CPCNPay.weixinPay", wxAppId, appPayRequest)
	}

	fun zhifubaoPay(activity: Activity?, appPayRequest: String, callback: (Map<String, String>) -> Unit) {
		console.log("CPCNPay.zhifubaoPay", appPayRequest)
		callback(mapOf("resultStatus" to "6001"))
	}
}
