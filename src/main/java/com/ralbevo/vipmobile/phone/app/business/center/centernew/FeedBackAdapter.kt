/*
 * Shows a list of feedback strings in a RecyclerView, one feed_back_item row per entry. The item
 * count comes from the current size of data, so the list is read as it stands when rows are
 * counted and bound. Each row is inflated with the given context and filled by position.
 */
package com.ralbevo.vipmobile.phone.app.business.center.centernew

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralbevo.vipmobile.phone.R

import java.util.ArrayList

/**
 * 反馈adapter
 **/


class FeedBackAdapter(context: Context, data:ArrayList<String>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context
    var data: ArrayList<String>

    init {
        this.context = context
        this.data = data
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view: View = LayoutInflater.from(context).inflate(R.layout.feed_back_item,parent,false)
        return RecycleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when(holder){
            is RecycleViewHolder->{
                val sd = data[position]
                // The vfsp view is hidden only in the first row. Position 0 gets GONE and
                // positions 1 and up get VISIBLE, so it shows only between entries.
                holder.items.findViewById<View>(R.id.vfsp).visibility = if(position==0) View.GONE else View.VISIBLE
                holder.items.findViewById<TextView>(R.id.tvFeedBack).text = sd
            }
        }
    }


    class RecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var items:View = itemView
    }

}
