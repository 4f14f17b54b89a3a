package com.ralbevo.vipmobile.phone.app.business.home.menu

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.data.home.MainPageInfoData
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy
import com.ralbevo.vipmobile.phone.app.proxy.WebJumpProxy
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.ralbevo.vipmobile.phone.app.webView.WebViewData

import kotlinx.android.synthetic.main.menu_index_widget.view.*

class FlowMenuComponent : LinearLayout {
    // The adapter reads this list directly, so any change to it needs a notifyDataSetChanged to
    // reach the grid.
    var menuLis: ArrayList<MainPageInfoData.DataBean.BannerBean>? = ArrayList()

    private lateinit var menuAdapter: MenuAdapter

    constructor(context: Context) : super(context) {
        // inflateView must run before initControl, because recy_menu is looked up in the inflated
        // layout.
        inflateView()
        initControl()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView()
        initControl()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int?) :
            super(context, attrs, defStyleAttr!!) {
        inflateView()
        initControl()
    }

    private fun inflateView() {
        View.inflate(context, R.layout.menu_index_widget, this);
    }

    private fun initControl() {
        val manager = GridLayoutManager(context, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        recy_menu.layoutManager = manager
        // The first argument, 4, matches the grid's span count.
        recy_menu.addItemDecoration(GridSpacingItemDecoration(4, 46, true))
        menuAdapter = MenuAdapter()
        recy_menu.adapter = menuAdapter
    }

    fun setData(menuList: List<MainPageInfoData.DataBean.BannerBean>?) {
        // The list is cleared first, so old entries never survive a new call.
        menuLis?.clear()
        if (menuList != null) {
            if (!menuList.isEmpty()) {
                menuLis?.addAll(menuList)
                setVisible(true)
            } else {
                setVisible(false)
            }
            menuAdapter.notifyDataSetChanged()
        } else {
            // A null or empty list hides the whole component with GONE, so it takes no space.
            setVisible(false)
        }
    }

    private fun setVisible(visible: Boolean) {
        this.visibility = if (visible) View.VISIBLE else View.GONE
    }

    inner class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MenuViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.index_mune_item, parent, false)
            return MenuViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return menuLis?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            if (holder is MenuViewHolder) {
                val bean = menuLis?.get(position)
                holder.view.findViewById<TextView>(R.id.tv_menu_title).text = bean?.title1 ?: ""
                holder.view.findViewById<SimpleDraweeView>(R.id.iv_menu_icon).setImageURI(bean?.picUri)
                // The listener captures the bean for this position; each bind replaces it.
                holder.view.setOnClickListener {
                    val context = context;
                    TraceLog.i("menu url=${bean?.url}")
                    // An in-app target is opened directly, anything else goes to the web view
                    val result = WebJumpProxy.parseUrl(bean?.url)
                    if (result != null) {
                        // Only a BaseMVPActivity context can open the parsed target. Any other
                        // context skips navigation, and the click is only tracked.
                        if (context is BaseMVPActivity){
                            WebJumpProxy.jumpActivity(context,result)
                        }
                    }else{
                        if (bean != null) {
                            when (bean.transferType) {
                                // transferType 9 opens the web view with the url alone, with no
                                // title or share data.
                                9 -> {
                                    val data = WebViewData.build(bean.url)
                                    ActivityJumpProxy.showWebViewActivity(context, data)
                                }
                                else -> {
                                    // Without a share title the page opens without a share object.
                                    if (TextUtils.isEmpty(bean.shareTitle)) {
                                        ActivityJumpProxy.showWebViewActivity(context, WebViewData.build(bean.url, bean.title1, true))
                                    } else {
                                        val shareObject = ShareObject.create(bean.url, bean.picUri, bean.shareTitle, bean.shareContent, "首页菜单栏" + bean.title1, "")
                                        val webViewData = WebViewData.build(bean.url, bean.title1, true, shareObject)
                                        ActivityJumpProxy.showWebViewActivity(context, webViewData)
                                    }
                                }
                            }
                        } else {
                            jump(bean?.url, bean?.title1)

                        }
                    }

                    // Tracking runs on every click, whichever branch handled it.
                    TrackUtils.customTrack(context.applicationContext, "首页菜单栏", bean?.title1)
                }
            }
        }

        fun jump(url: String?, title: String?) {
            ActivityJumpProxy.showWebViewActivity(context, WebViewData.build(url, title, true))
        }
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: View = itemView
    }
}
