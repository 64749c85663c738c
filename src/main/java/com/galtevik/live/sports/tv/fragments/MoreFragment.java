/*
 * Inflates the More tab and wires its watchVideo button to HomeScreen.showRewardedVideo with the
 * hosting activity. HomeScreenTest shows Chartboost logging NO_AD_FOUND when no rewarded ad is
 * ready.
 */
package com.galtevik.live.sports.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.activities.HomeScreen;

/**
 * The More tab: its one action watches a rewarded video.
 */
public class MoreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more, container, false);
        v.findViewById(R.id.watchVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity is the hosting HomeScreen for as long as the fragment stays
                // attached.
                HomeScreen.showRewardedVideo(getActivity());
            }
        });
        return v;
    }
}
