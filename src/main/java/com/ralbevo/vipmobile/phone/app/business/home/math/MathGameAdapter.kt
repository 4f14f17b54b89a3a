/*
 * Shows a list of free resource items as a grid of cards, each with a title and an image loaded
 * from its homePagePic URI. setData replaces the whole list and redraws, onCreateViewHolder
 * inflates one card per item, and onBindViewHolder fills it and forwards taps to the
 * MathGameClickListener given at construction.
 */
package com.ralbevo.vipmobile.phone.app.business.home.math

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import com.selvilia.view.dealWithRadio

class MathGameAdapter(var context: Context, private var onGameMathGameClickListener: MathGameClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; setData copies into it, so later changes to the caller's list are not
     * seen until setData runs again.
     */
    private var mathGameList=ArrayList<FreeResourcesList>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.math_game_item,parent,false)
        return MathGameViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        TraceLog.i("position:"+position)
        // onCreateViewHolder only creates MathGameViewHolder, so this check holds for every holder
        // made by this adapter.
        if(holder is MathGameViewHolder){
            val free=mathGameList[position]
            holder.item.findViewById<TextView>(R.id.tv_math_title).text=free.title
            holder.item.findViewById<SimpleDraweeView>(R.id.img).hierarchy=dealWithRadio(context.resources,15f,15f,0f,0f)
            holder.item.findViewById<SimpleDraweeView>(R.id.img).setImageURI(free.homePagePic)
            holder.item.setOnClickListener {
                onGameMathGameClickListener.onMathGameItemClick(mathGameList[position])
            }
        }
    }

    /**
     * 外部数据进来，刷新
     * @param mathList
     */
    fun setData(mathList: List<FreeResourcesList>) {
        // Clearing first makes each call replace rather than append; an empty input leaves zero
        // cards.
        mathGameList.clear()
        mathGameList.addAll(mathList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mathGameList.size
    }
    class MathGameViewHolder(val item:View):RecyclerView.ViewHolder(item){

    }
}
