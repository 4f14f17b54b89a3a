/*
 * Wraps a JSON array of user-id strings as ChatHidden objects, one per readable entry.
 */
package com.selmelia.siena.course.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatHidden {

    public String userId;

    /**
     * Entries that getString rejects are logged and skipped, so the list can be shorter than the
     * array; an empty array gives an empty list.
     */
    public static List<ChatHidden> toList(JSONArray array) {
        List<ChatHidden> list = new ArrayList<ChatHidden>();
        for (int i = 0; i < array.length(); i++) {
            try {
                ChatHidden value = new ChatHidden();
                value.userId = array.getString(i);
                list.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
