/*
 * Static helpers for digit-string checks and density-based dp/px conversion.
 */
package com.selmelia.tutormeetplussdk.utils

import android.content.Context
import java.util.regex.Pattern

class Commontils {

	companion object{

		fun isCanToInt(str:String?): Boolean {
			if (str == null || str.length == 0) {
				return false
			}
			// Matches only whole strings of ASCII digits, so "42" passes while "-5", "4.2" and
			// "12a" do not.
			val pat = Pattern.compile("([0-9]+)")
			val mat = pat.matcher(str)
			return mat.matches()
		}
		fun dip2px(context: Context, dpValue: Float): Int {
			val scale = context.resources.displayMetrics.density
			// Adding 0.5 before truncating rounds: at density 2.0, 10.3 dp gives 21.1, so 21 px.
			return (dpValue * scale + 0.5f).toInt()
		}

		fun px2dip(context: Context, pxValue: Float): Int {
			val scale = context.resources.displayMetrics.density
			return (pxValue / scale + 0.5f).toInt()
		}
	}



}
