/*
 * Runs the app's main screen. It sets up the views and the banner listeners, asks the server for
 * its configuration, and starts the ad SDKs. The server response fills shared static fields in
 * AppSettings (settings, events, categories, adGroups). From there the screen either shows an
 * error dialog with Refresh and Exit, or shows the splash, reveals the bottom navigation, shows
 * the events fragment and loads ads. Navigation and back presses swap fragments in
 * frame_fragmentholder and keep AppSettings.currentTab and returnTo in step. A refreshHandler loop
 * retries loadAds every ten seconds until adGroups is set, and the lifecycle callbacks are passed
 * on to Chartboost and to the shared rewarded-ad instance.
 */
package com.galtevik.live.sports.tv.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.applovin.c.m;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.galtevik.live.sports.tv.R;
import com.galtevik.live.sports.tv.common.AdManager;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.common.AppUtils;
import com.galtevik.live.sports.tv.models.AdGroup;
import com.galtevik.live.sports.tv.models.AdSetting;
import com.galtevik.live.sports.tv.models.AdUnit;
import com.galtevik.live.sports.tv.models.Category;
import com.galtevik.live.sports.tv.models.ChannelListResponse;
import com.galtevik.live.sports.tv.models.Event;
import com.galtevik.live.sports.tv.api.ApiClient;
import com.galtevik.live.sports.tv.api.ApiService;
import com.galtevik.live.sports.tv.fragments.CategoriesFragment;
import com.galtevik.live.sports.tv.fragments.EventsFragment;
import com.galtevik.live.sports.tv.fragments.MoreFragment;

import security.crypto.aes.AesCipher;

import java.util.Collections;
import java.util.Comparator;

public class HomeScreen extends AppCompatActivity {

    /**
     * Assigned to this in initViews. onCreate passes it to initRewardedAd, so initViews must run
     * before that call or the context would be null.
     */
    Context activityContext;
    private BottomNavigationView bottomNav;
    private RelativeLayout splashLayout;
    private TextView splashHeading;
    private TextView splashBody;
    private Button splashButton;
    private AdView adView;
    private com.facebook.ads.AdView facebookAdView;
    private ProgressDialog progressDialog;
    /**
     * Created when the activity object is built, so it posts to the main thread's looper. The
     * splash-end delay and the ad retry loop share it, and onDestroy clears it.
     */
    Handler refreshHandler = new Handler();
    /**
     * Delay between ad retries in milliseconds: 10 * 1000 = 10,000 ms, which is ten seconds.
     */
    int refreshInterval = 10 * 1000;
    private String apiKey;
    /**
     * Starts true and is overwritten from the response body before showConfigResult reads it. It
     * decides between the splash path and the error dialog.
     */
    private Boolean serverSuccess = true;
    /**
     * Static, so one instance is shared by every HomeScreen. initRewardedAd sets it and onDestroy
     * nulls it, which is why the lifecycle methods check it for null first.
     */
    private static RewardedVideoAd rewardedAd;

