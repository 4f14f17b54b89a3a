/*
 * Feeds chat messages into a list view, one chat_item row per Utils.ChatMessage. Messages are held
 * in chatMessagesList, which the constructors, setData and addData fill and getView reads by
 * position; setData keeps the caller's list itself, not a copy. Each row shows a sender badge and
 * name, and places the message right-aligned when the sender equals the name from setName,
 * left-aligned otherwise.
 */
package com.selmelia.sessionroomlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.R;
import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.selmelia.sessionroommodule.Utils;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    /**
     * Backing list; null until a list is supplied or addData creates one, and getCount reports 0
     * while it is null.
     */
    public ArrayList<Utils.ChatMessage> chatMessagesList;
    Context context;
    LayoutInflater layoutInflater;
    String consultantNameText;
    String clientSn = "";
    /**
     * Name of the local user, compared with each message's sender to choose the right-aligned
     * layout; empty until setName is called.
     */
    String name = "";
    /**
     * When true, sender names are drawn in grey.
     */
    boolean fromVideo;

    public ChatAdapter(Context context)
    {
        LogUtil.d("chat","ChatAdapter");
        this.context = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ChatAdapter(Context context, String consultantNameText)
    {
        this.context = context;
        this.consultantNameText = consultantNameText;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ChatAdapter(Context context, String consultantNameText, boolean fromVideo)
    {
        this.context = context;
        this.consultantNameText = consultantNameText;
        this.fromVideo = fromVideo;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ChatAdapter(Context con, ArrayList<Utils.ChatMessage> chatMessagesList, String consultantNameText)
    {
        this.context = con;
        this.consultantNameText = consultantNameText;
        this.chatMessagesList = chatMessagesList;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setClientSn(String clientSn) {
        this.clientSn = clientSn;
    }
    public void setName(String name){this.name = name;}

    /**
     * Appends one message, creating the list on first use, and refreshes the list view.
     */
    public void addData(Utils.ChatMessage chatMessage) {
        LogUtil.d("chat","addData="+chatMessage.name);
        LogUtil.d("chat","addData="+chatMessage.msg);
        if (chatMessagesList == null) {
            chatMessagesList = new ArrayList<>();
            LogUtil.d("chat","addData new ArrayList");
        }
        chatMessagesList.add(chatMessage);
        this.notifyDataSetChanged();
    }

    public void addData(Utils.ChatMessage chatMessage, boolean isNotify) {
        LogUtil.d("chat","addData="+chatMessage.name);
        LogUtil.d("chat","addData="+chatMessage.msg);
        if (chatMessagesList == null) {
            chatMessagesList = new ArrayList<>();
            LogUtil.d("chat","addData new ArrayList");
        }
        chatMessagesList.add(chatMessage);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the backing list with the given one, which must be non-null because its size is
     * logged first.
     */
    public void setData(ArrayList<Utils.ChatMessage> chatMessagesList){
        LogUtil.d("chat","setData="+chatMessagesList.size());
        this.chatMessagesList = chatMessagesList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatMessagesList==null ? 0 :chatMessagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * removeAll with the list itself empties it in place, so any caller holding the same list also
     * sees it cleared.
     */
    public void clearData() {
        if (this.chatMessagesList != null) {
            this.chatMessagesList.removeAll(this.chatMessagesList);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LogUtil.d("chat","getView="+position);
        // Recycles the passed row when there is one, so every view below is reset each time to
        // avoid showing another message's state.
        RelativeLayout chatItem = (RelativeLayout) view;
        if (chatItem == null)
            chatItem = (RelativeLayout) layoutInflater.inflate(R.layout.chat_item, null);

        TextView userText = (TextView) chatItem.findViewById(R.id.userText);
        TextView chatText = (TextView) chatItem.findViewById(R.id.chatText);
        TextView timeText = (TextView) chatItem.findViewById(R.id.timeText);
        TextView myChatText = (TextView) chatItem.findViewById(R.id.myChatText);
        TextView tv_flavor = (TextView)chatItem.findViewById(R.id.tv_flavor);
        CircleImageView iconImageView = (CircleImageView)chatItem.findViewById(R.id.iconImageView);



        Utils.ChatMessage chatMessage = chatMessagesList.get(position);

        // Badge rule: names of two or more characters show a badge; the consultant name and other
        // senders show their first character on different backgrounds, and the sender "IT" shows
        // in full. Example: "Anna" gives "A". The sender branch below sets badge visibility again,
        // so its value wins.
        if(chatMessage.name.length()>1){
            tv_flavor.setVisibility(View.VISIBLE);

            if(chatMessage.name.equals(consultantNameText)){
                tv_flavor.setBackgroundResource(R.drawable.chat_teacher_flavor_bg);
                tv_flavor.setText(chatMessage.name.substring(0,1));
            }else if("IT".equals(chatMessage.name)){
                tv_flavor.setBackgroundResource(R.drawable.chat_teacher_flavor_bg);
                tv_flavor.setText(chatMessage.name);
            }else {
                tv_flavor.setBackgroundResource(R.drawable.member_flavor_bg);
                tv_flavor.setText(chatMessage.name.substring(0,1));
            }

        }else {
            tv_flavor.setVisibility(View.INVISIBLE);
        }

        userText.setText(chatMessage.name);
        if (fromVideo) {
            userText.setTextColor(Color.parseColor("#a9a9a9"));
        }
        timeText.setText(chatMessage.time);


        LinearLayout state = (LinearLayout) chatItem.findViewById(R.id.state);

        LogUtil.d("chat", "name=" + chatMessage.name);
        String filterMsg = chatMessage.msg;

        // Strips a leading mention: everything up to and including the first "@]" is dropped, so
        // "[@Bo@] hi" becomes " hi". Both markers must be present.
        if (filterMsg.contains("[@") && filterMsg.contains("@]")) {
            filterMsg = filterMsg.substring(filterMsg.indexOf("@]") + 2);
        }
        // Own messages go right in myChatText with the icon and no badge; others go left in
        // chatText with the badge and sender name.
        if (chatMessage.name.equals(name)) {//Mine self
            userText.setVisibility(View.INVISIBLE);
            state.setGravity(Gravity.RIGHT);
            myChatText.setText(filterMsg);

            tv_flavor.setVisibility(View.GONE);
            myChatText.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.VISIBLE);
            chatText.setVisibility(View.GONE);
        } else {
            userText.setVisibility(View.VISIBLE);
            state.setGravity(Gravity.LEFT);
            chatText.setText(filterMsg);
            tv_flavor.setVisibility(View.VISIBLE);
            myChatText.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
            chatText.setVisibility(View.VISIBLE);
        }

        return chatItem;
    }

}
