/*
 * A two-tab toggle bar that inflates a layout with a left and a right TextView, then applies
 * titles and colours read from XML attributes. A click on either tab goes through onClick to
 * setSelectTab. That method gives the chosen tab its drawable and the selected colour, clears the
 * other tab, and reports the index to onTabSelectedListener. The setters write straight to the
 * child views, so they depend on the layout having been inflated.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.navigation

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralbevo.vipmobile.phone.R

class NavigationTabBar : LinearLayout, View.OnClickListener {

    //选中的TabIndex 0左 1 右
    fun setSelectTab(index: Int) {
        // Only 0 and 1 are handled, so any other index changes nothing and notifies no one. The
        // listener fires on programmatic calls as well as on clicks.
        when (index) {
            0 -> {
                this.findViewById<TextView>(R.id.tv_tab_left).background =
                    resources.getDrawable(R.drawable.bg_navigation_tab_left)
                this.findViewById<TextView>(R.id.tv_tab_left).setTextColor(navigationSelectTextColor)
                this.findViewById<TextView>(R.id.tv_tab_right).setTextColor(navigationNormalTextColor)
                this.findViewById<TextView>(R.id.tv_tab_right).setBackground(null)
                onTabSelectedListener?.onTabSelected(index)
            }
            1 -> {
                this.findViewById<TextView>(R.id.tv_tab_left).setBackground(null)
                this.findViewById<TextView>(R.id.tv_tab_left).setTextColor(navigationNormalTextColor)
                this.findViewById<TextView>(R.id.tv_tab_right).setTextColor(navigationSelectTextColor)
                this.findViewById<TextView>(R.id.tv_tab_right).background =
                    resources.getDrawable(R.drawable.bg_navigation_tab_right)
                onTabSelectedListener?.onTabSelected(index)
            }
        }
    }

    //点击事件回调对象
    var onTabSelectedListener : OnTabSelectListener? = null

    //左标题
    var navigationTitleLeft = ""
        set(value) {
            // The initial empty string goes straight to the backing field, so this setter runs
            // only on later assignments.
            field = value
            this.findViewById<TextView>(R.id.tv_tab_left).text = field
        }
    //右标题
    var navigationTitleRight = ""
        set(value) {
            field = value
            this.findViewById<TextView>(R.id.tv_tab_right).text = field
        }
    //选中文字颜色
    var navigationSelectTextColor = 0
    //非选中文字颜色
    var navigationNormalTextColor = 0
        set(value) {
            // Both tabs are recoloured, so the selected tab loses its highlight colour until
            // setSelectTab runs again.
            field = value
            this.findViewById<TextView>(R.id.tv_tab_left).setTextColor(field)
            this.findViewById<TextView>(R.id.tv_tab_right).setTextColor(field)
        }


    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // The layout is inflated first because parseStyleAttr and the setters look up tv_tab_left
        // and tv_tab_right.
        LayoutInflater.from(context).inflate(R.layout.navigation_tab_bar, this)
        parseStyleAttr(attributeSet)
    }

    /** 解析XML属性*/
    private fun parseStyleAttr(attr: AttributeSet?) {
        // EditMode 下不需要解析属性
        if (isInEditMode) return
        val typedArry = context.obtainStyledAttributes(attr, R.styleable.NavigationTabBar)
        //左标题
        navigationTitleLeft = typedArry.getString(R.styleable.NavigationTabBar_navigationTitleLeft) ?: ""
        //右标题
        navigationTitleRight = typedArry.getString(R.styleable.NavigationTabBar_navigationTitleRight) ?: ""
        //选中文字颜色
        navigationSelectTextColor = typedArry.getColor(R.styleable.NavigationTabBar_navigationSelectTextColor,Color.parseColor("#FE4A58"))
        //未选中文字颜色
        navigationNormalTextColor = typedArry.getColor(R.styleable.NavigationTabBar_navigationNormalTextColor,Color.parseColor("#FFFFFF"))
        // This call is reached only outside edit mode, so in the layout editor the tabs get no
        // click listeners.
        resetViewProperty()
    }

    //重置View的属性
    private fun resetViewProperty(){
        // This repeats what the setters already wrote and leaves both tabs in the unselected
        // colour with neither highlighted.
        this.findViewById<TextView>(R.id.tv_tab_left).text = navigationTitleLeft
        this.findViewById<TextView>(R.id.tv_tab_right).text = navigationTitleRight
        this.findViewById<TextView>(R.id.tv_tab_left).setTextColor(navigationNormalTextColor)
        this.findViewById<TextView>(R.id.tv_tab_right).setTextColor(navigationNormalTextColor)
        this.findViewById<TextView>(R.id.tv_tab_left).setOnClickListener(this)
        this.findViewById<TextView>(R.id.tv_tab_right).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when(v?.id){
            R.id.tv_tab_left -> {
                setSelectTab(0)
            }
            R.id.tv_tab_right -> {
                setSelectTab(1)
            }
        }
    }

    interface OnTabSelectListener{
        fun onTabSelected(index : Int)
    }

}
