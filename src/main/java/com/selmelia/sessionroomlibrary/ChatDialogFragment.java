/*
 * Full-screen chat dialog with a message list, a text input, and a hidden list of ready-made
 * phrases. The host activity must implement SendDataMsgListener, because it receives typed text
 * and picked phrases. Incoming messages arrive through the ChatDataListener methods, which change
 * dataList and refresh the list. setSnName must be called before the view is created, because
 * initView and initAdapter read its fields only at that time. The input field and the phrase list
 * take turns with the soft keyboard, so only one of them covers the bottom of the screen.
 */
package com.selmelia.sessionroomlibrary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selmelia.sessionroomlibrary.adapter.ITAdapter;
import com.selmelia.sessionroomlibrary.base.BaseFullDialogFragment;
import com.selmelia.sessionroomlibrary.listener.ChatDataListener;
import com.selmelia.sessionroomlibrary.listener.SendDataMsgListener;
import com.selmelia.sessionroomlibrary.util.KeyBoardUtil;
import com.selmelia.sessionroomlibrary.view.ChatAdapter;
import com.selmelia.sessionroommodule.Utils;

import java.util.ArrayList;

public class ChatDialogFragment extends BaseFullDialogFragment implements ChatDataListener, AdapterView.OnItemClickListener {

    private EditText chatEditText;
    private ListView chatListView;

    /**
     * This list is changed in place and never replaced, because show() only notifies the adapter
     * that was built on it in initAdapter.
     */
    private ArrayList<Utils.ChatMessage> dataList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private ITAdapter itAdapter;

    private String[] itData;
    private String[] itDataId;

    private String clientSn;
    private String name;
    private String consultantNameText;
    /**
     * Passed to ITAdapter when the adapter is built; changing it later has no effect on an
     * existing adapter.
     */
    private boolean isDemo;
    /**
     * When true, initView hides the input row, so the chat can be read but not typed into.
     */
    private boolean isParent;


    private View parentView;
    private ListView alwaysListView;

    private SendDataMsgListener sendMsgListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.layout_chat, null);
        // The order matters: the views must exist before the adapters are set, itData must be
        // loaded before ITAdapter is built, and initListener uses itAdapter.
        initView();
        initData();
        initAdapter();
        initListener();
        // The cast throws ClassCastException if the hosting activity does not implement
        // SendDataMsgListener.
        sendMsgListener = (SendDataMsgListener) getActivity();
        return parentView;
    }

    private void initData() {
        itData = getActivity().getResources().getStringArray(R.array.talkToConsultantArray);
        itDataId = getActivity().getResources().getStringArray(R.array.talkToConsultantArrayID);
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
                // If no listener is set, the typed text stays in the field and is not cleared.
                if (sendMsgListener != null) {
                    // The trimmed text is sent as it is, so an all-space entry is sent as an empty
                    // string.
                    sendMsgListener.sendMsg(chatEditText.getText().toString().trim());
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
                // With the phrase list hidden, a tap scrolls to the newest message and opens the
                // keyboard. With the list showing, the tap only hides the list.
                if (!alwaysListView.isShown()) {
                    chatListView.setSelection(chatListView.getBottom());
                    KeyBoardUtil.show(parentView);
                } else {
                    alwaysListView.setVisibility(View.GONE);
                }
            }
        });

        chatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus also closes the phrase list, so the keyboard and the list are
                // never both open.
                if (hasFocus && alwaysListView.isShown()) {
                    KeyBoardUtil.show(parentView);
                    alwaysListView.setVisibility(View.GONE);
                }
            }
        });

        parentView.findViewById(R.id.iv_always).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between the keyboard and the phrase list, and hides whichever
                // one is not wanted.
                if (alwaysListView.isShown()) {
                    KeyBoardUtil.show(parentView);
                    alwaysListView.setVisibility(View.GONE);
                } else {
                    KeyBoardUtil.hide(parentView);
                    alwaysListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAdapter() {
        // consultantNameText, clientSn and name come from setSnName; they are null here if it was
        // not called first.
        chatAdapter = new ChatAdapter(getActivity(), dataList, consultantNameText);
        chatAdapter.setClientSn(clientSn);
        chatAdapter.setName(name);
        chatListView.setAdapter(chatAdapter);

        itAdapter = new ITAdapter(getActivity(), itData, itDataId, isDemo);
        alwaysListView.setAdapter(itAdapter);
    }

    private void initView() {
        chatListView = (ListView) parentView.findViewById(R.id.chatListView);
        alwaysListView = (ListView) parentView.findViewById(R.id.lv_always);
        chatEditText = (EditText) parentView.findViewById(R.id.chatEditText);
        chatEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a done action that KeyBoardUtil's
        // enter listener reacts to.
        chatEditText.setImeOptions(6);
        if (isParent) {
            parentView.findViewById(R.id.ll_input).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the values only. They take effect when onCreateView next builds the views and
     * adapters, so later calls do not update an open dialog.
     */
    public void setSnName(String clientSn, String name, String consultantNameText, boolean isDemo, boolean isParent) {
        this.clientSn = clientSn;
        this.name = name;
        this.consultantNameText = consultantNameText;
        this.isDemo = isDemo;
        this.isParent = isParent;
    }

    @Override
    public void addData(Utils.ChatMessage chatMessage) {
        dataList.add(chatMessage);
        // While the dialog is not showing, the message is still stored in dataList, but the list
        // is not refreshed.
        show();
    }

    @Override
    public void setData(ArrayList<Utils.ChatMessage> arrayList) {
        // The elements are copied into the existing list, so the adapter keeps the same list
        // object. A null argument throws after the list has already been cleared.
        dataList.clear();
        dataList.addAll(arrayList);
        show();
    }

    @Override
    public void clearData() {
        dataList.clear();
        show();
    }

    /**
     * set the send permission to the chatEdittext
     *
     * @param isAllow
     */
    @Override
    public void couldInput(boolean isAllow) {
        // A disabled field cannot take focus or clicks, so neither the enter key listener nor the
        // phrase-list closing listeners fire.
        chatEditText.setEnabled(isAllow);
    }

    private void show() {
        // Refreshing is skipped while the dialog is hidden or not yet created, which also keeps
        // chatAdapter from being used before initAdapter.
        if (getDialog() != null && getDialog().isShowing()) {
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatListView.getBottom());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes the English array, not the displayed itData, so both arrays
        // must have the same order and at least as many entries.
        String data = getActivity().getResources().getStringArray(R.array.talkToConsultantArrayEnglish)[position];
        if (!TextUtils.isEmpty(data)) {
            // The phrase is sent with the id that ITAdapter gives for the row; afterwards the
            // keyboard and the phrase list are both closed.
            sendMsgListener.sendTalkToConsultant(itAdapter.getSendId(position), data);

            KeyBoardUtil.hide(parentView);
            alwaysListView.setVisibility(View.GONE);

        }
    }
}
