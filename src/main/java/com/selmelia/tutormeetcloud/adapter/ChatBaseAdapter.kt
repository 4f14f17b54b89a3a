/*
 * Supplies a RecyclerView with chat rows built from the chat_item layout, keeping the messages in
 * a mutable list that callers append to or clear. Each change to the list calls
 * notifyDataSetChanged. The RecyclerView then asks getItemCount for the row count, creates holders
 * through onCreateViewHolder and fills them in onBindViewHolder. Binding puts a message on the
 * right when its sender equals userId and on the left otherwise, and turns messages carrying the
 * "#chatGif#" marker into an animated GIF loaded with Fresco. ChatViewHolder looks its views up
 * once when a row is created, so binding only updates them.
 */
package com.selmelia.tutormeetcloud.adapter

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetplussdk.config.TMPlusConfig
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.ralbevo.androidcore.utils.TraceLog

open class ChatBaseAdapter (context: Context) : RecyclerView.Adapter<ChatBaseAdapter.ChatViewHolder>() {

    /**
     * Set once in init and needed non-null by onCreateViewHolder.
     */
    private var context: Context? = null
    private var inflater: LayoutInflater? = null
    /**
     * Compared with each message's sender during binding; while it is null, only messages with a
     * null sender go to the right.
     */
    var userId: String? = null
    /**
     * Open so a subclass can override it; getItemCount and both binding paths index into this same
     * list by position.
     */
    open var list: MutableList<ChatMessage> = ArrayList()

    init {
        this.context = context
        inflater = LayoutInflater.from(context)
    }

    /**
     * Appends in order after the existing messages, then refreshes every row; an empty chatList
     * still triggers the refresh.
     */
    fun addChatMessage(chatList: List<ChatMessage>) {
        val list = list
        if (list != null) {
            list.addAll(chatList)
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the list so getItemCount becomes 0, then refreshes so all rows leave the view.
     */
    fun clear() {
        val list = list
        if (list != null) {
            list.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The RecyclerView passes a position below getItemCount, so it indexes the list directly.
     */
    override fun onBindViewHolder(holder: ChatViewHolder?, position: Int) {
        TraceLog.i()
        var bean: ChatMessage? = null
        var sender: String?=null
        var sendName: String? = null
        var sendText: String? = null
        val list = list
        if (list != null) {
            bean = list[position]
        }
        sender = bean?.sender
        sendName = bean?.name
        sendText = bean?.msg

        // messages from the local user are shown on the right
        if (sender == userId) {
            // INVISIBLE hides the other side but still reserves its layout space, unlike GONE.
            holder?.layoutLeft?.visibility = View.INVISIBLE
            holder?.layoutRight?.visibility = View.VISIBLE

            holder?.userNameRight?.text = sendName
            holder?.chatTextRight?.text = sendText
        } else {
            holder?.layoutLeft?.visibility = View.VISIBLE
            holder?.layoutRight?.visibility = View.INVISIBLE

            holder?.userNameLeft?.text = sendName
            holder?.chatTextLeft?.text = sendText
        }

        // Holders are reused for other positions, so any GIF state from a previous message is
        // cleared before the check below.
        holder?.chatTextLeft?.visibility = View.VISIBLE
        holder?.chatTextRight?.visibility = View.VISIBLE
        holder?.sdLionLeft?.visibility = View.GONE
        holder?.sdLionRight?.visibility = View.GONE

        //chat gif process
        // the gif name is the third '#'-separated part of the message
        if (sendText!!.contains("#chatGif#")) {
            // For example, "#chatGif#wave" splits into "", "chatGif" and "wave", giving event[2] =
            // "wave" and a URI of CHAT_GIF_URI followed by "wave.gif".
            val event = sendText.split("#")
            if (event.size > 2) {
                if (sender == userId) {
                    holder?.sdLionRight?.visibility = View.VISIBLE
                    holder?.sdLionLeft?.visibility = View.INVISIBLE
                    // Only the sender's own text is removed with GONE, so its bubble shows just
                    // the animation.
                    holder?.chatTextRight?.visibility = View.GONE

                    val uri = TMPlusConfig.CHAT_GIF_URI + event[2] + ".gif"
                    // Auto-play starts the animation as soon as Fresco has loaded the GIF.
                    val controller: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(uri))
                            .setAutoPlayAnimations(true)
                            .build() as PipelineDraweeController
                    holder?.sdLionRight?.controller = controller
                } else {
                    // Same steps as above for a message from someone else, on the left side.
                    holder?.sdLionLeft?.visibility = View.VISIBLE
                    holder?.sdLionRight?.visibility = View.INVISIBLE
                    holder?.chatTextLeft?.visibility = View.GONE


                    val uri = TMPlusConfig.CHAT_GIF_URI + event[2] + ".gif"
                    val controller: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(uri))
                            .setAutoPlayAnimations(true)
                            .build() as PipelineDraweeController
                    holder?.sdLionLeft?.controller = controller
                }
            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChatViewHolder {
        var itemView: View? = null
        if (inflater != null) {
            itemView = inflater!!.inflate(R.layout.chat_item, parent, false)
        }
        return ChatViewHolder(itemView, context!!)
    }


    /**
     * Each lookup runs once per created row; a field stays null when the view or id is missing,
     * which is why binding uses ?. on every access.
     */
    open class ChatViewHolder(itemView: View?, context: Context) : RecyclerView.ViewHolder(itemView) {

        var layoutLeft = itemView?.findViewById<RelativeLayout>(R.id.layoutLeft)
        var userNameLeft = itemView?.findViewById<TextView>(R.id.userNameLeft)
        var sdLionLeft = itemView?.findViewById<SimpleDraweeView>(R.id.sdLionLeft)
        var chatTextLeft = itemView?.findViewById<TextView>(R.id.chatTextLeft)

        var layoutRight = itemView?.findViewById<RelativeLayout>(R.id.layoutRight)
        var userNameRight = itemView?.findViewById<TextView>(R.id.userNameRight)
        var sdLionRight = itemView?.findViewById<SimpleDraweeView>(R.id.sdLionRight)
        var chatTextRight = itemView?.findViewById<TextView>(R.id.chatTextRight)

    }
}
