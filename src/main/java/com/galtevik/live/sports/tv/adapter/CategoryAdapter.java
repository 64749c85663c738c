/*
 * Shows a list of Category objects as tappable cards in a RecyclerView, each with a name, a
 * rounded background image and a thumbnail. onCreateViewHolder and onBindViewHolder hand straight
 * off to createCategoryViewHolder and bindCategory, which inflate the card and fill it from the
 * list entry at the given position. Images are loaded from their URLs through Picasso with the
 * disk cache neither read nor written. Taps leave through the holder to a single listener kept in
 * a static field.
 */
package com.galtevik.live.sports.tv.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.listener.CategoryClickListener;
import com.galtevik.live.sports.tv.models.Category;

import java.util.List;

/**
 * Adapter for category cards built from item_layout_categories. A tap goes to the shared static
 * listener along with the holder's getAdapterPosition() value.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so getItemCount and bindCategory see later edits to this list
     * once the adapter is notified.
     */
    private List<Category> categories;
    /**
     * Static, so each constructor call replaces it, and the holders of every CategoryAdapter
     * instance report to whichever listener was passed last.
     */
    private static CategoryClickListener clickListener;
    private Context context;

    public CategoryAdapter(Context context, List<Category> categories, CategoryClickListener clickListener) {
        this.categories = categories;
        this.context = context;
        CategoryAdapter.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the card's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_categories, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindCategory(CategoryViewHolder holder, final int position) {
        holder.name.setText(categories.get(position).getName());

        // An image is loaded only when its URL is non-null and non-empty. Otherwise that view is
        // cleared, so that a recycled card drops the previous category's image.
        if (categories.get(position).getBackgroundImageUrl() != null && !categories.get(position).getBackgroundImageUrl().equalsIgnoreCase(""))
            Picasso.get().load(categories.get(position).getBackgroundImageUrl()).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(holder.backgroundImage);
        else {
            Picasso.get().cancelRequest(holder.backgroundImage);
            holder.backgroundImage.setImageDrawable(null);
        }
        if(categories.get(position).getThumbnailUrl() != null && !categories.get(position).getThumbnailUrl().equalsIgnoreCase(""))
            Picasso.get().load(categories.get(position).getThumbnailUrl()).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(holder.thumbnail);
        else {
            Picasso.get().cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        SelectableRoundedImageView backgroundImage;
        ImageView thumbnail;
        private CardView cardView;

        /**
         * The card's views are found once per holder and reused by every bind, and the whole card,
         * not one child, receives the tap.
         */
        private CategoryViewHolder(View category) {
            super(category);
            name = (TextView) category.findViewById(R.id.categoryName);
            backgroundImage = (SelectableRoundedImageView) category.findViewById(R.id.bgImage);
            thumbnail = (ImageView) category.findViewById(R.id.thumbnailImage);
            cardView = (CardView) category.findViewById(R.id.card_view_layout);
            // With corner-overlap prevention off, CardView adds no inner padding to keep the image
            // clear of its rounded corners.
            cardView.setPreventCornerOverlap(false);
            category.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) if the tap lands while the
            // item is being removed, and the listener receives that value unchanged.
            clickListener.onCategoryClick(view, getAdapterPosition());
        }
    }
}
