/*
 * Adds a fixed gap on one side of each RecyclerView item. The TOP, BOTTOM, LEFT or RIGHT code
 * picks the side. The gap is given either in pixels or in dp, which is converted with the
 * application's display density.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralbevo.vipmobile.phone.app.base.MobileApplication
import kotlin.math.roundToInt

class SpacesItemDecoration : RecyclerView.ItemDecoration {


    private var space = 0
    private var position = 0
    private var dp = 0
    private  var context:Context? =null

    constructor(space:Int,position: Int){
        this.space = space
        this.position = position
    }
    
    constructor(dp:Int, position: Int, icontext: Context){
        this.dp = dp
        this.context = icontext
        this.position = position
        // For example, 8 dp at density 2.75 gives 22.0, which rounds to 22 px.
        space = (dp *  getDensity()).roundToInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State?
    ) {

        // Any other position code leaves outRect unchanged.
        when (position) {
            TOP -> outRect.top = space
            BOTTOM -> outRect.bottom = space
            LEFT -> outRect.left = space
            RIGHT -> outRect.right = space
        }
    }




    companion object {

        const val TOP = 0
        const val BOTTOM = 1
        const val LEFT = 2
        const val RIGHT = 3

        fun getDensity(): Float {
            return MobileApplication.getInstance().resources.displayMetrics.density
        }
    }

}
