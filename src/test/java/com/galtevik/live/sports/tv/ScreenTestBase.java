/*
 * Gives every test a MockWebServer for the app's catalogue request, with AppSettings cleared and
 * ApiClient pointed at the server, plus helpers that start HomeScreen and read what it shows. A
 * test sets settings, adGroups, success, status or held, then calls start() or startOnEvents().
 * The later helpers go through home, so one of those must run first. The dispatcher rebuilds the
 * body from those fields on the server's thread for each request.
 */
package com.galtevik.live.sports.tv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtevik.live.sports.tv.activities.HomeScreen;
import com.galtevik.live.sports.tv.api.ApiClient;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeScreen started as Android would, against a catalogue that MockWebServer serves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /** Channels sorted by sortKey: One (inactive), Two, Three. */
    static final String CHANNELS = "[{'name':'Three','streamUrl':'http://h/live/33/three/i.m3u8','sortKey':3,'active':true},"
            + "{'name':'One','streamUrl':'http://h/live/11/one/i.m3u8','sortKey':1,'active':false},"
            + "{'name':'Two','streamUrl':'http://h/live/22/two/i.m3u8','sortKey':2,'active':true}]";
    /**
     * Like CHANNELS, these use single quotes and become JSON only when catalogue() turns every '
     * into ", so no value may hold an apostrophe.
     */
    static final String SETTINGS = "[]";
    static final String AD_GROUPS = "[{'network':'admob','units':[{'location':'LOCATION_1','unitId':'ab'},{'location':'LOCATION_START','unitId':'as'}]},"
            + "{'network':'facebook','units':[{'location':'LOCATION_MIDDLE','unitId':'fm'}]}]";

    final MockWebServer server = new MockWebServer();
    final List<String> catalogueRequests = new CopyOnWriteArrayList<>();
    String settings = SETTINGS;
    String adGroups = AD_GROUPS;
    /**
     * success goes into the body and status is the HTTP code, so a test can send a whole catalogue
     * with status 500, or a 200 with success false.
     */
    boolean success = true;
    int status = 200;
    /**
     * A count of zero lets responses go at once. A test that assigns new CountDownLatch(1) holds
     * them until countDown(), and catalogueRequests already shows each held request.
     */
    CountDownLatch held = new CountDownLatch(0);
    HomeScreen home;

    /**
     * Auto's icon is this server's /icon.png, which the dispatcher answers with 404. CHANNELS
     * lists sortKey 3, 1, 2, so any ascending order on screen is not the data's own.
     */
    String catalogue() {
        return ("{'success':" + success + ",'settings':" + settings + ",'adGroups':" + adGroups + ",'events':["
                + "{'name':'Cup','label':'Cup Final','status':'Live','iconUrl':'','sortKey':2,'active':true,'channels':" + CHANNELS + "},"
                + "{'name':'Archive','label':'Old Match','status':'Ended','sortKey':1,'active':false,'channels':" + CHANNELS + "},"
                + "{'name':'Bare','label':'No Channels','status':'Soon','sortKey':3,'active':true,'channels':[]},"
                + "{'name':'Auto','label':'Grand Prix','status':'14:00','iconUrl':'" + server.url("/icon.png") + "','sortKey':4,'active':true,'channels':" + CHANNELS + "}],"
                + "'categories':[{'name':'Zed','sortKey':1,'channels':" + CHANNELS + "},{'name':'Alpha','sortKey':2,'channels':[]}]}")
                .replace('\'', '"');
    }

    /**
     * AppSettings keeps these in static fields that can outlive a test, so each test begins with
     * them empty or null.
     */
    @Before
    public void startServer() throws IOException {
        AppSettings.bannerLoaded = false;
        AppSettings.currentTab = "";
        AppSettings.returnTo = "";
        AppSettings.settings = null;
        AppSettings.events = null;
        AppSettings.categories = null;
        AppSettings.adGroups = null;
        AppSettings.channels = null;
        AppSettings.channelListTitle = null;
        AppSettings.playLink = "";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/channels")) {
                    return new MockResponse().setResponseCode(404);
                }
                catalogueRequests.add(request.getPath());
                try {
                    held.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // The body is built only now, so changes made while the response was held still
                // reach the app.
                return new MockResponse().setResponseCode(status).setBody(catalogue());
            }
        });
        server.start();
        ApiClient.baseUrl = server.url("/").toString();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    HomeScreen start() {
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        return home;
    }

    /** Starts HomeScreen and waits until the catalogue is in and the splash, if any, is over. */
    HomeScreen startOnEvents() {
        start();
        // Stops once any of these holds. If no dialog has been shown at all, that is at once,
        // before the catalogue arrives.
        Screens.idleUntil(() -> AppSettings.categories != null || ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
        // Advances the paused main looper's clock five seconds: a task posted 3 s ahead runs, one
        // posted 6 s ahead does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return home;
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_fragmentholder);
    }

    List<String> texts() {
        return Screens.texts(home.getWindow().getDecorView());
    }

    View row(int listId, int position) {
        // A condition that is already true makes idleUntil idle the looper just once, so posted
        // layout work runs. A position not laid out gives a null holder and so a
        // NullPointerException.
        Screens.idleUntil(() -> true);
        return ((RecyclerView) home.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    void assertShows(String... wanted) {
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(wanted)));
    }

    /**
     * The latest dialog must be a support AlertDialog. The stub interstitials show
     * android.app.AlertDialog, so pressing while one of them is latest fails the cast.
     */
    void press(int button) {
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(button).performClick();
        Screens.idleUntil(() -> true);
    }

    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
