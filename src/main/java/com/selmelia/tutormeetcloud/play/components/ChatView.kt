/*
 * Compound view that inflates a chat layout and shows incoming chat messages in a RecyclerView.
 * The adapter is created on the first onChatMessage call and is tagged with the current user's
 * childToken. Each batch is appended, the list is refreshed, and a delayed scroll toward the end
 * is scheduled. Because the tag is read only once, userInfo has to be assigned before the first
 * message arrives.
 */
package com.selmelia.tutormeetcloud.play.components

import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.selmelia.tutormeetcloud.R
import com.selmelia.tutormeetcloud.adapter.ChatAdapter
import com.selmelia.tutormeetcloud.adapter.ChatBaseAdapter
import com.selmelia.tutormeetcloud.play.ITutorMeetPlayPresenter
import com.selmelia.tutormeetplussdk.data.ChatMessage
import com.selmelia.tutormeetplussdk.data.UserInfo
import com.ralbevo.androidcore.utils.TraceLog
import kotlinx.android.synthetic.main.play_chat_view2.view.*

class ChatView : LinearLayout,IChatView{
    // Null until the first onChatMessage, so clearChats called before then does nothing.
    private var chatAdapter: ChatBaseAdapter? = null
    var tutorMeetPlayPresenter: ITutorMeetPlayPresenter? = null
    var userInfo: UserInfo? = null
    constructor(context: Context): super(context){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView()
    }
    private fun initView() = View.inflate(context, R.layout.play_chat_view2,this)

    // A null list still creates the adapter, but it adds nothing and skips the scroll.
    override fun onChatMessage(messages: List<ChatMessage>?) {
        TraceLog.i()
        initChats()
        messages?.let {
            chatAdapter?.addChatMessage(it)
            chatAdapter?.notifyDataSetChanged()
            scrollTolast()
        }
    }

    override fun clearChats() {
        chatAdapter?.clear()
    }

    fun scrollTolast(){
        TraceLog.i()
        chatAdapter?.let {
            // The count is read now, so items added during the 200 ms delay are not counted; for
            // example, 5 items gives a scroll to position 5.
            val index = it.getItemCount()
            // Handler() binds to the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread.
            Handler().postDelayed(Runnable { findViewById<RecyclerView>(R.id.recyclerViewChat).smoothScrollToPosition(index) }, 200)
        }
    }

    private fun initChats(){
        if(chatAdapter == null) {
            chatAdapter = ChatAdapter(context)
            // Read only once, when the adapter is created; later changes to userInfo are not
            // passed on to the adapter.
            chatAdapter?.userId = userInfo?.childToken
            recyclerViewChat.adapter = chatAdapter
            recyclerViewChat.layoutManager = LinearLayoutManager(context)
        }
    }
}
