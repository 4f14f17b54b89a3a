/*
 * Marks a feature as new with a small badge until the user clicks it, once per app version.
 * setNewFeatureBadge shows the badge only when the given version equals the running one and no
 * click has been saved. setNewFeatureClick saves the click under the same preference key and hides
 * the badge. Both share badgeTipsViews, so a click can only hide a badge that was set earlier in
 * the same process.
 */
package com.ralbevo.vipmobile.phone.app.business.newFeature

import android.content.Context
import android.view.View
import com.ralbevo.androidcore.utils.SharedPreferencesHelper
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.core.views.BadgeTipView
import com.ralbevo.vipmobile.phone.app.utils.DimensionUtils
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils
import java.util.HashMap

/**
 * 新功能管理类
 */
class NewFeatureManager {
    companion object {
        const val CENTER_NEW = "CENTER_NEW";
        const val CHECK_HAS_NEW_VERSION = "CHECK_HAS_NEW_VERSION"

        /**
         * Keyed by feature key only. Because it sits in the companion object, it is shared by
         * every caller.
         */
        private val badgeTipsViews: HashMap<String, BadgeTipView> = HashMap()

        @JvmStatic
        fun setNewFeatureBadge(featureKey: String, version: String, targetView: View, context: Context) {
            // A feature tied to any other version is skipped, so it only shows as new in the
            // version it names.
            if (version != TutorUtils.getVersion(context)) {
                TraceLog.i(" version = " + version + " is not this version feature,current version is " + TutorUtils.getVersion(context))
                return;
            }
            // The preference key is the feature key with the version appended, for example
            // CENTER_NEW followed by the version string. Null means no click was ever saved.
            var isClicked = SharedPreferencesHelper.getObject(featureKey + version, Boolean::class.java)
            TraceLog.i(" featureKey = " + featureKey + version + " isClicked = " + isClicked + " ")
            if (isClicked == null || !isClicked) {
                val badgeTipView = BadgeTipView(context, targetView)
                badgeTipView.setBadgePosition(BadgeTipView.POSITION_TOP_RIGHT)
                badgeTipView.setWidth(DimensionUtils.dp2px(context, 10f))
                badgeTipView.setHeight(DimensionUtils.dp2px(context, 10f))
                badgeTipView.setBadgeMargin(0, DimensionUtils.dp2px(context, 5f));
                badgeTipView.show();
                // Only the newest badge for each key is kept for setNewFeatureClick to hide.
                if (badgeTipsViews.containsKey(featureKey)) {
                    badgeTipsViews.remove(featureKey)
                }
                badgeTipsViews.put(featureKey, badgeTipView)
            }
        }

        @JvmStatic
        fun setNewFeatureClick(featureKey: String, version: String, context: Context) {
            if (version != TutorUtils.getVersion(context)) {
                TraceLog.i(" version = " + version + " is not this version feature")
                return;
            }

            TraceLog.i(featureKey + version)
            // This is saved even when no badge was shown, so a later setNewFeatureBadge call for
            // the same key and version shows nothing.
            SharedPreferencesHelper.saveObject(featureKey + version, true)
            if (badgeTipsViews.containsKey(featureKey)) {
                val badgeTipView = badgeTipsViews.get(featureKey)
                badgeTipView?.hide()
            }
        }
    }
}
