/*
 * Keeps one process-wide list of registered activities so they can be finished singly, by class,
 * or all at once.
 */
package com.ralbevo.vipmobile.phone.app.utils

import android.app.Activity

import java.util.ArrayList

object ActivityManagerUtils {
    @JvmField val activities = ArrayList<Activity>()
    @JvmStatic fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
            activity.finish()
        }
    }
    /**
     * 关闭所有Activiy
     */
    @JvmStatic fun exit() {
        // Each registered activity is finished, then the list is emptied.
        for (activity in activities) {
            if (activity != null) {
                activity.finish()
            }
        }
        clearActivity()
    }

    /**
     * 根据指定的Activity的class类型来关闭 Activity
     *
     * @param cls
     */
    @JvmStatic fun finishActivityclass(cls: Class<*>) {
        // Only the first activity whose runtime class exactly equals cls is finished, and the loop
        // stops once it has been removed.
        for (activity in activities) {
            if (activity.javaClass == cls) {
                activities.remove(activity)
                finishActivity(activity)
                break
            }
        }
    }

    fun clearActivity() {
        activities.clear()
    }
}
