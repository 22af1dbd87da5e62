/*
 * Launches payments through the CPCN and UnionPay SDKs, runs Alipay and WeChat login
 * authorization, and reads back a stored WeChat login code. Each pay and login function first
 * calls isInstallApk for the target app's package and shows a toast instead when it is absent.
 * Login outcomes reach the caller through a String callback, where an empty string or a short
 * status word marks failure. The ByJs functions only forward to the plain ones, and the
 * callback-taking ones wrap a UTSCallback and cache the wrapper in its fnJS field.
 */
package uts.sdk.modules.utsZjhtpay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alipay.sdk.app.OpenAuthTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console
import io.dcloud.uts.toString
import java.lang.ref.WeakReference
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

// 微信支付
fun payWxPay(
	appPayRequest: String
) {
	// The SDK is called only after WeChat's package is found, so a missing app ends in a toast
	// rather than a failed launch.
	val isInstall = isInstallApk("com.tencent.mm");
	if (isInstall) {
		com.cpcn.cpcn_pay_sdk.CPCNPay.weixinPay(UTSAndroid.getUniActivity() as Context, "YOUR_WX_APP_ID", appPayRequest)
	} else {
		showToast(ShowToastOptions(title="请先安装微信", icon = "none", duration = 3000))
	}
}

// 支付宝支付
fun payAliPay(
	appPayRequest: String
) {
	val isInstall = isInstallApk("com.eg.android.AlipayGphone");
	if (isInstall) {
		// The result lambda only logs the JSON form of payresult and shows it as a toast, so
		// nothing is passed back to the caller.
		com.cpcn.cpcn_pay_sdk.CPCNPay.zhifubaoPay(UTSAndroid.getUniActivity(), appPayRequest) { payresult ->
			console.log("payAliPaypayresult:" + JSON.stringify(payresult))
			showToast(ShowToastOptions(title=JSON.stringify(payresult), icon = "none", duration = 3000))
		}
	} else {
		showToast(ShowToastOptions(title="请先安装支付宝", icon = "none", duration = 3000))
	}
}

// 银联支付
fun payUnionPay(
	appPayRequest: String
) {
	val isInstall = isInstallApk("com.unionpay");
	if (isInstall) {
		// The launch uses the current uni activity cast to Context, and this function gets no
		// result from it.
		com.unionpay.UPPayAssistEx.startPay(UTSAndroid.getUniActivity() as Context, null, null, appPayRequest, "00");
	} else {
		showToast(ShowToastOptions(title="请先安装云闪付", icon = "none", duration = 3000))
	}
}

fun isInstallApk(packageName: String): Boolean {
	try {
		// getPackageInfo throws for a package that is not installed, so the catch branch is how a
		// missing app yields false. The !! also throws into that catch when there is no app
		// context.
		val packageInfo = UTSAndroid.getAppContext()!!.getPackageManager().getPackageInfo(
			packageName,
			0
		)
		if (packageInfo == null) {
			return false
		} else {
			return true
		}
	} catch (e: Throwable) {
		console.error(e);
		return false
	}
}

fun aliLoginAuth(callback: (result: String) -> Unit) {
	val isInstall = isInstallApk("com.eg.android.AlipayGphone");
	if (isInstall) {
		val params: Map<String, String> = Map()
		// 授权页地址，含授权类型、应用 ID、scope 与 state
  		params.set("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init")
		// The auth task cannot start without an activity, so the callback gets "" at once.
		val activity: Activity? = (UTSAndroid.getUniActivity());
		if (activity == null) {
			callback("");
			return
		}
		// The weak reference lets the activity be collected while the auth screen is open. If it
		// is gone when the result arrives, the result is reported as "".
		val activityWeak = WeakReference<Activity>(activity)
		OpenAuthTask(activity).execute("com.mzz.app.login", OpenAuthTask.BizType.AccountAuth, params, object : OpenAuthTask.Callback {
			override fun onResult(resultCode: Int, resultContext: String, data: Bundle?) {
				val liveActivity = activityWeak.get()
				if (liveActivity == null) {
					callback("")
					return
				}
				if (data == null) {
					callback("")
					return
				}
				// A missing or empty auth_code both map to "", so callers test a single value for
				// failure.
				val authCode = data.get("auth_code")
				if (authCode == null || authCode == "") {
					 callback("")
				} else {
					callback(authCode as String)
				}
			}
		}, true)
	} else {
		showToast(ShowToastOptions(title="请先安装支付宝", icon = "none", duration = 3000))
		callback("")
	}
}

