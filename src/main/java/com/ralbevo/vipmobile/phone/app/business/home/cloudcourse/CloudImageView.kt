/*
 * A LinearLayout compound widget that inflates widget_cloud_image_tag into itself. It exposes
 * setters for a rounded cover image, a colored class-type tag and a today marker. Every
 * constructor inflates, so the synthetic references cloud_image, tv_cloud_class_type and tv_today
 * work as soon as construction ends. The type-tag logic matches the list adapter's:
 * CloudCourseManager maps the text to a label and a color.
 */
package com.ralbevo.vipmobile.phone.app.business.home.cloudcourse

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils
import com.selvilia.view.ImageUtil
import com.selvilia.view.dealWithRadio
import kotlinx.android.synthetic.main.widget_cloud_image_tag.view.*

class CloudImageView : LinearLayout {

    constructor(context: Context) : super(context) {
        inflateView()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        inflateView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateView()
    }

    // Passing this as the root attaches the inflated children directly to this layout.
    private fun inflateView(): View {
        return View.inflate(context, R.layout.widget_cloud_image_tag, this)
    }

    fun setImage(url :String?) {
        TraceLog.i(url)
        // The drawee hierarchy is replaced on every call, using the corner values given to
        // dealWithRadio.
        cloud_image.hierarchy = dealWithRadio(context.resources, 15f, 15f, 0f, 0f)
        // A null url becomes an empty Uri, which is still passed to the loader.
        val uri = Uri.parse(url ?: "")
        // The request size is given in dp and converted to pixels for the current display.
        ImageUtil.loadImage(uri, cloud_image, ConvertUtils.toPx(context,159f), ConvertUtils.toPx(context,96f))
    }

    fun setTypeText(text :String?) {
        TraceLog.i(text)
        if (text != null) {
            try {
                val cloudClassType = CloudCourseManager.getInstance.getCloudClassType(text)
                val colorStr = CloudCourseManager.getInstance.getCloudClassColor(text)
                tv_cloud_class_type.visibility = if (TextUtils.isEmpty(cloudClassType)) View.GONE else View.VISIBLE
                tv_cloud_class_type.text = cloudClassType

                // A malformed color string makes Color.parseColor throw; the catch below then
                // hides the tag.
                if (!colorStr.isNullOrEmpty()) {
                    (tv_cloud_class_type.background as GradientDrawable).setColor(Color.parseColor(colorStr))
                }
            } catch (ex: Exception) {
                TraceLog.w(ex.message)
                tv_cloud_class_type.visibility = View.GONE
                tv_cloud_class_type.text = ""
            }
        } else {
            // A null text always hides the tag, clearing any tag left from an earlier call.
            tv_cloud_class_type.visibility = View.GONE
        }

    }

    fun setTodayVisible(visible :Boolean) {
        TraceLog.i()
        tv_today.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
