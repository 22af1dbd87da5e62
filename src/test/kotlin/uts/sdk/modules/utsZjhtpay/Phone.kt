/*
 * Sets up the simulated phone: a host activity for UTSAndroid, installed packages in Robolectric's
 * package manager, a callback that gathers every argument into results, and a WeChat sign-in reply
 * delivered to WXEntryActivity. Call start before each run, since it clears results and installs
 * the apps.
 */
package uts.sdk.modules.utsZjhtpay

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

// The host's part for the example and the tests: the phone, its apps and WeChat's answer.
object Phone {
	const val WECHAT = "com.tencent.mm"
	const val ALIPAY = "com.eg.android.AlipayGphone"
	const val UNIONPAY = "com.unionpay"
	val results = mutableListOf<Any?>()
	val callback = object : UTSCallback() {
		override fun invoke(vararg args: Any?) = results.addAll(args)
	}

	/**
	 * Only WeChat is installed signed; the other packages get no signatures.
	 */
	fun start(vararg apps: String = arrayOf(WECHAT, ALIPAY, UNIONPAY)) {
		results.clear()
		UTSAndroid.hostActivity = Robolectric.setupActivity(Activity::class.java)
		apps.forEach { install(it, it == WECHAT) }
	}

	// Signed with WeChat's certificate, which the SDK holds in a private constant.
	fun install(app: String, signed: Boolean) {
		val cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
		cert.isAccessible = true
		val info = PackageInfo()
		info.packageName = app
		// An empty signature array is what install(WECHAT, false) uses for a WeChat that fails
		// registration.
		info.signatures = if (signed) arrayOf(Signature(cert.get(null) as String)) else arrayOf()
		shadowOf(getApplication().packageManager).installPackage(info)
	}

	fun answerWeChatLogin(code: String) {
		val args = MMessageActV2.Args()
		args.bundle = Bundle()
		SendAuth.Resp().apply { this.code = code }.toBundle(args.bundle)
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
		args.targetPkgName = getApplication().packageName
		args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity"
		args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
		MMessageActV2.send(getApplication(), args)
		// Robolectric records the intent that MMessageActV2.send starts instead of launching it,
		// so the reply is built into WXEntryActivity here and create runs its onCreate.
		Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(getApplication()).nextStartedActivity).create()
	}
}
