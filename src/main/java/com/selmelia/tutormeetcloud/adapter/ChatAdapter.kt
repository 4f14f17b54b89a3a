/*
 * Renders chat messages as RecyclerView rows using the chat_item_view_v2 layout, and extends the
 * base chat adapter with a local-time stamp on each message. onCreateViewHolder builds the rows.
 * onBindViewHolder then reads the message at the row's position from the inherited list and
 * compares its sender with the inherited userId to choose the left or right side. Messages
 * containing the "#chatGif#" marker swap the text view for an animated GIF loaded through Fresco.
 * userId should be set before binding, because while it is null only messages whose sender is also
 * null match it.
 */
package com.selmelia.tutormeetcloud.adapter

import android.content.Context
import android.net.Uri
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
import com.ralbevo.androidcore.utils.TraceLog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class ChatAdapter (context: Context) : ChatBaseAdapter(context) {

    /**
     * Kept here because the base class holds its own context privately; this one is used to
     * inflate rows.
     */
    var context: Context = context

    /**
     * Inflates without attaching to parent, because the RecyclerView attaches the row itself; the
     * holder's base fields are also looked up from this same view.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ChatPlaybackViewHolder {
        return ChatPlaybackViewHolder(
                LayoutInflater.from(context).inflate(R.layout.chat_item_view_v2, parent, false),
                context)
    }

    /**
     * Replaces the base binding entirely without calling super. It looks views up on the row with
     * findViewById on each bind instead of using the holder's cached fields, and also fills in a
     * time label.
     */
    override fun onBindViewHolder(holder: ChatBaseAdapter.ChatViewHolder?, position: Int) {
        TraceLog.i()
        val objValue = list[position]
        // The calendar's time zone is the device default, so times print in the viewer's local
        // zone; the HH pattern gives a 24-hour clock, so 2:05:09 PM prints as 14:05:09.
        val cal = Calendar.getInstance()
        val tz: TimeZone = cal.getTimeZone()
        /* date formatter in local timezone */
        val sdf = SimpleDateFormat("HH:mm:ss")
        sdf.setTimeZone(tz)
        val localTime = sdf.format(objValue.timestamp)
        // Holders of any other type are left unbound, so only rows made by this adapter's
        // onCreateViewHolder get content.
        if (holder is ChatPlaybackViewHolder) {
            val sender = objValue.sender
            val sendText = objValue.msg
            // messages from the local user are shown on the right
            if (sender == userId) {
                holder.item.findViewById<RelativeLayout>(R.id.layoutLeft).visibility = View.INVISIBLE
                holder.item.findViewById<RelativeLayout>(R.id.layoutRight).visibility = View.VISIBLE

                holder.item.findViewById<TextView>(R.id.userNameRight).text = objValue.name
                holder.item.findViewById<TextView>(R.id.chatTextRight).text = sendText
                holder.item.findViewById<TextView>(R.id.timeRightText).text = localTime

            } else {
                holder.item.findViewById<RelativeLayout>(R.id.layoutLeft).visibility = View.VISIBLE
                holder.item.findViewById<RelativeLayout>(R.id.layoutRight).visibility = View.INVISIBLE

                holder.item.findViewById<TextView>(R.id.userNameLeft).text = objValue.name
                holder.item.findViewById<TextView>(R.id.chatTextLeft).text = sendText
                holder.item.findViewById<TextView>(R.id.timeLeftText).text = localTime
            }
            // Views are recycled, so a row that last showed a GIF would otherwise keep its text
            // hidden and its GIF visible; these resets restore the plain-text state before the GIF
            // check below.
            holder.item.findViewById<TextView>(R.id.chatTextRight).visibility = View.VISIBLE
            holder.item.findViewById<TextView>(R.id.chatTextLeft).visibility = View.VISIBLE
            holder.item.findViewById<SimpleDraweeView>(R.id.sdLionRight).visibility = View.GONE
            holder.item.findViewById<SimpleDraweeView>(R.id.sdLionLeft).visibility = View.GONE
            //chat gif process
            // the gif name is the third '#'-separated part of the message
            if (sendText!!.contains("#chatGif#")) {
                val event = sendText.split("#")
                // For example, "#chatGif#smile" splits into "", "chatGif" and "smile", so event[2]
                // is "smile" and the URI becomes CHAT_GIF_URI followed by "smile.gif".
                if (event.size > 2) {
                    if (sender == userId) {
                        // The other side's GIF view is made INVISIBLE, and only this side's text
                        // is removed with GONE, so the sender's bubble shows just the animation.
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionRight).visibility = View.VISIBLE
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionLeft).visibility = View.INVISIBLE
                        holder.item.findViewById<TextView>(R.id.chatTextRight).visibility = View.GONE

                        val uri = TMPlusConfig.CHAT_GIF_URI + event[2] + ".gif"
                        // Auto-play starts the animation as soon as Fresco has loaded the image,
                        // with no tap needed.
                        val controller: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(uri))
                                .setAutoPlayAnimations(true)
                                .build() as PipelineDraweeController
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionRight).controller = controller
                    } else {
                        // Mirrors the local-user branch for messages from others, on the left
                        // side.
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionLeft).visibility = View.VISIBLE
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionRight).visibility = View.INVISIBLE
                        holder.item.findViewById<TextView>(R.id.chatTextLeft).visibility = View.GONE


                        val uri = TMPlusConfig.CHAT_GIF_URI + event[2] + ".gif"
                        val controller: PipelineDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(uri))
                                .setAutoPlayAnimations(true)
                                .build() as PipelineDraweeController
                        holder.item.findViewById<SimpleDraweeView>(R.id.sdLionLeft).controller = controller
                    }
                }
            }
        }
    }

    /**
     * Keeps the row view as item so onBindViewHolder can find views on it; the base constructor
     * still caches the same ids from this layout.
     */
    class ChatPlaybackViewHolder (var item :View, context : Context)
        : ChatViewHolder(item, context)

}