    /**
     * Every startActivity from this screen plays the forward transition, including the splash
     * button's link.
     */
    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        AppUtils.animateForward(this);
    }

    /**
     * Order matters. initViews must assign the views and activityContext before loadData's
     * callbacks use them and before initRewardedAd reads the context. With no network, loadData
     * shows the events fragment synchronously, before setupBottomNav has attached its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        m.b(this);
        initViews();
        loadData();
        setupBottomNav();
        MobileAds.initialize(this, AppUtils.admobAppId);
        AdManager.preloadAdMob(this);
        initRewardedAd(activityContext);
        Chartboost.startWithAppId(this, AppUtils.chartboostAppId, AppUtils.chartboostSignature);
        Chartboost.onCreate(this);
    }


    private void initViews() {
        activityContext = this;
        bottomNav = findViewById(R.id.bottom_nav);
        splashLayout = findViewById(R.id.splashLayout);
        splashHeading = findViewById(R.id.splashHeading);
        splashBody = findViewById(R.id.splashBody);
        splashButton = findViewById(R.id.splashButton);
        adView = findViewById(R.id.adView);
        // The b callback re-applies the bottom margin on whichever of the Events or Categories
        // fragments is attached, found by the tags those fragments were committed with. It then
        // sets the shared bannerLoaded flag.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void b() {
                FragmentManager fm = HomeScreen.this.getSupportFragmentManager();
                EventsFragment eventsFragment = (EventsFragment) fm.findFragmentByTag("Events");
                if (eventsFragment != null && eventsFragment.isAdded()) {
                    eventsFragment.applyBottomMargin();
                }
                CategoriesFragment categoriesFragment = (CategoriesFragment) fm.findFragmentByTag("Categories");
                if (categoriesFragment != null && categoriesFragment.isAdded()) {
                    categoriesFragment.adjustBottomMargin();
                }
                AppSettings.bannerLoaded = true;
            }

            @Override
            public void a() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });
        // Unlike adView, which comes from the layout, this banner is built in code and added into
        // the fbAdView container, using the Facebook banner id.
        facebookAdView = new com.facebook.ads.AdView(this,
          AppUtils.facebookBannerId,
          com.facebook.ads.AdSize.c);
        LinearLayout fbAdView = findViewById(R.id.fbAdView);
        fbAdView.addView(facebookAdView);
        // Its a callback repeats the margin adjustment and bannerLoaded flag of the AdMob listener
        // above, so either network's banner gives the same result.
        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void a(Ad ad) {
                FragmentManager fm = HomeScreen.this.getSupportFragmentManager();
                EventsFragment eventsFragment = (EventsFragment) fm.findFragmentByTag("Events");
                if (eventsFragment != null && eventsFragment.isAdded()) {
                    eventsFragment.applyBottomMargin();
                }
                CategoriesFragment categoriesFragment = (CategoriesFragment) fm.findFragmentByTag("Categories");
                if (categoriesFragment != null && categoriesFragment.isAdded()) {
                    categoriesFragment.adjustBottomMargin();
                }
                AppSettings.bannerLoaded = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged. No fallback to the other network is tried here.
                Log.i("FBAd", "Banner: " + adError.b());
            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }
        });
        apiKey = AppUtils.decodeBase64(AppUtils.storeKeyD);
    }



    private void setupBottomNav() {
        // Each handled item returns true so it shows as selected. Ids not listed return false.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottombaritem_channels:
                        // currentTab holds the tab currently shown. Re-selecting that tab keeps
                        // the existing fragment instead of replacing it.
                        if (!AppSettings.currentTab.equals("channels")) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            // The animation pair depends on the tab being left. Coming from events
                            // uses the right_slide_in pair, and coming from more uses the
                            // left_slide_in pair. For "channellist" with returnTo other than
                            // "CHANNELS" it is right_slide_in. Every other case, including
                            // "channellist" with returnTo "CHANNELS", falls to left_slide_in.
                            if (AppSettings.currentTab.equals("events")) {
                                transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            } else if (AppSettings.currentTab.equals("more")) {
                                transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            } else if (AppSettings.currentTab.equals("channellist") && !AppSettings.returnTo.equals("CHANNELS")) {
                                transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            } else {
                                transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            }
                            // The "Categories" tag is what the banner listeners and onBackPressed
                            // rely on to find this fragment.
                            transaction.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                            transaction.commit();
                            AppSettings.currentTab = "channels";
                            // Clearing returnTo marks a top-level tab as showing, so the next back
                            // press asks whether to exit.
                            AppSettings.returnTo = "";
                        }
                        return true;
                    case R.id.bottombaritem_events:
                        if (!AppSettings.currentTab.equals("events")) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            // Events always enters with the left_slide_in pair and More with the
                            // right_slide_in pair, whatever tab was showing before.
                            transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                            transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                            transaction.commit();
                            AppSettings.currentTab = "events";
                            AppSettings.returnTo = "";
                        }
                        return true;
                    case R.id.bottombaritem_more:
                        if (!AppSettings.currentTab.equals("more")) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out);
                            transaction.replace(R.id.frame_fragmentholder, new MoreFragment(), "More");
                            transaction.commit();
                            AppSettings.currentTab = "more";
                            AppSettings.returnTo = "";
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * With a network, it shows the blocking loading dialog and sends the request asynchronously,
     * and the callbacks decide what comes next. Without one, it shows the events fragment at once,
     * with no config, no splash and no change to splash or navigation visibility.
     */
    private void loadData() {
        if (AppUtils.isNetworkAvailable(HomeScreen.this)) {
            showLoading();
            // The cipher is built from two AppUtils key values and a 16-byte array. It is only
            // used to decrypt storeKeyB for the request parameter below.
            AesCipher cr = AesCipher.create(AppUtils.extraKey, AppUtils.streamKeyD, new byte[16]);
            // The request carries the app version code, the decrypted value and a fixed version
            // string. enqueue returns at once, and one of the two callbacks follows later.
            ApiClient.getClient().create(ApiService.class).getChannels(AppUtils.appVersionCode, cr.decrypt(AppUtils.storeKeyB), "1.3.4").enqueue(new Callback<ChannelListResponse>() {


                @Override
                public void onResponse(Call<ChannelListResponse> call, Response<ChannelListResponse> response) {
                    try {
                        // Retrofit on Android calls back on the main thread. The runnables that
                        // showSplash posts therefore run after this method returns. By then
                        // events, categories and adGroups are already assigned, even though
                        // they are set after showConfigResult.
                        serverSuccess = response.body().isSuccess();
                        // Must be stored before showConfigResult, because showSplash reads
                        // AppSettings.settings.
                        AppSettings.settings = response.body().getSettings();
                        // The dialog is dismissed only while the activity is not finishing, so a
                        // screen already closing is not touched.
                        if (!HomeScreen.this.isFinishing()) {
                            hideLoading();
                        }
                        showConfigResult();
                        AppSettings.events = response.body().getEvents();
                        // Events are sorted by name with String.compareTo, which is
                        // case-sensitive. For example "Zeta" sorts before "alpha" because
                        // uppercase letters have lower code points. A null name throws and lands
                        // in the catch below.
                        Collections.sort(AppSettings.events, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareEvents((Event) o1, (Event) o2);
                            }

                            public int compareEvents(Event e1, Event e2) {
                                return e1.getName().compareTo(e2.getName());
                            }
                        });
                        AppSettings.categories = response.body().getCategories();
                        Collections.sort(AppSettings.categories, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareCategories((Category) o1, (Category) o2);
                            }

                            public int compareCategories(Category c1, Category c2) {
                                return c1.getName().compareTo(c2.getName());
                            }
                        });
                        // adGroups is assigned last. Once it is non-null, the next tick of the
                        // retry loop in showEventsFragment stops the loop.
                        AppSettings.adGroups = response.body().getAdGroups();
                    } catch (Exception ex) {
                        AppUtils.showToast(HomeScreen.this, "An Error occurred. Try again later!");
                        ex.printStackTrace();
                        // An error status leaves the body null, which throws before the loading
                        // dialog is hidden: that is a server communication error too.
                        if (response.body() == null) {
                            serverSuccess = false;
                            hideLoading();
                            showConfigResult();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChannelListResponse> call, Throwable t) {
                    // Even after a failed request, the app still shows the events tab. adGroups
                    // stays null, so the refresh loop keeps retrying loadAds.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            splashLayout.setVisibility(View.GONE);
                            bottomNav.setVisibility(View.VISIBLE);
                            if (!HomeScreen.this.isFinishing()) {
                                hideLoading();
                            }
                            showEventsFragment();
                            loadAds();
                        }
                    });

                }
            });

        } else {
            showEventsFragment();
        }
    }


    /**
     * With serverSuccess true, everything is decided by the settings list. Otherwise the dialog
     * cannot be cancelled, so the user must pick Refresh or Exit.
     */
    private void showConfigResult() {
        if (serverSuccess) {
            showSplash();
        } else {
            new AlertDialog.Builder(this)
              .setIcon(android.R.drawable.ic_dialog_alert)
              .setTitle("Error!!!")
              .setMessage("Server Communication Error")
              .setCancelable(false)
              .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      // Refresh runs loadData again, which shows a new loading dialog and sends a
                      // new request. A repeated failure shows this dialog again.
                      loadData();
                  }
              })
              .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      // super.onBackPressed skips this class's override, so neither the Chartboost
                      // check nor the exit confirmation runs.
                      HomeScreen.super.onBackPressed();
                      AppUtils.animateBackward(HomeScreen.this);
                  }
              })
              .show();
        }
    }


    /**
     * Example: settings [showsplash=true, heading=Hi, time=3]. The navigation is hidden, the
     * heading reads "Hi" and the splash fades in. After 3 × 1000 = 3000 ms it slides out, and the
     * events fragment and ads load. Without a time entry the delay stays 0.
     */
    private void showSplash() {
        // Only a "showsplash" entry decides what happens next. If settings is non-empty but has no
        // such key, nothing is posted. Each duplicate key posts its own runnable.
        if (AppSettings.settings != null && !AppSettings.settings.isEmpty()) {
            for (AdSetting item : AppSettings.settings) {
                if (item.getKey().equalsIgnoreCase("showsplash")) {
                    // Any value other than "true" in any letter case, such as "false" or "yes",
                    // takes the skip path below.
                    if (item.getValue().equalsIgnoreCase("true")) {
                        Handler hd = new Handler(Looper.getMainLooper());
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bottomNav.setVisibility(View.GONE);
                                    int time = 0;
                                    // All keys are read in a single pass. A repeated key sets the
                                    // same view again, so the last entry wins. Keys that match
                                    // nothing are ignored.
                                    for (AdSetting item : AppSettings.settings) {
                                        if (item.getKey().equalsIgnoreCase("heading")) {
                                            splashHeading.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("detailtext")) {
                                            splashBody.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("buttontext")) {
                                            splashButton.setText(item.getValue());
                                        }
                                        if (item.getKey().equalsIgnoreCase("showbutton")) {
                                            if (item.getValue().equalsIgnoreCase("true")) {
                                                splashButton.setVisibility(View.VISIBLE);
                                            } else {
                                                splashButton.setVisibility(View.GONE);
                                            }
                                        }
                                        if (item.getKey().equalsIgnoreCase("time")) {
                                            // A non-numeric value such as "3s" makes parseInt
                                            // throw. The catch below then restores the navigation,
                                            // which was already hidden, and skips the splash.
                                            time = Integer.parseInt(item.getValue()) * 1000;
                                        }
                                        if (item.getKey().equalsIgnoreCase("buttonlink")) {
                                            // The listener captures this entry and reads its value
                                            // when clicked, not when it is set.
                                            splashButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A null or empty link makes the click do nothing.
                                                    // Otherwise the link opens in a view intent through
                                                    // the overridden startActivity.
                                                    if (item.getValue() != null && !item.getValue().isEmpty()) {
                                                        Uri uri = Uri.parse(item.getValue());
                                                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                                        startActivity(i);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    Animation anim = AnimationUtils.loadAnimation(HomeScreen.this, android.R.anim.fade_in);
                                    splashLayout.startAnimation(anim);
                                    // The fade-in starts on the view before it becomes visible, so
                                    // the animation covers the first frame shown.
                                    splashLayout.setVisibility(View.VISIBLE);
                                    // On the main thread's refreshHandler, which onDestroy
                                    // clears, so a screen closed during the splash goes no further.
                                    refreshHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Animation anim = AnimationUtils.makeOutAnimation(HomeScreen.this, true);
                                            splashLayout.startAnimation(anim);
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);
                                            showEventsFragment();
                                            loadAds();
                                        }
                                    }, time);
                                } catch (Exception ex) {
                                    // The fallback is posted rather than run inline. It does the
                                    // same four steps as the other non-splash paths.
                                    ex.printStackTrace();
                                    Handler hd = new Handler(Looper.getMainLooper());
                                    hd.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            splashLayout.setVisibility(View.GONE);
                                            bottomNav.setVisibility(View.VISIBLE);
                                            showEventsFragment();
                                            loadAds();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // When splash is turned off, the screen goes straight to the events tab on
                        // the main thread.
                        Handler hd = new Handler(Looper.getMainLooper());
                        hd.post(new Runnable() {
                            @Override
                            public void run() {
                                splashLayout.setVisibility(View.GONE);
                                bottomNav.setVisibility(View.VISIBLE);
                                showEventsFragment();
                                loadAds();
                            }
                        });
                    }
                }
            }
        } else {
            // Null or empty settings skip the splash completely, just as a "false" showsplash
            // value does.
            Handler hd = new Handler(Looper.getMainLooper());
            hd.post(new Runnable() {
                @Override
                public void run() {
                    splashLayout.setVisibility(View.GONE);
                    bottomNav.setVisibility(View.VISIBLE);
                    showEventsFragment();
                    loadAds();
                }
            });
        }
    }

    /**
     * Sets currentTab to "events" but leaves returnTo alone. commitAllowingStateLoss is used
     * because this runs from network callbacks and posted runnables, which can come after state is
     * saved, when a plain commit would throw IllegalStateException.
     */
    private void showEventsFragment() {
        AppSettings.currentTab = "events";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
        transaction.commitAllowingStateLoss();
        // Keeps retrying the ads until the ad configuration has arrived.
        refreshHandler.postDelayed(new Runnable() {
            public void run() {
                // Until the server config arrives, adGroups stays null and loadAds is retried
                // every refreshInterval. With no network, loadData never requests the config, so
                // this keeps retrying until the screen is destroyed.
                if (AppSettings.adGroups == null) {
                    loadAds();
                    refreshHandler.postDelayed(this, refreshInterval);
                } else {
                    // Passing null removes every pending runnable and message on refreshHandler,
                    // not just this loop, so a splash-end runnable still waiting would be dropped
                    // too.
                    refreshHandler.removeCallbacksAndMessages(null);
                }
            }
        }, refreshInterval);
    }

    /**
     * Requests the banner for the LOCATION_1 label. AdManager.showAd then gets the LOCATION_START
     * label, with this activity passed as both arguments.
     */
    private void loadAds() {
        showAdsForLocation(AppUtils.AdLocation.LOCATION_1.getLabel());
        AdManager.showAd(this, this, AppUtils.AdLocation.LOCATION_START.getLabel());
    }

    /**
     * Does nothing until adGroups is non-empty. Networks are matched by label, ignoring case, and
     * other networks are skipped. Example: an AdMob group whose units include LOCATION_1 and a
     * Facebook group whose units do not leads only to adView.loadAd. Each matching unit repeats
     * its group's call.
     */
    private void showAdsForLocation(String location) {
        if (AppSettings.adGroups != null && !AppSettings.adGroups.isEmpty()) {
            for (AdGroup adGroup : AppSettings.adGroups) {
                for (AdUnit adUnit : adGroup.getUnits()) {
                    if (adUnit.getLocation().equalsIgnoreCase(location)) {
                        if (adGroup.getNetwork().equalsIgnoreCase(AppUtils.AdNetwork.ADMOB.getLabel())) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        } else if (adGroup.getNetwork().equalsIgnoreCase(AppUtils.AdNetwork.FACEBOOK.getLabel())) {
                            facebookAdView.a();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When Chartboost.onBackPressed returns true, this press does nothing else.
        if (!Chartboost.onBackPressed()) {
            // returnTo records which list to return to from a sub-screen. Empty means a top-level
            // tab is showing, so back asks whether to exit.
            switch (AppSettings.returnTo) {
                // Coming back from a sub-screen returns to the list it was opened from and clears
                // returnTo, so the next back press reaches the exit prompt.
                case "EVENTS":
                    AppSettings.returnTo = "";
                    AppSettings.currentTab = "events";
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                    transaction.replace(R.id.frame_fragmentholder, new EventsFragment(), "Events");
                    transaction.commit();
                    break;
                case "CHANNELS":
                    AppSettings.returnTo = "";
                    AppSettings.currentTab = "channels";
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.left_slide_in, R.anim.right_slide_out);
                    fragmentTransaction.replace(R.id.frame_fragmentholder, new CategoriesFragment(), "Categories");
                    fragmentTransaction.commit();
                    break;
                default:
                    // The default covers the empty string and any unknown returnTo value. Choosing
                    // No only closes the dialog.
                    new AlertDialog.Builder(this)
                      .setIcon(android.R.drawable.ic_dialog_alert)
                      .setTitle("Exit")
                      .setMessage("Are you sure you want to exit?")
                      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              // Calling the superclass directly finishes the activity without
                              // running this override again.
                              HomeScreen.super.onBackPressed();
                              AppUtils.animateBackward(HomeScreen.this);
                          }
                      })
                      .setNegativeButton("No", null)
                      .show();
            }
        }
    }

    /**
     * The dialog is indeterminate and blocks both back and outside touches, so only hideLoading
     * removes it. Each call replaces progressDialog, and hideLoading dismisses only the latest
     * one.
     */
    void showLoading() {
        progressDialog = ProgressDialog.show(HomeScreen.this, "Checking Data!", "Please Wait", true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call when no dialog was ever shown or it is already hidden, since both cases are
     * checked.
     */
    void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }



    /**
     * Static, so it replaces the shared instance for every screen. A new ad load starts at once
     * with the AdMob rewarded unit id and a fresh request.
     */
    public static void initRewardedAd(Context context) {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.loadAd(AppUtils.admobRewardedId, new AdRequest.Builder().build());
    }

    /**
     * Precondition: initRewardedAd must have run first, and no HomeScreen been destroyed since,
     * because rewardedAd is dereferenced without a null check.
     */
    public static void reloadRewardedAd(Context context) {
        rewardedAd.a();
        initRewardedAd(context);
    }

    /**
     * Each call installs a new Chartboost delegate, replacing any earlier one, and that delegate
     * only logs rewarded-video load failures. When nothing is cached, it requests caching and
     * calls show right away with the "Default" location.
     */
    public static void showRewardedVideo(Activity activity){
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                super.didFailToLoadRewardedVideo(location, error);
                Log.i("Chartboost", "Error: " + error.toString());
            }
        });
        if (Chartboost.hasRewardedVideo("Default")) {
            Chartboost.showRewardedVideo("Default");
        } else {
            Chartboost.cacheRewardedVideo("Default");
            Chartboost.showRewardedVideo("Default");
        }
    }

    /**
     * Each Activity lifecycle callback calls the matching Chartboost method after the superclass,
     * as the SDK's lifecycle calls expect.
     */
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        // The shared ad can be null once any HomeScreen has been destroyed, so it is passed this
        // activity only when present.
        if(rewardedAd != null)
            rewardedAd.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        // Paired with the call in onResume, so the ad gets this activity on both sides of the
        // pause.
        if(rewardedAd != null)
            rewardedAd.a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        // The rewarded ad is given this activity before the static reference is cleared. After
        // that, reloadRewardedAd cannot be used until initRewardedAd runs again.
        super.onDestroy();
        Chartboost.onDestroy(this);
        if(rewardedAd != null)
            rewardedAd.c(this);
        // The rewarded ad holds this activity, and the ad retries would keep running on it.
        rewardedAd = null;
        // Removes the pending splash-end runnable and the ad retry loop, so neither runs on this
        // destroyed screen.
        refreshHandler.removeCallbacksAndMessages(null);
        Log.i("OnDestroy", "Called");
    }
}
