/*
 * IT-help version of the chat dialog, built on the same layout. The host activity must implement
 * ItDataMsgListener. Typed text goes to sendITMsg. A picked phrase goes to sendHelpMsgData with a
 * numeric id and is also added to the local list as the user's own message. Replies arrive through
 * addItMsg. When the view is created, a default "IT" greeting is added if none is held, and
 * setIsDemo must be called before creation so that the adapters get its values.
 */
package com.selmelia.sessionroomlibrary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selmelia.sessionroomlibrary.adapter.ITAdapter;
import com.selmelia.sessionroomlibrary.base.BaseFullDialogFragment;
import com.selmelia.sessionroomlibrary.listener.ITDataListener;
import com.selmelia.sessionroomlibrary.listener.ItDataMsgListener;
import com.selmelia.sessionroomlibrary.util.DateUtil;
import com.selmelia.sessionroomlibrary.util.KeyBoardUtil;
import com.selmelia.sessionroomlibrary.view.ChatAdapter;
import com.selmelia.sessionroommodule.Utils;

import java.util.ArrayList;

public class ITHelpDialogFragment extends BaseFullDialogFragment implements ITDataListener, AdapterView.OnItemClickListener {
    private EditText chatEditText;
    private ListView chatListView;

    private ArrayList<Utils.ChatMessage> dataList = new ArrayList<>();
    private ChatAdapter chatAdapter;

    private ItDataMsgListener sendMsgListener;

    private View parentView;

    private ListView alwaysListView;
    private ITAdapter itAdapter;

    private String[] itData;
    private String[] itDataId;

    private String name;
    private boolean isDemo;
    private String consultantNameText;
    /**
     * Holds the default greeting, so the greeting is added only once while it stays non-null.
     * onItemClick reuses the field and then sets it to null, so a recreated view after a phrase
     * pick adds the greeting again.
     */
    private Utils.ChatMessage chatMessage;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays above
        // it. This relies on getDialog() being non-null, as it is when the fragment is shown as a
        // dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        parentView = inflater.inflate(R.layout.layout_chat, null);
        initView();
        initData();
        initAdapter();
        initListener();
        // This must run after initAdapter, because show() uses chatAdapter. The greeting is placed
        // in dataList before the list first draws, even if show() skips the refresh.
        addDefaultData();

        // The cast throws ClassCastException if the host activity does not implement
        // ItDataMsgListener.
        sendMsgListener = (ItDataMsgListener) getActivity();
        return parentView;
    }

    /**
     * 添加默认提示信息
     */
    private void addDefaultData() {
        if (chatMessage == null) {
            // ChatMessage is an inner class of Utils, so it needs a Utils instance. The arguments
            // are the sender "IT", the current time, the greeting text, and an empty fourth field.
            chatMessage = new Utils().new ChatMessage("IT", DateUtil.getCurrentTimeInString(),
                    getResources().getString(R.string.session_it_default), "");
            dataList.add(chatMessage);
            show();
        }
    }

    private void initData() {
        itData = getActivity().getResources().getStringArray(R.array.talkToItArray);
        itDataId = getActivity().getResources().getStringArray(R.array.talkToItArrayID);
    }

    private void initAdapter() {
        chatAdapter = new ChatAdapter(getActivity(), dataList, consultantNameText);
        chatAdapter.setName(name);
        chatListView.setAdapter(chatAdapter);

        itAdapter = new ITAdapter(getActivity(), itData, itDataId, isDemo);
        alwaysListView.setAdapter(itAdapter);

    }

    private void initListener() {
        chatListView.setSelection(chatListView.getBottom());
        itAdapter.notifyDataSetChanged();
        alwaysListView.setSelection(0);

        alwaysListView.setOnItemClickListener(this);

        // bind enter key listener to send data
        KeyBoardUtil.setEnterKeyListener(chatEditText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMsgListener != null) {
                    // The trimmed text is sent and the field is cleared. No local copy is added,
                    // so the message appears only if it comes back through addItMsg.
                    sendMsgListener.sendITMsg(chatEditText.getText().toString().trim());
                    chatEditText.setText("");
                }
            }
        });

        parentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        chatEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the phrase list is hidden, a tap on the input does nothing here.
                if (alwaysListView.isShown()) {
                    KeyBoardUtil.show(parentView);
                    alwaysListView.setVisibility(View.GONE);
                }
            }
        });

        chatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && alwaysListView.isShown()) {
                    KeyBoardUtil.show(parentView);
                    alwaysListView.setVisibility(View.GONE);
                }
            }
        });

        parentView.findViewById(R.id.iv_always).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alwaysListView.isShown()) {
                    // This opens the keyboard through the input field itself, while the other
                    // branch hides it through the root view.
                    KeyBoardUtil.show(chatEditText);
                    alwaysListView.setVisibility(View.GONE);
                } else {
                    KeyBoardUtil.hide(parentView);
                    alwaysListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        chatListView = (ListView) parentView.findViewById(R.id.chatListView);
        alwaysListView = (ListView) parentView.findViewById(R.id.lv_always);
        chatEditText = (EditText) parentView.findViewById(R.id.chatEditText);
        chatEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        chatEditText.setImeOptions(6);
    }

    @Override
    public void addItMsg(Utils.ChatMessage chatMessage) {
        // Null messages are ignored, so the list never holds a null entry.
        if (chatMessage != null && dataList != null) {
            dataList.add(chatMessage);
            show();
        }
    }

    private void show() {
        // No refresh happens while the dialog is hidden; the message is still kept in dataList.
        if (getDialog() != null && getDialog().isShowing()) {
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatListView.getBottom());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the English array, so it must line up with the rows of
        // talkToItArray.
        String data = getActivity().getResources().getStringArray(R.array.talkToItArrayEnglish)[position];
        if (!TextUtils.isEmpty(data)) {
            if (sendMsgListener != null) {
                // The adapter's send id must be numeric text, such as "3" becoming 3; anything
                // else makes parseInt throw NumberFormatException out of the click handler.
                sendMsgListener.sendHelpMsgData(Integer.parseInt(itAdapter.getSendId(position)), data);
            }

            // The phrase is echoed locally under the user's name, because nothing from the
            // listener adds it to the list.
            chatMessage = new Utils().new ChatMessage(name, DateUtil.getCurrentTimeInString(),
                    data, "");
            dataList.add(chatMessage);
            show();
            // Clearing the field lets a later view creation add the default greeting again.
            chatMessage = null;
            KeyBoardUtil.hide(parentView);
            alwaysListView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the values only; they reach ChatAdapter and ITAdapter when onCreateView next builds
     * them.
     */
    public void setIsDemo(boolean isDemo, String name, String consultantNameText) {
        this.isDemo = isDemo;
        this.name = name;
        this.consultantNameText = consultantNameText;
    }
}
