// Stand-in for the uni-app x runtime, the host that loads this plugin: the io.dcloud.uts parts
// that the plugin calls.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import org.json.JSONObject

// The host hands in its activity; the app context stays when the activity is gone.
object UTSAndroid {
	private var appContext: Context? = null
	var hostActivity: Activity? = null
		set(value) {
			field = value
			if (value != null) appContext = value.applicationContext
		}

	fun getUniActivity(): Activity? = hostActivity

	fun getAppContext(): Context? = appContext
}

// The host hands in its own.
abstract class UTSCallback {
	var fnJS: Any? = null

	abstract fun invoke(vararg args: Any?): Any?
}

object console {
	fun log(vararg args: Any?) = println(args.joinToString(" "))

	fun error(vararg args: Any?) = System.err.println(args.joinToString(" "))
}

object JSON {
	fun stringify(value: Any?): String {
		val json = JSONObject.wrap(value)
		return if (json is String) JSONObject.quote(json) else json.toString()
	}
}

class Map<K, V> : LinkedHashMap<K, V>() {
	fun set(key: K, value: V) = put(key, value)
}

object Date {
	fun now(): Number = System.currentTimeMillis()
}

fun Number.toString(radix: Int): String = java.lang.Long.toString(toLong(), radix)
