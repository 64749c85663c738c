/*
 * Starts HomeScreen with no assertions and waits until the splash layout shows or the Events
 * fragment exists. It prints the visible texts, then moves the looper clock thirty seconds on and
 * prints them again.
 */
package com.galtevik.live.sports.tv;

import android.os.Looper;
import android.view.View;

import com.galtevik.live.sports.tv.activities.HomeScreen;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, against the catalogue server stand-in, and prints what the
 * screen holds. Not one of the tests: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        View window = home.getWindow().getDecorView();
        Screens.idleUntil(() -> home.findViewById(R.id.splashLayout).isShown()
                || home.getSupportFragmentManager().findFragmentByTag("Events") != null);
        print("Catalogue received", Screens.texts(window));
        // Jumps the paused looper's clock thirty seconds, so every task delayed up to then runs at
        // once instead of in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Already true, so this only idles the looper once more, for work those tasks posted.
        Screens.idleUntil(() -> true);
        print("After the splash", Screens.texts(window));
    }

    private static void print(String heading, java.util.List<String> texts) {
        System.out.println("== " + heading);
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }
}
