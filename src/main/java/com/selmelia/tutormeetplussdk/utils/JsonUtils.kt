/*
 * Lenient JSONObject readers that return a fallback value rather than throwing.
 */
package com.selmelia.tutormeetplussdk.utils

import org.json.JSONException
import org.json.JSONObject

class JsonUtils {

	companion object{
		fun getInt(obj: JSONObject?, name: String):Int {
			if (obj != null && obj.has(name)) {
				try {
					// Only non-negative digit strings are read; a missing key, a null object, "-3"
					// or "2.5" all yield -1.
					if(Commontils.isCanToInt(obj.getString(name))){
						return obj.getInt(name)
					}else{
						return -1
					}
				} catch (e: JSONException) {
					e.printStackTrace()
				}

			}
			return -1
		}

		fun getLong(obj: JSONObject?, name: String):Long{
			if (obj != null && obj.has(name)) {
				try {
					// Same rule as getInt with 0 as the fallback, so a stored 0 and a rejected
					// value look alike.
					if(Commontils.isCanToInt(obj.getString(name))){
						return obj.getLong(name)
					}else{
						return 0
					}
				} catch (e: JSONException) {
					e.printStackTrace()
				}

			}
			return 0
		}
	}

}
