// Sign-in stand-in for the Alipay SDK: answers as a user who approves, with a fresh auth_code.
package com.alipay.sdk.app

import android.app.Activity
import android.os.Bundle
import java.util.UUID

class OpenAuthTask(activity: Activity) {
	enum class BizType { AccountAuth }

	interface Callback {
		fun onResult(resultCode: Int, resultContext: String, data: Bundle?)
	}

	fun execute(scheme: String, bizType: BizType, params: Map<String, String>, callback: Callback, isShowLoading: Boolean) {
		val data = Bundle()
		data.putString("auth_code", UUID.randomUUID().toString())
		callback.onResult(9000, "approved", data)
	}
}
