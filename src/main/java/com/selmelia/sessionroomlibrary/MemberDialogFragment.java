package com.selmelia.sessionroomlibrary;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selmelia.sessionroomlibrary.view.SeekBarAdapter;
import com.selmelia.sessionroommodule.Connection;

/**
 * The room's members with a volume slider each (the first row is the user's own microphone).
 */
public class MemberDialogFragment extends DialogFragment {
    private SessionRoomActivity activity;
    private Connection connection;
    private String consultantName;

    /** Must be called before show(). */
    public void putConnection(SessionRoomActivity activity, Connection connection, String consultantName) {
        this.activity = activity;
        this.connection = connection;
        this.consultantName = consultantName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored with a recreated room, it has no connection to list and closes.
        if (connection == null) {
            dismiss();
            return null;
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new SeekBarAdapter(activity, connection, consultantName));
        return listView;
    }
}
