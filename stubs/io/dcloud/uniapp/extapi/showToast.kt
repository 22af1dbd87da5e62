// Stand-in for the uni-app x runtime: uni.showToast, as an Android Toast with the title.
package io.dcloud.uniapp.extapi

import android.widget.Toast
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

fun showToast(options: ShowToastOptions) {
	Toast.makeText(UTSAndroid.getAppContext(), options.title, Toast.LENGTH_LONG).show()
}
