/*
 * Receives WeChat's reply intent and lets the WeChat SDK decode it into onReq or onResp. It keeps
 * only a sign-in code, stored under "code" in the private "wx_login" preferences, and the activity
 * closes straight after.
 */
package uts.sdk.modules.utsZjhtpay

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// WeChat answers at <applicationId>.wxapi.WXEntryActivity, this activity's alias.
class WXEntryActivity : Activity(), IWXAPIEventHandler {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this)
		finish()
	}

	override fun onReq(req: BaseReq) {}

	override fun onResp(resp: BaseResp) {
		if (resp is SendAuth.Resp) {
			// A later code overwrites an earlier one.
			getSharedPreferences("wx_login", MODE_PRIVATE).edit().putString("code", resp.code).apply()
		}
	}
}
