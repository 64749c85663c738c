/*
 * Shows the channels chosen on the previous screen and starts playback for a tapped channel. The
 * channel data comes from shared state in AppSettings, where channels, title and return target
 * were left by the calling screen. onCreateView builds the screen in a fixed order: views, header
 * texts, collapsing title, channel list, then an ad request. A tap selects the row, shows a
 * blocking progress dialog and opens PlayerScreen while a background thread builds a tokenised
 * play link. A long press offers a Snackbar that emails a report for that channel, and the back
 * label swaps this fragment for the events or categories screen.
 */
package com.galtevik.live.sports.tv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.activities.PlayerScreen;
import com.galtevik.live.sports.tv.adapter.ChannelAdapter;
import com.galtevik.live.sports.tv.common.AdManager;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.common.AppUtils;
import com.galtevik.live.sports.tv.listener.ChannelClickListener;
import com.galtevik.live.sports.tv.listener.ChannelLongClickListener;
import com.galtevik.live.sports.tv.models.Channel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ChannelListFragment extends Fragment implements View.OnTouchListener, ChannelClickListener, ChannelLongClickListener {

    private Context context;
    private Toolbar toolbar;
    private TextView backToChannelsLabel;
    private TextView titleLabel;
    private RecyclerView recyclerView;
    private AdView adView;
    private CoordinatorLayout coordinator;
    private String streamUrl = "";
    private ProgressDialog progressDialog;

    /**
     * Built in setupChannelList over the active-only list, so its positions match
     * AppSettings.channels indexes.
     */
    ChannelAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_channels_list, container, false);
        initViews(rootView);
        updateHeaderTexts();
        setupCollapsingTitle(rootView);
        setupChannelList();
        AdManager.showAd(context, getActivity(), AppUtils.AdLocation.LOCATION_MIDDLE.getLabel());

        return rootView;
    }

    private void initViews(View rootView) {
        // Context is the host activity, so later calls fail if the fragment is detached when they
        // run.
        context = getActivity();
        coordinator = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_channelList);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        backToChannelsLabel = (TextView) toolbar.findViewById(R.id.backToChannels);
        titleLabel = (TextView) rootView.findViewById(R.id.channelList_title);
        // The banner lives in the activity layout, not in this fragment's view, so it is looked up
        // on the activity.
        adView = (AdView) getActivity().findViewById(R.id.adView);


        backToChannelsLabel.setOnTouchListener(this);

        // The list's bottom margin is 150 px when AppSettings.bannerLoaded is set and 0 otherwise,
        // because setMargins takes pixels.
        if (AppSettings.bannerLoaded) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            mlp.setMargins(0, 0, 0, 150);
            recyclerView.setLayoutParams(mlp);
        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(mlp);
        }

    }

    /**
     * Consumes every touch, so no click listener on the label ever fires. DOWN dims it to 0.2, UP
     * restores it and navigates, and any other action such as CANCEL or MOVE only restores it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.2f);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1.0f);
            handleBackClick(v);
            return true;
        } else {
            v.setAlpha(1.0f);
            return true;
        }

    }

    /**
     * The label's text is AppSettings.returnTo, set before this screen opened, so the target must
     * be read before the value is cleared to "". Anything other than "EVENTS" returns to
     * CategoriesFragment.
     */
    private void handleBackClick(View v) {
        if (v.getId() == R.id.backToChannels) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);

            if (AppSettings.returnTo.equals("EVENTS")) {
                fragmentTransaction.replace(R.id.frame_fragmentholder, new EventsFragment());
                AppSettings.returnTo = "";
                AppSettings.currentTab = "events";
            } else {
                fragmentTransaction.replace(R.id.frame_fragmentholder, new CategoriesFragment());
                AppSettings.returnTo = "";
                AppSettings.currentTab = "channels";
            }
            fragmentTransaction.commit();
        }
    }

    private void updateHeaderTexts() {
        backToChannelsLabel.setText(AppSettings.returnTo);
        titleLabel.setText(AppSettings.channelListTitle);
    }

    private void setupCollapsingTitle(View rootView) {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        AppBarLayout app_bar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // verticalOffset runs from 0 when expanded down to minus the total scroll range when
        // collapsed. For a range of 300, the title appears at offset -300. isShow keeps the title
        // from being blanked again on every offset while it is already blank.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // The range is read on the first callback only and then cached for the life of
                    // this listener.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(AppSettings.channelListTitle);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    private void setupChannelList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        List<Channel> data = new ArrayList<>();
        // A null or empty channel source leaves an empty list, so AppSettings.channels becomes
        // empty rather than null.
        if (AppSettings.channels != null && !AppSettings.channels.isEmpty()) {
            for (Channel channel : AppSettings.channels) {
                if (channel.isActive()) {
                    data.add(channel);
                }
            }
        }
        // Rows, taps and reports index the shown (active) channels.
        AppSettings.channels = data;
        adapter = new ChannelAdapter(context, data, this, this, "");
        // Clears any selection left from an earlier visit before the adapter is attached.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * pos is an adapter position and is also an index into AppSettings.channels, which
     * setupChannelList keeps in step. The thread and the Intent start independently, so the
     * activity launch does not wait for the token.
     */
    private void playChannel(final int pos) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (AppSettings.channels.get(pos) != null && AppSettings.channels.get(pos).getStreamUrl() != null) {
                        AppSettings.playLink = AppSettings.channels.get(pos).getStreamUrl();

                        // The third-from-last and second-from-last path segments feed the hash.
                        // For ".../123/live/index.m3u8" they are "123" and "live", hashed as
                        // "123/live" plus a fixed suffix. A URL with fewer than three
                        // slash-separated parts throws and is only logged.
                        String[] arr = AppSettings.playLink.split("/");
                        String rand_no = arr[arr.length - 3];
                        String url_path = arr[arr.length - 2];
                        String token = md5Hex(rand_no.concat("/").concat(url_path) + "--Channel,Postion");
                        // The token payload is "<md5hex>:<epoch seconds>", Base64-encoded and
                        // appended as the query string ?token=.
                        String ttl = String.valueOf(System.currentTimeMillis() / 1000L);

                        String tokenNew = Base64.encodeToString((token + ":" + ttl).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        tokenNew = "?token=" + tokenNew;
                        AppSettings.playLink = AppSettings.playLink + tokenNew;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

        Intent intent = new Intent(context, PlayerScreen.class);
        intent.putExtra("url",streamUrl);
        startActivity(intent);
    }

    @Override
    public void onChannelClick(View v, int position, SparseBooleanArray states) {
        Log.i("Position", String.valueOf(position));

        // A failed selection highlight is logged and does not stop playback.
        try {
            adapter.selectChannel(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // Logs the play link from before this tap, because playChannel sets the new one later on
        // its own thread.
        Log.d("playLink", AppSettings.playLink);
        playChannel(position);
    }

    @Override
    public void onChannelLongClick(View v, int position) {
        Log.i("LongClicked", String.valueOf(position));

        // The banner is hidden while the Snackbar shows and is restored by onDismissed, which runs
        // however the Snackbar closes.
        adView.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make(coordinator, "Channel Not Working?", Snackbar.LENGTH_LONG)
                .setAction("Report", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured when the long press happens, so the report names
                        // the channel at that index when the action is tapped.
                        AppUtils.sendEmail(getActivity(), AppSettings.channels.get(position).getName() + " not working", "", "Report");
                    }
                });
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                adView.setVisibility(View.VISIBLE);
            }
        });
        snackbar.show();
    }

    /**
     * Each digest byte is masked with 0xFF so negative bytes become 0 to 255, then zero-padded to
     * two hex digits. For example, byte 0x0a gives "a", which is padded to "0a", and the 16-byte
     * digest gives 32 characters. The input is encoded with the platform default charset, and ""
     * is returned if MD5 is unavailable.
     */
    public final static String md5Hex(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(s.getBytes());
            byte[] digest = m.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                String h = Integer.toHexString(0xFF & aDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    void showLoadingDialog() {
        // No dialog is shown for a finishing activity, because attaching one to it would fail.
        if (getActivity().isFinishing()) {
            return;
        }

        // The dialog is indeterminate and cannot be cancelled by back or an outside touch. It
        // stays up until onPause dismisses it, for example when PlayerScreen covers this screen.
        progressDialog = ProgressDialog.show(context, "Please Wait", "Loading Stream", true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    void dismissLoadingDialog() {
        // The null check covers a pause that happens before any tap created the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }
}
