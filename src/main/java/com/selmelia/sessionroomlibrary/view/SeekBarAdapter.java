/*
 * Lists volume sliders for a session: in a non-lobby session row 0 controls the local microphone
 * and every later row controls one remote stream, while a lobby session shows only stream rows.
 * The stream list is filtered from the Connection once, in the constructor, keeping items whose
 * netStream is non-null. Releasing a slider pushes its value to the Connection; moving it applies
 * nothing until then.
 */
package com.selmelia.sessionroomlibrary.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmelia.sessionroomlibrary.R;
import com.selmelia.sessionroomlibrary.SessionRoomActivity;
import com.selmelia.sessionroomlibrary.base.LogUtil;
import com.selmelia.sessionroommodule.Connection;

import java.util.ArrayList;

public class SeekBarAdapter extends BaseAdapter {
    final String TAG = "SeekBarAdapter";
    Connection connection;
    ArrayList<Connection.NetStreamItem> netStreamItems;
    private SessionRoomActivity activity;
    private LayoutInflater layoutInflater;
    private String name;
    /**
     * Holder of the most recently built microphone row.
     */
    ViewHolder mineViewHolder;

    public SeekBarAdapter(SessionRoomActivity activity, Connection connection, String name) {
        this.activity = activity;
        this.connection = connection;
        // Filtered copy taken once here; the adapter reads only this list afterwards.
        this.netStreamItems = filterNetStreamItems(connection.getNetStreamItems());
        layoutInflater = LayoutInflater.from(activity);
        this.name = name;
    }

    /**
     * Returns a new list holding only items with a non-null netStream; a null input gives an empty
     * list.
     */
    private ArrayList<Connection.NetStreamItem> filterNetStreamItems(ArrayList<Connection.NetStreamItem> netList) {
        ArrayList<Connection.NetStreamItem> tmpList = new ArrayList<>();
        if (netList != null) {
            for (Connection.NetStreamItem netStreamItem : netList) {
                if (netStreamItem.netStream != null) {
                    tmpList.add(netStreamItem);
                }
            }
        }

        return tmpList;
    }


    public void setData() {
    }

    private static class ViewHolder {
        TextView userName;
        ImageView iconLeft;
        ImageView iconRight;
        int position;
        SeekBar volumeSeekBar;
        TextView tv_flavor;
    }

    /**
     * Builds the local microphone row; convertView is ignored and a new row is inflated on each
     * call. The label and badge come from the mine string resource.
     */
    private View addMineView(View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.mic_seekbar_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.userName = (TextView) view.findViewById(R.id.userName);
        holder.tv_flavor = (TextView) view.findViewById(R.id.tv_flavor);
        holder.volumeSeekBar = (SeekBar) view.findViewById(R.id.volumeSeekBar);

        view.setTag(holder);

        String text = activity.getString(R.string.mine);
        holder.tv_flavor.setText(text.substring(0, 1));
        holder.userName.setText(text);

        holder.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Applies the gain only when the drag ends: progress 0 calls activity.mute(), any
            // other value calls activity.unmute(), and the value is then sent as microphone gain.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (connection != null) {
                    LogUtil.d(TAG, "onStopTrackingTouch seek i=" + seekBar.getProgress());

                    if (seekBar.getProgress() == 0) activity.mute();
                    else activity.unmute();
                    connection.setMicrophoneGain(seekBar.getProgress());
                }
            }
        });

        if (connection != null) {
            int gain = connection.getMicrophoneGain();
            holder.volumeSeekBar.setProgress(gain);
        }

        // The slider can be moved only while the activity is not muted and the connection has a
        // microphone.
        holder.volumeSeekBar.setEnabled(!activity.isMute && connection.mic != null);
        mineViewHolder = holder;

        return view;
    }

    /**
     * Builds a row for one remote stream, again inflating a fresh view on each call. Example: with
     * three streams in a non-lobby session, positions 1 to 3 map to stream indexes 0 to 2 because
     * row 0 is the microphone row.
     */
    private View getItemView(final int position, View convertView, ViewGroup parent) {

        View view = layoutInflater.inflate(R.layout.volume_seekbar_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.userName = (TextView) view.findViewById(R.id.userName);
        holder.tv_flavor = (TextView) view.findViewById(R.id.tv_flavor);
        holder.volumeSeekBar = (SeekBar) view.findViewById(R.id.volumeSeekBar);

        view.setTag(holder);
        final Connection.NetStreamItem item;

        if (activity.isLobbySession) item = netStreamItems.get(position);
        else item = netStreamItems.get(position - 1);

        final Connection.NetStreamItem streamItem = item;

        holder.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d(TAG, "onProgressChanged:" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The chosen level is sent for this stream's publishName on release.
                if (connection != null) {
                    connection.setUserVolumeGain(streamItem.publishName, seekBar.getProgress());
                    LogUtil.d(TAG, "onStopTrackingTouch getProgress:" + seekBar.getProgress());
                }
            }
        });

        holder.volumeSeekBar.setProgress(item.getVolumeLevel());


        // Any non-empty display name shows its first character in the badge, with a distinct
        // background when it equals the adapter's name; an empty name hides the badge but keeps
        // its space.
        if (item.getDisplayName().length() >= 1) {
            holder.tv_flavor.setVisibility(View.VISIBLE);

            if (item.getDisplayName().equals(name)) {
                holder.tv_flavor.setBackgroundResource(R.drawable.member_flavor_teacher_bg);
            } else {
                holder.tv_flavor.setBackgroundResource(R.drawable.member_flavor_bg);
            }
            holder.tv_flavor.setText(item.getDisplayName().substring(0, 1));
        } else {
            holder.tv_flavor.setVisibility(View.INVISIBLE);
        }
        holder.userName.setText(item.getDisplayName());

        return view;
    }

    /**
     * Adds one to the stream count for the microphone row outside lobby sessions; with no streams
     * that gives a single row.
     */
    @Override
    public int getCount() {
        if (netStreamItems == null) return 0;
        else {
            if (!activity.isLobbySession) return netStreamItems.size() + 1;
            else return netStreamItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (!activity.isLobbySession) return netStreamItems.get(position - 1);
        else return netStreamItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 is the microphone row only outside lobby sessions.
        if (position == 0 && !activity.isLobbySession) {
            return addMineView(convertView, parent);
        } else {
            return getItemView(position, convertView, parent);
        }
    }
}
