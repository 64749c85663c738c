/*
 * Drives the Cup event's channel list: tapping a channel, switching the selection and
 * long-pressing to report it. Because the inactive channel One is left out, row 0 is Two and row 1
 * is Three, which the stream link and the email subject confirm. The tests check the intents
 * started, the row backgrounds, the stored position and the banner's visibility.
 */
package com.galtevik.live.sports.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galtevik.live.sports.tv.activities.PlayerScreen;
import com.galtevik.live.sports.tv.common.AppSettings;
import com.galtevik.live.sports.tv.fragments.ChannelListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChannelListTest extends ScreenTestBase {

    /** Opens the Cup event, whose inactive channel One stands before Two and Three. */
    private void openCup() {
        startOnEvents();
        row(R.id.recycler_view_events, 1).performClick();
        Screens.idleUntil(() -> shown() instanceof ChannelListFragment);
    }

    /**
     * Reads a row's plain background colour: the tests treat 0xFFBDBDBD as selected and 0xFFFFFFFF
     * as not selected.
     */
    private int color(int position) {
        return ((ColorDrawable) row(R.id.recycler_view_channelList, position).getBackground()).getColor();
    }

    @Test
    public void tappingAChannelPlaysItsLinkWithAToken() {
        openCup();
        // Taken in whole seconds before the tap, so the token's time can be bounded from both
        // sides.
        long before = System.currentTimeMillis() / 1000L;
        row(R.id.recycler_view_channelList, 1).performClick();
        assertShows("Loading Stream");
        assertEquals(0xFFBDBDBD, color(1));
        Intent player = nextStarted();
        assertEquals(PlayerScreen.class.getName(), player.getComponent().getClassName());
        Screens.idleUntil(() -> AppSettings.playLink.contains("?token="));

        // The link is the stream URL with a token query appended, and the token is Base64 text of
        // two colon-separated fields: a fixed string and a Unix time in seconds.
        String[] link = AppSettings.playLink.split("\\?token=");
        assertEquals("http://h/live/33/three/i.m3u8", link[0]);
        String[] token = new String(Base64.decode(link[1], Base64.DEFAULT), StandardCharsets.UTF_8).split(":");
        assertEquals("158c9443f538bc4577f7dee3fa124ffe", token[0]);
        long ttl = Long.parseLong(token[1]);
        assertTrue(ttl >= before && ttl <= System.currentTimeMillis() / 1000L);

        // Starts the player with the very intent that was launched, to prove it plays exactly the
        // link that was built.
        PlayerScreen screen = Robolectric.buildActivity(PlayerScreen.class, player).setup().get();
        VideoView video = (VideoView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppSettings.playLink, shadowOf(video).getVideoURIString());
    }

    @Test
    public void selectingAnotherChannelClearsTheStoredOne() {
        openCup();
        row(R.id.recycler_view_channelList, 1).performClick();
        row(R.id.recycler_view_channelList, 0).performClick();
        assertEquals(0xFFBDBDBD, color(0));
        assertEquals(0xFFFFFFFF, color(1));
        // The position of the last tapped row is kept in the channels preferences under the key
        // position, replacing the earlier one.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("channels", Context.MODE_PRIVATE).getInt("position", -1));
    }

    @Test
    public void longPressOffersToReportTheChannel() {
        openCup();
        View banner = home.findViewById(R.id.adView);
        row(R.id.recycler_view_channelList, 1).performLongClick();
        Screens.idleUntil(() -> texts().contains("Channel Not Working?"));
        // The banner is hidden while the report dialog is up and comes back after Report closes
        // the dialog.
        assertEquals(View.GONE, banner.getVisibility());

        Screens.find(home.getWindow().getDecorView(), "Report").performClick();
        Intent chooser = nextStarted();
        assertEquals("Report", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The subject is the channel's name followed by "not working".
        assertEquals("Three not working", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        Screens.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
    }
}
