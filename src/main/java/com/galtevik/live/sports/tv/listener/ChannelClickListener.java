/*
 * Callback for a channel tap that passes the row's position together with the selection states of
 * the rows.
 */
package com.galtevik.live.sports.tv.listener;

import android.util.SparseBooleanArray;
import android.view.View;

public interface ChannelClickListener {
    void onChannelClick(View v, int position, SparseBooleanArray states);
}
