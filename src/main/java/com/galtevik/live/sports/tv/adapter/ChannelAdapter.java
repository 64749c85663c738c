/*
 * Lists Channel objects as rows showing the channel's name, a category label shared by all rows,
 * and an image loaded through Picasso without the disk cache. Selection is kept on the Channel
 * objects themselves. selectChannel clears the flag on the channel whose index is saved under
 * "position" in the private "channels" preferences, saves the new index and redraws the list.
 * bindChannel then shades the selected row grey. Taps and long taps go to two per-instance
 * listeners along with the holder's adapter position.
 */
package com.galtevik.live.sports.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.listener.ChannelClickListener;
import com.galtevik.live.sports.tv.listener.ChannelLongClickListener;
import com.galtevik.live.sports.tv.models.Channel;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {

    private List<Channel> channels;
    /**
     * One name, given at construction, written into the category field of every row.
     */
    private String categoryName;
    private ChannelClickListener channelClickListener;
    private ChannelLongClickListener channelLongClickListener;
    /**
     * Static, and each constructor replaces it with an empty array, so every instance shares the
     * array of the adapter built last; it is handed to the click listener on each tap.
     */
    private static SparseBooleanArray selectedPositions;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private Context context;

    public ChannelAdapter(Context context, List<Channel> channels,
                          ChannelClickListener clickListener, ChannelLongClickListener longClickListener, String categoryName) {
        this.context = context;
        this.channels = channels;
        this.channelClickListener = clickListener;
        this.channelLongClickListener = longClickListener;
        this.categoryName = categoryName;
        selectedPositions = new SparseBooleanArray();
        // The saved index lives in a preferences file rather than in the adapter, so it outlasts
        // this adapter and is the one the next selectChannel call clears.
        preferences = context.getSharedPreferences("channels", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannel((ChannelViewHolder) holder, position);
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_channellist, parent, false);
        return new ChannelViewHolder(view);
    }

    public void bindChannel(final ChannelViewHolder holder, int position) {
        holder.name.setText(channels.get(position).getName());
        holder.category.setText(categoryName);
        if(channels.get(position).getImageUrl() != null && !channels.get(position).getImageUrl().isEmpty() && !channels.get(position).getImageUrl().equalsIgnoreCase(""))
            Picasso.get().load(channels.get(position).getImageUrl()).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(holder.image);
        else {
            // A recycled row would otherwise keep the previous channel's image.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        // The background is set on both branches because holders are reused: a row that was grey
        // turns white again when it is bound to an unselected channel.
        if(channels.get(position).isSelected())
            holder.row.setBackgroundColor(Color.parseColor("#BDBDBD"));
        else
            holder.row.setBackgroundColor(Color.WHITE);
    }

    // Clears the previously stored selection, stores the new position and marks that channel as selected.
    public void selectChannel(int position) {
        try {
            // With one channel or none, nothing is cleared or saved and only the flag at position
            // is set. Example: stored 2, four channels, position 0 → channel 2 is cleared, 0 is
            // saved, channel 0 is flagged and every row is rebound.
            if(channels.size() > 1) {
                // The stored index defaults to 0. An index past the end of this list (for example 5
                // saved, 3 channels now) came from a longer list and has nothing to clear.
                int stored = preferences.getInt("position", 0);
                if (stored < channels.size())
                    channels.get(stored).setSelected(false);
                editor.putInt("position", position);
                // commit() writes synchronously on the calling thread and returns once the index
                // is stored.
                editor.commit();
            }
            // A position outside the list throws here, after the new index has already been
            // committed; the catch prints the exception and notifyDataSetChanged is skipped.
            channels.get(position).setSelected(true);
            // Every row is rebound, since both the previously selected row and the new one change
            // colour.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView name;
        TextView category;
        SelectableRoundedImageView image;
        RelativeLayout row;

        private ChannelViewHolder(View channel) {
            super(channel);
            name = (TextView) channel.findViewById(R.id.channelName);
            category = (TextView) channel.findViewById(R.id.channelCategory);
            image = (SelectableRoundedImageView) channel.findViewById(R.id.channelImage);
            row = (RelativeLayout) channel.findViewById(R.id.channelsRow);
            channel.setOnClickListener(this);
            channel.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the adapter position, which may be NO_POSITION (-1), together with the shared
            // static selection array.
            channelClickListener.onChannelClick(view, getAdapterPosition(), selectedPositions);
        }

        @Override
        public boolean onLongClick(View v) {
            channelLongClickListener.onChannelLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        }
    }
}
