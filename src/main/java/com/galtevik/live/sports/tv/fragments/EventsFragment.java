package com.galtevik.live.sports.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.i;
import android.support.v4.app.s;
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

import c.l;

import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.adapter.EventAdapter;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.common.AppUtils;
import com.galtevik.live.sports.tv.listeners.CategoryClickListener;
import com.galtevik.live.sports.tv.models.Category;
import com.galtevik.live.sports.tv.models.Channel;
import com.galtevik.live.sports.tv.models.ChannelListResponse;
import com.galtevik.live.sports.tv.models.Event;
import com.galtevik.live.sports.tv.network.ApiClient;
import com.galtevik.live.sports.tv.network.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link i} subclass.
 */
public class EventsFragment extends i implements View.OnTouchListener, CategoryClickListener {

    private Context context;
    private Toolbar toolbar;
    private TextView currentDateLabel;
    private TextView requestChannelLabel;

    private RecyclerView eventsList;
    private Button refreshButton;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView.a_2 adapter;
    LinearLayoutManager layoutManager;

    List<Event> events = new ArrayList<>();

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_events, container, false);
        initViews(v);
        showCurrentDate();
        setupCollapsingTitle(v);
        setupEventsList(v);
        return v;
    }

    private void initViews(final View rootView) {
        context = k();
        eventsList = (RecyclerView) rootView.findViewById(R.id.recycler_view_events);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        currentDateLabel = (TextView) rootView.findViewById(R.id.currentDate);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        requestChannelLabel = (TextView) toolbar.findViewById(R.id.requestChannel);
        refreshButton = (Button) rootView.findViewById(R.id.refreshBtn);

        refreshButton.setOnTouchListener(this);
        requestChannelLabel.setOnTouchListener(this);

        refreshButton.setVisibility(View.GONE);

        if(AppSettings.debugMode) {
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
            v.setAlpha((float) 0.2);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha((float) 1.0);
            handleButtonClick(v);
            return true;
        } else {
            v.setAlpha((float) 1.0);
            return true;
        }
    }

    private void handleButtonClick(View v) {
        switch (v.getId()) {
            case R.id.refreshBtn:
                reloadEvents();
                break;
            case R.id.requestChannel:
                AppUtils.sendEmail(k(), "Channel addition request","", "Request for Channel");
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
        app_bar.a(new AppBarLayout.b_2() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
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
        ApiService apiService = ApiClient.getClient().a(ApiService.class);
        d.a.a.a_2 crypto = d.a.a.a_2.a(AppUtils.extraKey, AppUtils.streamKeyD, new byte[16]);
        apiService.getChannelList(AppUtils.appVersionCode, crypto.c(AppUtils.storeKeyB), "1.3.4").a(new c.d_2<ChannelListResponse>() {
            @Override
            public void a(c.b_2<ChannelListResponse> call, l<ChannelListResponse> response) {
                try {
                    AppSettings.categories = response.b().getEvents();
                    Collections.sort(AppSettings.categories, new Comparator() {
                        @Override
                        public int compare(Object obj, Object obj1) {
                            return compare((Event) obj, (Event) obj1);
                        }

                        public int compare(Event category, Event category2) {
                            return category.getSortKey().compareTo(category2.getSortKey());
                        }
                    });

                    if (response.a().k() != null) {
                        Log.i("ResponseModel", "Cache");
                    }

                    if (response.a().j() != null) {
                        Log.i("ResponseModel", "Network");
                    }

                    AppSettings.schedules = response.b().getCategories();
                    Collections.sort(AppSettings.schedules, new Comparator() {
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

                    if (!Boolean.valueOf(k().isFinishing())) {
                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                    }
                    showEvents();
                }
            }

            @Override
            public void a(c.b_2<ChannelListResponse> call, Throwable t) {
                try {
                    if (k().isFinishing()) {
                        return;
                    } else {
                        showErrorDialog("Error!", "An Error occurred. Please Try again later!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupEventsList(View rootView){
        layoutManager = new LinearLayoutManager(context);
        layoutManager.c(true);
        eventsList.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public void a() {
                adapter = null;
                eventsList.setAdapter(null);
                reloadEvents();
            }
        });
        showEvents();
    }

    void reloadEvents(){
        if(AppUtils.isNetworkAvailable(context)) {
            swipeRefresh.setRefreshing(true);
            fetchEvents();
        } else {
            if (!k().isFinishing()) {
                showErrorDialog("Error!", "There is no Internet. Please Try again later!");
            }
            swipeRefresh.setRefreshing(false);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    void showEvents(){
        if (!events.isEmpty()) {
            events.clear();
        }

        if (AppSettings.categories != null) {
            if (!AppSettings.categories.isEmpty()) {
                for (Event category : AppSettings.categories) {
                    if (category.isActive() && !category.getChannels().isEmpty()) {
                        events.add(category);
                    }
                }
            }
            adapter = new EventAdapter(context, events, this);
            Handler handler = new Handler(Looper.getMainLooper());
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
        AppSettings.deviceId = "EVENTS";
        AppSettings.sessionToken = "channellist";

        s fragmentTransaction = k().f().a();
        fragmentTransaction.a(R.anim.right_slide_in, R.anim.left_slide_out);
        fragmentTransaction.a(R.id.frame_fragmentholder, new ChannelListFragment());
        fragmentTransaction.c();
    }

    private void showErrorDialog(String title, String message) {
        android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(context)
                .a(android.R.drawable.ic_dialog_alert)
                .a(title)
                .b(message)
                .b("OKAY", null);
        builder.c();
    }


    @Override
    public void onCategoryClick(View v, final int position) {
        Log.i("Position", String.valueOf(position));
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
        AppSettings.userName = events.get(position).getName();
        openChannelList();
    }


}
