/*
 * Covers the Events tab: what it lists, refreshing by pull and by button, the error dialogs, the
 * channel request email, and opening and leaving channel lists from both the Events and the
 * Channels tabs. catalogueRequests counts the requests the server has seen, with the launch as the
 * first. The shared helper checks that a channel list hides inactive channels, orders the rest,
 * and on both ways back restores the tab and clears returnTo.
 */
package com.galtevik.live.sports.tv;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.fragments.ChannelListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends ScreenTestBase {

    @Test
    public void eventsTabShowsTodayAndTheActiveEventsWithChannels() {
        startOnEvents();
        // Uses the same pattern as AppUtils.getCurrentDate, so the header has to match it exactly
        // in the test's locale.
        String today = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(new Date());
        assertShows(today, "Grand Prix", "14:00", "Cup Final", "Live");
        // Old Match must stay hidden, and no shown event may fall back to the No Channels text.
        assertFalse(texts().contains("Old Match"));
        assertFalse(texts().contains("No Channels"));
        // By name from HomeScreen: Auto (Grand Prix) before Cup.
        assertTrue(texts().indexOf("Grand Prix") < texts().indexOf("Cup Final"));
        // On row 0 the circular view is shown and the plain eventIcon is hidden, while row 1 shows
        // the plain eventIcon.
        View withIcon = row(R.id.recycler_view_events, 0);
        assertEquals(View.GONE, withIcon.findViewById(R.id.eventIcon).getVisibility());
        assertEquals(View.VISIBLE, withIcon.findViewById(R.id.eventIconCircle).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.recycler_view_events, 1).findViewById(R.id.eventIcon).getVisibility());
    }

    /** Pulls the events list down, as a swipe would. */
    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // Setting the refreshing state does not call the listener, so the registered listener is
        // read by reflection from the private mListener field and called directly, as a real swipe
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void pullToRefreshAndTheRefreshButtonAskTheServerAgain() throws Exception {
        startOnEvents();
        SwipeRefreshLayout swipe = pull();
        // The launch was request 1, so the pull makes request 2. Waiting for the spinner to stop
        // ensures the list has been redrawn before the order is checked.
        Screens.idleUntil(() -> catalogueRequests.size() == 2 && !swipe.isRefreshing());
        // By sortKey after a refresh: Cup (2) before Auto (4).
        assertTrue(texts().indexOf("Cup Final") < texts().indexOf("Grand Prix"));

        Screens.tap(home.findViewById(R.id.refreshBtn));
        Screens.idleUntil(() -> catalogueRequests.size() == 3 && !swipe.isRefreshing());
    }

    @Test
    public void refreshFailureOrNoInternetShowsAnErrorDialog() throws Exception {
        startOnEvents();
        // With the server shut down, the refresh fails to connect instead of receiving a bad
        // response.
        server.shutdown();
        SwipeRefreshLayout swipe = pull();
        Screens.idleUntil(() -> texts().contains("An Error occurred. Please Try again later!"));
        assertShows("Error!", "OKAY");
        Screens.idleUntil(() -> !swipe.isRefreshing());
        // A failed refresh keeps the events that were already on screen.
        assertShows("Cup Final", "Grand Prix");

        // With no active network, isNetworkAvailable is false, so the button shows the no-Internet
        // message and stays visible for another try.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Screens.tap(home.findViewById(R.id.refreshBtn));
        assertShows("There is no Internet. Please Try again later!");
        assertTrue(home.findViewById(R.id.refreshBtn).isShown());
    }

    @Test
    public void requestChannelSendsAnEmail() {
        startOnEvents();
        Screens.tap(home.findViewById(R.id.requestChannel));
        Intent chooser = nextStarted();
        assertEquals("Request for Channel", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Channel addition request", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Opens a row's channel list, then returns by its back label and by the back key. */
    private void opensActiveChannelsSortedAndReturns(int listId, int position, String backLabel, String title, String listText, String tab) {
        // position picks the Cup event or the Zed category, and both lists hold One, Two and
        // Three, which must show as Two then Three.
        row(listId, position).performClick();
        Screens.idleUntil(() -> shown() instanceof ChannelListFragment);
        assertShows(backLabel, title, "Two", "Three");
        assertFalse(texts().contains("One"));
        assertTrue(texts().indexOf("Two") < texts().indexOf("Three"));
        assertEquals("channellist", AppSettings.currentTab);

        // backToChannels is the back label at the top of the channel list, and it shows returnTo's
        // value.
        Screens.tap(home.findViewById(R.id.backToChannels));
        Screens.idleUntil(() -> texts().contains(listText));
        assertEquals(tab, AppSettings.currentTab);

        row(listId, position).performClick();
        Screens.idleUntil(() -> shown() instanceof ChannelListFragment);
        // The system back key must return to the same list and also leave returnTo empty.
        home.onBackPressed();
        Screens.idleUntil(() -> texts().contains(listText));
        assertEquals(tab, AppSettings.currentTab);
        assertEquals("", AppSettings.returnTo);
    }

    @Test
    public void tappingAnEventOpensItsChannelListAndBackReturns() {
        startOnEvents();
        opensActiveChannelsSortedAndReturns(R.id.recycler_view_events, 1, "EVENTS", "Cup", "Cup Final", "events");
    }

    @Test
    public void channelsTabOpensACategorysChannelListAndBackReturns() {
        startOnEvents();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottombaritem_channels);
        Screens.idleUntil(() -> texts().contains("Zed"));
        // By name from HomeScreen.
        assertTrue(texts().indexOf("Alpha") < texts().indexOf("Zed"));
        opensActiveChannelsSortedAndReturns(R.id.recycler_view_categories, 1, "CHANNELS", "Zed", "Alpha", "channels");
    }
}
