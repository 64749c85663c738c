/*
 * Shows Event objects as rows with a label, a status and an icon, inflated from item_layout_events
 * and filled by bindEvent for each position. Each row holds two icon views, a plain one and a
 * circular one, and bindEvent makes exactly one of them visible depending on whether the event has
 * an icon URL. That URL is loaded into the circular view by Picasso without the disk cache. Taps
 * go to this instance's listener with the holder's position.
 */
package com.galtevik.live.sports.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.listener.CategoryClickListener;
import com.galtevik.live.sports.tv.models.Event;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Event rows showing a label, a status and an icon. As in ChannelAdapter, the listener here belongs
 * to each instance rather than being static.
 */
public class EventAdapter extends RecyclerView.Adapter {

    private List<Event> events;
    /**
     * Event taps reuse the category listener type, so receivers get them through onCategoryClick
     * with an index into events, not into any category list.
     */
    private CategoryClickListener clickListener;
    private Context context;

    public EventAdapter(Context context, List<Event> events, CategoryClickListener clickListener) {
        this.events = events;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvent((EventViewHolder) holder, position);
    }

    public EventViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View event = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_events, parent, false);
        return new EventViewHolder(event);
    }

    public void bindEvent(EventViewHolder holder, final int position) {
        // Label and status are rewritten on every bind, so no text carries over from a recycled
        // row.
        holder.label.setText(events.get(position).getLabel());
        holder.status.setText(events.get(position).getStatus());
        // With a non-empty icon URL, the plain icon is hidden and the circular one is shown and
        // loaded. Without one, a recycled row shows the plain icon again.
        if(events.get(position).getIconUrl() != null && !events.get(position).getIconUrl().isEmpty() && !events.get(position).getIconUrl().equalsIgnoreCase("")) {
            holder.icon.setVisibility(View.GONE);
            holder.iconCircle.setVisibility(View.VISIBLE);
            Picasso.get().load(events.get(position).getIconUrl()).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(holder.iconCircle);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.iconCircle.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView label;
        TextView status;
        ImageView icon;
        CircleImageView iconCircle;

        /**
         * The icon views are looked up once here and reused by every bind, and the whole row view
         * takes the tap.
         */
        private EventViewHolder(View event) {
            super(event);
            label = (TextView) event.findViewById(R.id.eventLabel);
            status = (TextView) event.findViewById(R.id.eventStatus);
            icon = (ImageView) event.findViewById(R.id.eventIcon);
            iconCircle = (CircleImageView) event.findViewById(R.id.eventIconCircle);
            event.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be NO_POSITION (-1) while a removal is pending, and that
            // value is passed on unchanged.
            clickListener.onCategoryClick(view, getAdapterPosition());
        }
    }
}
