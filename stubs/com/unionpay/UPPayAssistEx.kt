// Billing stand-in for the UnionPay SDK: logs each request and never pays.
package com.unionpay

import android.content.Context
import io.dcloud.uts.console

object UPPayAssistEx {
	fun startPay(context: Context, spId: String?, sysProvider: String?, orderInfo: String, mode: String) {
		console.log("UPPayAssistEx.startPay", orderInfo, mode)
	}
}
