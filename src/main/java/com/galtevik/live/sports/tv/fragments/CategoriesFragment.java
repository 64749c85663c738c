/*
 * Lists AppSettings.categories in a vertical RecyclerView. When a row is tapped, it publishes that
 * category's channels, title and navigation state to AppSettings and swaps ChannelListFragment
 * into the home screen's fragment holder. The channel list and the back handling read that shared
 * state, so it must be written before the replace. If the catalogue has not loaded yet, the list
 * gets no adapter and stays empty.
 */
package com.galtevik.live.sports.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.adapter.CategoryAdapter;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.listener.CategoryClickListener;
import com.galtevik.live.sports.tv.models.Category;

import java.util.Collections;

/**
 * The Channels tab: the channel categories of the catalogue.
 */
public class CategoriesFragment extends Fragment implements CategoryClickListener {

    private RecyclerView categoriesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categories, container, false);
        categoriesList = (RecyclerView) v.findViewById(R.id.recycler_view_categories);
        categoriesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This covers only a banner that loaded before the view was built; a later banner needs
        // adjustBottomMargin to be called again.
        if (AppSettings.bannerLoaded) {
            adjustBottomMargin();
        }
        if (AppSettings.categories != null) {
            categoriesList.setAdapter(new CategoryAdapter(getActivity(), AppSettings.categories, this));
        }
        return v;
    }

    public void adjustBottomMargin() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) categoriesList.getLayoutParams();
        // The 85 leaves room for the banner at the bottom, and because setMargins takes pixels it
        // is not scaled by screen density.
        mlp.setMargins(0, 0, 0, 85);
        categoriesList.setLayoutParams(mlp);
    }

    @Override
    public void onCategoryClick(View v, int position) {
        // The position indexes AppSettings.categories directly, so the adapter must show the
        // categories in this list's order.
        Category category = AppSettings.categories.get(position);
        AppSettings.channels = category.getChannels();
        // This sorts the category's own list in place, because AppSettings.channels is the same
        // list object. Every channel needs a non-null sortKey, or the Integer comparison throws.
        Collections.sort(AppSettings.channels, (channel, channel2) -> channel.getSortKey().compareTo(channel2.getSortKey()));
        AppSettings.channelListTitle = category.getName();
        // returnTo CHANNELS supplies the back label of the channel list, and EventsTest shows it
        // reset to empty and the channels tab restored after going back.
        AppSettings.returnTo = "CHANNELS";
        AppSettings.currentTab = "channellist";

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
        // The replace is not added to the back stack, so the back key does not undo it; returning
        // is left to the home screen's back handling.
        fragmentTransaction.replace(R.id.frame_fragmentholder, new ChannelListFragment());
        fragmentTransaction.commit();
    }
}
