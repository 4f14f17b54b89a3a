/*
 * List adapter over two parallel arrays: data holds the phrase texts shown in the rows and ids the
 * matching ids, so row i shows data[i] and getSendId(i) returns ids[i].
 */
package com.selmelia.sessionroomlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The list of preset phrases; each row shows one phrase, and getSendId gives the id sent with it.
 */
public class ITAdapter extends BaseAdapter {
    private final Context context;
    private final String[] data;
    private final String[] ids;

    public ITAdapter(Context context, String[] data, String[] ids, boolean isDemo) {
        this.context = context;
        this.data = data;
        this.ids = ids;
    }

    public String getSendId(int position) {
        return ids[position];
    }

    @Override
    public int getCount() {
        // A null data array gives an empty list rather than an exception.
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and the framework's simple_list_item_1 layout has a TextView as its
        // root, which is why the cast below works.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView).setText(data[position]);
        return convertView;
    }
}
