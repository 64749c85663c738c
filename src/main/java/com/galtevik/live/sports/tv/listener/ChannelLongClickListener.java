/*
 * Callback for a long press on a channel row, identified by its position.
 */
package com.galtevik.live.sports.tv.listener;

import android.view.View;

public interface ChannelLongClickListener {
    void onChannelLongClick(View v, int position);
}
