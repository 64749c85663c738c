/*
 * Lists the events held in AppSettings.events and lets the user reload them from the server or
 * open one event's channels. A reload calls the Retrofit service and stores the response's events
 * and categories in AppSettings, each sorted by its sort key. showEvents then rebuilds the visible
 * list from those shared values. Both the swipe gesture and the refresh button lead to
 * reloadEvents, and every path ends by clearing the refresh spinner. Tapping an event puts its
 * channels, name and "EVENTS" as the return target into AppSettings before swapping in
 * ChannelListFragment, which reads them.
 */
package com.galtevik.live.sports.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.adapter.EventAdapter;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.common.AppUtils;
import com.galtevik.live.sports.tv.listener.CategoryClickListener;
import com.galtevik.live.sports.tv.models.Category;
import com.galtevik.live.sports.tv.models.Channel;
import com.galtevik.live.sports.tv.models.ChannelListResponse;
import com.galtevik.live.sports.tv.models.Event;
import com.galtevik.live.sports.tv.api.ApiClient;
import com.galtevik.live.sports.tv.api.ApiService;

import security.crypto.aes.AesCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventsFragment extends Fragment implements View.OnTouchListener, CategoryClickListener {

    private Context context;
    private Toolbar toolbar;
    private TextView currentDateLabel;
    private TextView requestChannelLabel;

    private RecyclerView eventsList;
    private Button refreshButton;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Holds only the shown events, active ones that have at least one channel, so adapter
     * positions index this list and not AppSettings.events.
     */
    List<Event> events = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_events, container, false);
        initViews(v);
        showCurrentDate();
        setupCollapsingTitle(v);
        setupEventsList(v);
        return v;
    }

    private void initViews(final View rootView) {
        context = getActivity();
        eventsList = (RecyclerView) rootView.findViewById(R.id.recycler_view_events);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        currentDateLabel = (TextView) rootView.findViewById(R.id.currentDate);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        requestChannelLabel = (TextView) toolbar.findViewById(R.id.requestChannel);
        refreshButton = (Button) rootView.findViewById(R.id.refreshBtn);

        // The touch handler consumes all events, so these views react only through
        // handleButtonClick on ACTION_UP.
        refreshButton.setOnTouchListener(this);
        requestChannelLabel.setOnTouchListener(this);

        // Starts hidden; showEvents shows the button only when no event data exists.
        refreshButton.setVisibility(View.GONE);

        // The bottom margin is 85 px when a banner is loaded and 0 otherwise.
        if(AppSettings.bannerLoaded) {
            applyBottomMargin();
        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) swipeRefresh.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            swipeRefresh.setLayoutParams(mlp);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.2f);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1.0f);
            handleButtonClick(v);
            return true;
        } else {
            v.setAlpha(1.0f);
            return true;
        }
    }

    private void handleButtonClick(View v) {
        switch (v.getId()) {
            case R.id.refreshBtn:
                reloadEvents();
                break;
            case R.id.requestChannel:
                AppUtils.sendEmail(getActivity(), "Channel addition request","", "Request for Channel");
                break;
        }
    }

    private void showCurrentDate() {
        String currentDate = AppUtils.getCurrentDate();
        currentDateLabel.setText(currentDate);
    }

    private void setupCollapsingTitle(View rootView){
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);

        AppBarLayout app_bar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("Events");
                    isShow = true;
                } else if(isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    private void fetchEvents() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The cipher decrypts AppUtils.storeKeyB so it can be passed as the second argument of
        // getChannels.
        AesCipher crypto = AesCipher.create(AppUtils.extraKey, AppUtils.streamKeyD, new byte[16]);
        apiService.getChannels(AppUtils.appVersionCode, crypto.decrypt(AppUtils.storeKeyB), "1.3.4").enqueue(new Callback<ChannelListResponse>() {
            @Override
            public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {
                try {
                    // A null body throws here. The catch then shows an error and redisplays
                    // whatever AppSettings.events already held.
                    AppSettings.events = response.body().getEvents();
                    // The raw Comparator casts to Event and delegates to the typed overload,
                    // ordering events by ascending getSortKey.
                    Collections.sort(AppSettings.events, new Comparator() {
                        @Override
                        public int compare(Object obj, Object obj1) {
                            return compare((Event) obj, (Event) obj1);
                        }

                        public int compare(Event event, Event event2) {
                            return event.getSortKey().compareTo(event2.getSortKey());
                        }
                    });

                    // Only logs whether the HTTP layer answered from its cache, the network, or
                    // both.
                    if (response.raw().cacheResponse() != null) {
                        Log.i("ResponseModel", "Cache");
                    }

                    if (response.raw().networkResponse() != null) {
                        Log.i("ResponseModel", "Network");
                    }

                    AppSettings.categories = response.body().getCategories();
                    Collections.sort(AppSettings.categories, new Comparator() {
                        @Override
                        public int compare(Object obj, Object obj1) {
                            return compare((Category) obj, (Category) obj1);
                        }

                        public int compare(Category category, Category category2) {
                            return category.getSortKey().compareTo(category2.getSortKey());
                        }
                    });
                    showEvents();
                } catch (Exception e) {
                    e.printStackTrace();

                    if (!getActivity().isFinishing()) {
                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                    }
                    showEvents();
                }
            }

            @Override
            public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                try {
                    // If the activity is finishing, no dialog is shown and the spinner is not
                    // cleared. An exception here, such as a detached fragment, is only logged.
                    if (getActivity().isFinishing()) {
                        return;
                    } else {
                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                        showEvents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupEventsList(View rootView){
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        eventsList.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops the current rows before fetching, so the list stays empty while the
                // request runs.
                adapter = null;
                eventsList.setAdapter(null);
                reloadEvents();
            }
        });
        // Shows the data already in AppSettings at once, without a network call.
        showEvents();
    }

    void reloadEvents(){
        // Without a network connection, no request is made. The spinner is stopped and the refresh
        // button is offered instead.
        if(AppUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(true);
            fetchEvents();
        } else {
            if (!getActivity().isFinishing()) {
                showErrorDialog("Error!", "There is no Internet. Please Try again later!");
            }
            swipeRefresh.setRefreshing(false);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    void showEvents(){
        // events is refilled on every call, so repeated reloads do not duplicate rows.
        if (!events.isEmpty()) {
            events.clear();
        }

        if (AppSettings.events != null) {
            if (!AppSettings.events.isEmpty()) {
                for (Event event : AppSettings.events) {
                    if (event.isActive() && !event.getChannels().isEmpty()) {
                        events.add(event);
                    }
                }
            }
            // An existing but empty AppSettings.events still attaches an empty adapter and hides
            // the refresh button. Only null shows the button.
            adapter = new EventAdapter(context, events, this);
            Handler handler = new Handler(Looper.getMainLooper());
            // The view changes are posted to the main looper so they run on the UI thread
            // whichever thread calls showEvents.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshButton.setVisibility(View.GONE);
                    eventsList.setAdapter(adapter);
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                    refreshButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void applyBottomMargin() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) swipeRefresh.getLayoutParams();
        mlp.setMargins(0, 0, 0, 85);
        swipeRefresh.setLayoutParams(mlp);
    }

    private void openChannelList() {
        AppSettings.returnTo = "EVENTS";
        AppSettings.currentTab = "channellist";

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
        fragmentTransaction.replace(R.id.frame_fragmentholder, new ChannelListFragment());
        // Allows state loss, so the swap still happens if it is committed after the activity saved
        // its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showErrorDialog(String title, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("OKAY", null);
        builder.show();
    }


    @Override
    public void onCategoryClick(View v, final int position) {
        Log.i("Position", String.valueOf(position));
        // position indexes the filtered events list. The sort runs in place, so it also reorders
        // that event's own channel list, and ChannelListFragment later keeps only the active
        // channels.
        AppSettings.channels = events.get(position).getChannels();
        Collections.sort(AppSettings.channels, new Comparator() {
            @Override
            public int compare(Object obj, Object obj1) {
                return compare((Channel) obj, (Channel) obj1);
            }

            public int compare(Channel channel, Channel channel2) {
                return channel.getSortKey().compareTo(channel2.getSortKey());
            }
        });
        AppSettings.channelListTitle = events.get(position).getName();
        openChannelList();
    }


}
