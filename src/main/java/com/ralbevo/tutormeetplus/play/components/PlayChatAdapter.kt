/*
 * Binds chat messages into rows of a RecyclerView. Each row holds a left and a right bubble, and
 * one of them is shown. Coordinator messages and other students' messages go left, and the user's
 * own student messages go right, matched by sender against the UserInfo given at construction. The
 * list grows only through addDatas and empties through clear, and neither notifies the view, so
 * callers such as ChatView call notifyDataSetChanged themselves. Each row's header joins the
 * sender name with a local HH:mm time.
 */
package com.ralbevo.tutormeetplus.play.components

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selmelia.siena.SienaConfig
import com.selmelia.siena.UserInfo
import com.selmelia.siena.wrapper.struct.ChatMessage
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.tutormeetplus.R

import java.text.SimpleDateFormat
import java.util.Calendar

class PlayChatAdapter(context: Context, userInfo: UserInfo?) : RecyclerView.Adapter<PlayViewHolder>(){
    private var mContext: Context? = context
    private var mUserInfo=userInfo
    /**
     * Kept in arrival order; each row is bound by its index into this list.
     */
    val chatMessages=ArrayList<ChatMessage>()
    
    /**
     * 增加数据
     */
    fun addDatas(datas:List<ChatMessage>?){
        TraceLog.i((datas?.size ?: 0).toString())
        if(datas!=null) {
            TraceLog.i()
            // Appends without removing duplicates; a null list is ignored.
            chatMessages.addAll(datas)
        }
    }
    
    fun clear(){
        chatMessages.clear()
    }

    override fun getItemCount(): Int {
        TraceLog.i(chatMessages.size.toString())
        return chatMessages.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the default, so every row shares one view type and one layout.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: PlayViewHolder?, position: Int) {

        if(position<=chatMessages.size) {
        val message = chatMessages.get(position)
        val nameAndTime = getNameAndTime(message.timestamp,message.name)
            TraceLog.i("role = "+message.role+" nameAndTime = "+nameAndTime)
        when (message.role) {

            SienaConfig.ROLE_COORDINATOR->{
                TraceLog.i("ROLE_COORDINATOR")
                holder?.leftView?.visibility = View.VISIBLE
                holder?.rightView?.visibility = View.GONE
                holder?.txtLeftName?.setText(nameAndTime)
                holder?.chatLeftText?.setText(message.msg?.content)
                // Coordinator bubbles get a red background with white text, while the
                // other-student branch sets a white background and its own text colour.
                holder?.chatLeftText?.setBackgroundResource(R.drawable.chat_teaher_red)
                holder?.chatLeftText?.let { it.setTextColor(ContextCompat.getColor(it.context, R.color.white)) }
            }

            SienaConfig.ROLE_STUDENT -> {
                    // Own messages are told apart only by comparing the sender id with the stored
                    // user id.
                    if (message.sender == mUserInfo?.userId) {
                        TraceLog.i("ROLE_STUDENT")
                        holder?.leftView?.visibility = View.GONE
                        holder?.rightView?.visibility = View.VISIBLE
                        holder?.txtRightName?.setText( nameAndTime)
                        holder?.chatRightText?.setText(message.msg?.content)
                    }else
                    {
                        TraceLog.i(" ROLE_STUDENT other")
                        holder?.leftView?.visibility = View.VISIBLE
                        holder?.rightView?.visibility = View.GONE
                        holder?.txtLeftName?.setText(nameAndTime)
                        holder?.chatLeftText?.setText(message.msg?.content)
                        holder?.chatLeftText?.setBackgroundResource(R.drawable.chat_others_white)
                        holder?.chatLeftText?.let { it.setTextColor(ContextCompat.getColor(it.context, R.color.chat_text_color)) }
                    }
            }

        }
            holder?.let {
                // Padding is set again on every bind, because setting a background resource can
                // replace the view's padding with the drawable's own.
                var left:Int? = mContext?.resources?.getDimensionPixelOffset(R.dimen.chat_left)
                if (left == null) {
                    left = 0
                }
                var top:Int
                top= mContext?.resources?.getDimensionPixelOffset(R.dimen.chat_top)?:0
                var right:Int
                right= mContext?.resources?.getDimensionPixelOffset(R.dimen.chat_right)?:0
                var bottom:Int
                bottom= mContext?.resources?.getDimensionPixelOffset(R.dimen.chat_top)?:0
                it.chatLeftText?.setPadding(left
                        , top,right
                        ,bottom)
            }
        }
    }
    override fun onCreateViewHolder(parent:ViewGroup?, viewType:Int): PlayViewHolder {

        TraceLog.i()
        var v = LayoutInflater.from(parent?.context)
                .inflate(R.layout.play_chat_item, parent, false)
        return PlayViewHolder(v)
    }

    /**
     * 转换日期
     */
    fun getNameAndTime(timestamp: Long,name: String):String{
        // Uses the device's default time zone, read from a fresh Calendar on each call.
        var cal = Calendar.getInstance()
        var tz = cal.timeZone//本地时区
        var sdf = SimpleDateFormat("HH:mm")
        sdf.timeZone = tz
        // The timestamp is taken as epoch milliseconds; for example, name T with a time of 14:05
        // local gives "T 14:05".
        val localTime = sdf.format(timestamp)
        return name + " " + localTime
    }

}
