/*
 * Binds story book cards for the base StoryBookAdapter, with the dub tag always hidden and rounded
 * images. It also sends its own tracking event for the home page's recommended books.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook

import com.ralbevo.vipmobile.phone.app.base.BaseActivity
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookItem
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils
import com.selvilia.view.dealWithRadio
import com.selvilia.view.main.home.storybook.BookViewHolder
import com.selvilia.view.main.home.storybook.StoryBookAdapter

class StoryBookWarpAdapter(context: BaseActivity, list: MutableList<StoryBookItem>?) : StoryBookAdapter(context, list) {
    override fun onBindViewHolder(holder: BookViewHolder?, position: Int) {
        val data = info?.get(position)
        holder?.img?.setTagEnable(false)
        holder?.img?.hierarchy = dealWithRadio(context.resources, 7f, 60f, 60f, 7f)
        holder?.img?.setImageURI(data?.CoverFile)
        // The bound item is stored as the card's tag so the shared click listener can find out
        // which book was tapped.
        holder?.view?.tag = data
        holder?.view?.setOnClickListener(click)
    }

    override fun trackClcik(title: String?) {
        val map = hashMapOf<String, String>()
        // A null title is sent as an empty string, so the map never holds null values.
        map.put("绘本名称", title?:"")
        TrackUtils.trackData(context.applicationContext, "首页", "推荐绘本", map)
    }
}