fun wxLoginAuth(callback: (result: String) -> Unit) {
	val isInstall = isInstallApk("com.tencent.mm");
	if (isInstall) {
		try {
			// 初始化微信API
			val api = WXAPIFactory.createWXAPI(UTSAndroid.getAppContext(), "YOUR_WX_APP_ID")
			
			// A false return stops before any request is built, and the caller gets
			// "wx_register_failed".
			if (!api.registerApp("YOUR_WX_APP_ID")) {
				callback("wx_register_failed")
				return
			}
			
			// 创建授权请求
			val req = SendAuth.Req()
			req.scope = "snsapi_userinfo"
			// The state is "init_" plus the current milliseconds in base 10, so 12345 ms gives
			// "init_12345".
			req.state = "init_" + Date.now().toString(10)
			
			// 发送授权请求
			if (api.sendReq(req)) {
				// "success" only means sendReq accepted the request. No authorization code comes
				// through this callback.
				callback("success")
			} else {
				callback("failed")
			}
		} catch (e: Throwable) {
			console.error("WeChat login error:", e)
			callback("wx_login_error:" + JSON.stringify(e))
		}
	} else {
		showToast(ShowToastOptions(title="请先安装微信", icon = "none", duration = 3000))
		callback("wx_not_installed")
	}
}

// 获取微信登录的授权码
fun getWxLoginCode(): String {
	try {
		// 获取存储的授权码
		val context = UTSAndroid.getAppContext();
		if (context != null) {
			// The code is read from the private "wx_login" preferences and overwritten with ""
			// once read, so each stored code is returned at most once.
			val sharedPreferences = context.getSharedPreferences("wx_login", Context.MODE_PRIVATE)
			if (sharedPreferences != null) {
				val code = sharedPreferences.getString("code", "")
				if (code != null && code != "") {
					// 清除已使用的code
					sharedPreferences.edit().putString("code", "").apply();
					return code
				}
			}
		}
		return ""
	} catch (e: Throwable) {
		console.error("Get WeChat code error:", e)
		return ""
	}
}

// 微信支付
fun payWxPayByJs(
	appPayRequest: String
) {
	payWxPay(appPayRequest)
}

// 支付宝支付
fun payAliPayByJs(
	appPayRequest: String
) {
	payAliPay(appPayRequest)
}

// 银联支付
fun payUnionPayByJs(
	appPayRequest: String
) {
	payUnionPay(appPayRequest)
}

fun isInstallApkByJs(packageName: String): Boolean {
	return isInstallApk(packageName)
}

fun aliLoginAuthByJs(callback: UTSCallback) {
	// On the first call, a lambda that forwards to callback.invoke is stored in fnJS. Later calls
	// with the same UTSCallback reuse that lambda.
	aliLoginAuth(if (callback.fnJS != null) {
		callback.fnJS!! as (result: String) -> Unit
	} else {
		// 首次调用时缓存包装后的回调
		callback.fnJS = { res: String ->
			callback.invoke(res)
		}
		callback.fnJS!! as (result: String) -> Unit
	})
}

fun wxLoginAuthByJs(callback: UTSCallback) {
	// The wrapper is cached the same way as in aliLoginAuthByJs.
	wxLoginAuth(if (callback.fnJS != null) {
		callback.fnJS!! as (result: String) -> Unit
	} else {
		// 首次调用时缓存包装后的回调
		callback.fnJS = { res: String ->
			callback.invoke(res)
		}
		callback.fnJS!! as (result: String) -> Unit
	})
}

// 获取微信登录的授权码
fun getWxLoginCodeByJs(): String {
	return getWxLoginCode()
}
