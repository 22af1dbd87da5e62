/*
 * Runs under Robolectric on a phone with all three apps: checks two packages, sends each payment,
 * prints the latest toast, runs both sign-ins through Phone.callback, then answers WeChat's
 * sign-in and reads its code twice.
 */
package uts.sdk.modules.utsZjhtpay

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

// The start: plays uni-app x calling each *ByJs function, and prints what comes back.
@RunWith(RobolectricTestRunner::class)
class Example {
	@Test
	fun run() {
		Phone.start()
		println("installed: " + isInstallApkByJs(Phone.UNIONPAY) + ", " + isInstallApkByJs("com.example"))
		payWxPayByJs("{\"order\":\"wx-1\"}")
		payAliPayByJs("{\"order\":\"ali-2\"}")
		println("toast: " + getTextOfLatestToast())
		payUnionPayByJs("{\"order\":\"up-3\"}")
		aliLoginAuthByJs(Phone.callback)
		wxLoginAuthByJs(Phone.callback)
		println("callbacks: " + Phone.results)
		// System.nanoTime keeps each run's code distinct.
		Phone.answerWeChatLogin("wx-code-" + System.nanoTime())
		println("code: " + getWxLoginCodeByJs() + ", then \"" + getWxLoginCodeByJs() + "\"")
	}
}
