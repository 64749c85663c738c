/*
 * Lets tests wait on Robolectric's paused main looper and read or touch views as a user would.
 * idleUntil alternates looper idling with real sleeps so background threads can finish. texts
 * gathers only visible text, while find matches by exact text whether visible or not.
 */
package com.galtevik.live.sports.tv;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a person sees and does on the screens under Robolectric, for the tests and the start example.
 */
public class Screens {

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            // idle() runs only tasks already due and never moves the clock; the sleep lets
            // background threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // With a condition already true, this single idle is all that runs; otherwise it runs what
        // the step that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a window and of the dialogs shown above it. */
    public static List<String> texts(View window) {
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or an ancestor is hidden, so one hidden layout drops its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view that shows the text, or null. */
    public static View find(View view, String text) {
        // Exact match on the whole text, first hit in depth-first order; unlike collect, hidden
        // views are searched too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger lifted on the view, as the touch listeners of the screens read it. */
    public static void tap(View view) {
        // Only an ACTION_UP at (0, 0) with no ACTION_DOWN before it, so it reaches an
        // OnTouchListener that acts on the lift. View's own click handling, which needs a prior
        // press, does not fire.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
