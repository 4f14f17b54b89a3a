/*
 * Shows a room's chat list and connects an outside text box and send button to the presenter. The
 * host inflates this view, sets userInfo and tutorMeetPlayPresenter, then calls setEditView with
 * its own views. The presenter pushes messages, silence state and clears through the IChatView
 * methods. The list adapter is built on the first onChatMessage call and keeps the userInfo it was
 * given then, so userInfo must be set before messages arrive.
 */
package com.ralbevo.tutormeetplus.play.components

import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import com.selmelia.siena.UserInfo
import com.selmelia.siena.wrapper.struct.ChatMessage
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.tutormeetplus.R
import com.ralbevo.tutormeetplus.play.ITutorMeetPlayPresenter

import kotlinx.android.synthetic.main.play_chat_view.view.*

class ChatView:LinearLayout, IChatView {
    var userInfo:UserInfo?=null
    // Stays null until the first onChatMessage, so clearChats and scrollTolast do nothing before
    // then.
    private var playChatAdapter:PlayChatAdapter?=null

    // The text box and send button belong to the host, not this layout, and stay null until
    // setEditView.
    private var mTxtEdit:EditText?=null
    private var mTxtSend:View?=null

    var tutorMeetPlayPresenter:ITutorMeetPlayPresenter?=null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs:AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs:AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView():View{
        return View.inflate(context,R.layout.play_chat_view,this)
    }

    // Silencing disables both input views, shows the silence hint and drops any draft; lifting it
    // re-enables them and restores the send hint.
    override fun onChatSilence(chatSilence: Boolean) {
        TraceLog.i(chatSilence.toString())
        mTxtEdit?.isEnabled = !chatSilence
        mTxtSend?.isEnabled = !chatSilence
        mTxtEdit?.hint = if(chatSilence) context.getString(R.string.chatSilence)
                else context.getString(R.string.sendHint)
        if(chatSilence) mTxtEdit?.setText("")

    }

    override fun onChatMessage(messages: List<ChatMessage>?) {
        TraceLog.i()
        initChats()
        // A null list still builds the adapter but adds nothing and does not scroll.
        if(messages!=null) {
            playChatAdapter?.let {
                it.addDatas(messages)
                it.notifyDataSetChanged()
            }
            scrollTolast()
        }
    }

    override fun clearChats() {
        playChatAdapter?.clear()
    }


    fun scrollTolast(){
        TraceLog.i()
        var it=playChatAdapter
        if(it==null){
            return
        }else{
            val index = it!!.getItemCount()
            // The index is the item count taken now, and the scroll runs 200 ms later on the
            // looper of the calling thread.
            Handler().postDelayed({
                recyclerViewChat.smoothScrollToPosition(index)
            },200)
        }

    }
    private fun initChats(){
        if(playChatAdapter==null) {
            playChatAdapter = PlayChatAdapter(context, userInfo)
            recyclerViewChat.setAdapter(playChatAdapter)
            recyclerViewChat.setLayoutManager(LinearLayoutManager(context))
        }
    }

    fun setEditView(txtSend: View, txtEdit: EditText) {
        TraceLog.i()
        this.mTxtEdit=txtEdit
        this.mTxtSend=txtSend
        mTxtEdit?.isFocusable=true
        // This only registers the click listener; calling setEditView again sets a listener on the
        // new send view.
        send()
    }
    private fun send(){
        TraceLog.i()
        mTxtSend?.setOnClickListener {
            TraceLog.i()
            var trim=mTxtEdit?.getText()?.trim().toString()
            if(!TextUtils.isEmpty(trim)) {
              var bool=  tutorMeetPlayPresenter?.sendChatMessage(trim as String)
                // A null result, as with no presenter set, matches neither branch and keeps the
                // text; false is shown as sending too fast.
                when(bool){
                    true->{

                        mTxtEdit?.setText("")
                        //隐藏软键盘
                        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(mTxtEdit?.getWindowToken(), 0)
                    }
                    false->{
                        Toast.makeText(context,context.getString(R.string.chatTooFast),Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

}
