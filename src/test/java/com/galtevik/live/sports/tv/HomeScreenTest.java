/*
 * Exercises the home screen's launch and shell: the Checking Data state and the catalogue request,
 * the timed splash built from settings, the error dialogs, an offline start, the tab bar, the exit
 * dialog, the rewarded video, and the placement of banners and interstitials. Before start is
 * called, fields such as settings, success, status, adGroups and held set what the test server
 * answers and when. Several tests step the main Looper's fake clock to run timers and to prove
 * that nothing stays scheduled once the screen is destroyed.
 */
package com.galtevik.live.sports.tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.galtevik.live.sports.tv.activities.HomeScreen;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.fragments.CategoriesFragment;
import com.galtevik.live.sports.tv.fragments.EventsFragment;
import com.galtevik.live.sports.tv.fragments.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends ScreenTestBase {

    /**
     * Splash settings with two heading entries, of which only the later one, Hello, is shown, a
     * link button, and a time of 3 seconds.
     */
    static final String SPLASH = "[{'key':'showsplash','value':'true'},{'key':'heading','value':'Old'},{'key':'heading','value':'Hello'},"
            + "{'key':'detailtext','value':'Big match'},{'key':'buttontext','value':'Visit'},{'key':'showbutton','value':'true'},"
            + "{'key':'buttonlink','value':'http://site/'},{'key':'time','value':'3'}]";

    @Test
    public void startShowsCheckingDataAndRequestsTheCatalogue() throws Exception {
        // The latch holds the response back, so Checking Data can be seen before any data arrives.
        held = new CountDownLatch(1);
        start();
        assertShows("Checking Data!");
        // The path shows the query order from ApiService and the versionCode and key values from
        // AppUtils.
        assertEquals("/channels?versionCode=1&key=STORE_KEY_B&version=1.3.4", server.takeRequest().getPath());
        held.countDown();
        Screens.idleUntil(() -> AppSettings.categories != null);
        assertFalse(texts().contains("Checking Data!"));
    }

    @Test
    public void splashShowsItsSettingsThenOpensTheEventsTab() {
        settings = SPLASH;
        start();
        Screens.idleUntil(() -> home.findViewById(R.id.splashLayout).isShown());
        assertShows("Hello", "Big match", "Visit");
        assertFalse(texts().contains("Old"));
        assertFalse(home.findViewById(R.id.bottom_nav).isShown());
        home.findViewById(R.id.splashButton).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://site/", link.getDataString());

        // time is 3, so the splash is still up after 2 seconds, and one more second closes it,
        // shows the tab bar and opens the Events tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.findViewById(R.id.splashLayout).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.findViewById(R.id.splashLayout).isShown());
        assertTrue(home.findViewById(R.id.bottom_nav).isShown());
        assertTrue(shown() instanceof EventsFragment);
        assertTrue(texts().contains("AdMob banner"));
    }

    @Test
    public void withoutSplashOrWithABadTimeTheEventsTabOpensAtOnce() {
        // A disabled splash, missing settings and a time that is not a number must each skip the
        // splash and open the Events tab at once.
        for (String noSplash : new String[]{"[{'key':'showsplash','value':'false'}]", "null",
                "[{'key':'showsplash','value':'true'},{'key':'heading','value':'Hi'},{'key':'time','value':'soon'}]"}) {
            settings = noSplash;
            start();
            Screens.idleUntil(() -> AppSettings.categories != null);
            assertFalse(noSplash, home.findViewById(R.id.splashLayout).isShown());
            assertTrue(noSplash, shown() instanceof EventsFragment);
            // Cleared so the next pass's wait succeeds only once that pass's own catalogue has
            // loaded.
            AppSettings.categories = null;
        }
    }

    @Test
    public void serverErrorAsksToRefreshOrExit() {
        success = false;
        start();
        Screens.idleUntil(() -> latestDialog() instanceof AlertDialog);
        assertShows("Error!!!", "Server Communication Error", "Refresh", "Exit");
        // Refresh sends a second catalogue request, and because success is still false the dialog
        // comes back; Exit then finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        Screens.idleUntil(() -> catalogueRequests.size() == 2);
        Screens.idleUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void anErrorStatusAlsoAsksToRefreshOrExit() {
        // An HTTP 500 is handled like a false success flag, and the Checking Data text is removed.
        status = 500;
        start();
        Screens.idleUntil(() -> latestDialog() instanceof AlertDialog);
        assertShows("Server Communication Error", "Refresh", "Exit");
        assertFalse(texts().contains("Checking Data!"));
    }

    @Test
    public void unreachableServerOrNoNetworkStillOpensTheEventsTab() throws Exception {
        // A refused connection, unlike a server error, still ends on the Events tab with the tab
        // bar shown.
        server.shutdown();
        start();
        Screens.idleUntil(() -> shown() instanceof EventsFragment);
        assertTrue(home.findViewById(R.id.bottom_nav).isShown());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        // With no network the launch shows the Events tab at once, without entering the Checking
        // Data state.
        start();
        assertTrue(shown() instanceof EventsFragment);
        assertFalse(texts().contains("Checking Data!"));
    }

    @Test
    public void closingTheScreenDuringTheSplashOrTheAdRetriesStopsThem() {
        settings = SPLASH;
        adGroups = "null";
        ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
        Screens.idleUntil(() -> screen.get().findViewById(R.id.splashLayout).isShown());
        // Destroying the screen mid-splash must cancel the splash timer; a zero next task time
        // means nothing is left on the main Looper.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Offline with no ad groups, the screen runs for 30 seconds of fake time before it is
        // destroyed, and afterwards no retry may remain scheduled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<HomeScreen> offline = Robolectric.buildActivity(HomeScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        offline.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void bottomTabsSwitchFragmentsAndKeepTheShownOne() {
        startOnEvents();
        BottomNavigationView nav = home.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.bottombaritem_channels);
        Screens.idleUntil(() -> shown() instanceof CategoriesFragment);
        // The Channels tab's fragment carries the tag Categories.
        assertEquals("Categories", shown().getTag());
        nav.setSelectedItemId(R.id.bottombaritem_more);
        Screens.idleUntil(() -> shown() instanceof MoreFragment);
        nav.setSelectedItemId(R.id.bottombaritem_events);
        Screens.idleUntil(() -> shown() instanceof EventsFragment);
        Fragment events = shown();
        // Reselecting the current tab must keep the same fragment instance instead of replacing
        // it.
        nav.setSelectedItemId(R.id.bottombaritem_events);
        Screens.idleUntil(() -> true);
        assertSame(events, shown());
    }

    @Test
    public void backOnATopLevelTabAsksBeforeExiting() {
        startOnEvents();
        home.onBackPressed();
        assertShows("Exit", "Are you sure you want to exit?", "Yes", "No");
        // No only closes the dialog, while Yes finishes the activity.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void watchVideoOnTheMoreTabAsksForARewardedVideo() {
        startOnEvents();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottombaritem_more);
        Screens.idleUntil(() -> shown() instanceof MoreFragment);
        // A rewarded ad is requested before the tap; with none available, Chartboost logs
        // NO_AD_FOUND as the first log entry.
        HomeScreen.reloadRewardedAd(home);
        shown().getView().findViewById(R.id.watchVideo).performClick();
        assertEquals("Error: NO_AD_FOUND", ShadowLog.getLogsForTag("Chartboost").get(0).msg);
    }

    @Test
    public void bannersLoadForTheNetworksAtLocation1AndGiveTheListsAMargin() {
        startOnEvents();
        assertTrue(AppSettings.bannerLoaded);
        assertTrue(texts().contains("AdMob banner"));
        assertFalse(texts().contains("Facebook banner"));
        View list = shown().getView().findViewById(R.id.swipeRefreshLayout);
        // The default catalogue has an AdMob banner at LOCATION_1, which sets bannerLoaded and
        // raises the list by an 85 pixel bottom margin.
        assertEquals(85, ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).bottomMargin);

        adGroups = "[{'network':'facebook','units':[{'location':'LOCATION_1','unitId':'fb'}]}]";
        // Reset so that the second start must set it again, this time through the Facebook banner.
        AppSettings.bannerLoaded = false;
        startOnEvents();
        assertTrue(AppSettings.bannerLoaded);
        assertTrue(texts().contains("Facebook banner"));
        assertFalse(texts().contains("AdMob banner"));
    }

    @Test
    public void interstitialsShowForTheUnitsAtTheStartAndTheChannelList() {
        startOnEvents();
        // The start location shows the AdMob unit as, and opening an event's channel list shows
        // the Facebook unit fm.
        assertTrue(texts().contains("AdMob interstitial as"));
        assertFalse(texts().toString().contains("Facebook interstitial"));
        row(R.id.recycler_view_events, 0).performClick();
        Screens.idleUntil(() -> texts().contains("Facebook interstitial fm"));
    }
}
