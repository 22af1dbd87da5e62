/*
 * Tests the *ByJs functions under Robolectric against the Phone fixture and the logging SDK stubs,
 * checking stdout, the latest toast and the values collected by Phone.callback.
 */
package uts.sdk.modules.utsZjhtpay

import io.dcloud.uts.UTSAndroid
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import uts.sdk.modules.utsZjhtpay.Phone.callback
import uts.sdk.modules.utsZjhtpay.Phone.results

@RunWith(RobolectricTestRunner::class)
class IndexKtTest {
	/**
	 * Swaps System.out for a buffer while pay runs, so the stubs' console.log lines can be
	 * searched; the original stream is put back before returning.
	 */
	private fun logOf(pay: () -> Unit): String {
		val out = System.out
		val log = ByteArrayOutputStream()
		System.setOut(PrintStream(log))
		pay()
		System.setOut(out)
		return log.toString()
	}

	@Test
	fun payRequestsReachTheSdk() {
		Phone.start()
		val log = logOf { payWxPayByJs("w1"); payUnionPayByJs("u3"); payAliPayByJs("a2") }
		assertTrue(log.contains("weixinPay YOUR_WX_APP_ID w1"))
		// The stub logs the order info and the mode argument, here 00.
		assertTrue(log.contains("startPay u3 00"))
		assertTrue(log.contains("zhifubaoPay a2"))
		assertEquals("{\"resultStatus\":\"6001\"}", getTextOfLatestToast())
	}

	@Test
	fun missingApps() {
		// An empty spread overrides the default list, so no app is installed.
		Phone.start(*arrayOf())
		assertFalse(isInstallApkByJs(Phone.ALIPAY))
		assertFalse(isInstallApkByJs(""))
		payWxPayByJs("w1")
		assertEquals("请先安装微信", getTextOfLatestToast())
		payAliPayByJs("a2")
		assertEquals("请先安装支付宝", getTextOfLatestToast())
		payUnionPayByJs("u3")
		assertEquals("请先安装云闪付", getTextOfLatestToast())
		wxLoginAuthByJs(callback)
		// Installed but unsigned: the package is found, yet the second sign-in reports
		// wx_register_failed.
		Phone.install(Phone.WECHAT, false)
		assertTrue(isInstallApkByJs(Phone.WECHAT))
		wxLoginAuthByJs(callback)
		assertEquals(listOf("wx_not_installed", "wx_register_failed"), results)
	}

	@Test
	fun aliLogin() {
		Phone.start()
		aliLoginAuthByJs(callback)
		// Clearing the host activity makes the second sign-in answer with an empty string.
		UTSAndroid.hostActivity = null
		aliLoginAuthByJs(callback)
		assertTrue((results[0] as String).length > 8)
		assertEquals("", results[1])
	}

	@Test
	fun wxLogin() {
		Phone.start()
		wxLoginAuthByJs(callback)
		assertEquals(listOf("success"), results)
		val state = shadowOf(getApplication()).nextStartedActivity.getStringExtra("_wxapi_sendauth_req_state")
		assertTrue(state!!.matches(Regex("init_[0-9]+")))
	}

	@Test
	fun wxLoginCodeIsReadOnce() {
		Phone.start()
		Phone.answerWeChatLogin("code-42")
		assertEquals("code-42", getWxLoginCodeByJs())
		assertEquals("", getWxLoginCodeByJs())
	}
}
