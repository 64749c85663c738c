/*
 * Collects the constants and small helpers that the screens share: keys, the app's version code,
 * label enums for ad locations and networks, slide transitions, a connectivity check, toasts, an
 * email chooser and today's date as text. Each enum label is its constant's name, and AdManager
 * compares catalogue strings against these labels ignoring case.
 */
package com.galtevik.live.sports.tv.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.galtevik.live.sports.tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    // Opaque placeholders for the app's keys.
    public static final String admobAppId = "ADMOB_APP_ID";
    public static final String admobRewardedId = "ADMOB_REWARDED_ID";
    public static final String facebookBannerId = "FACEBOOK_BANNER_ID";
    public static final String chartboostAppId = "CHARTBOOST_APP_ID";
    public static final String chartboostSignature = "CHARTBOOST_SIGNATURE";
    /**
     * The request path checked in HomeScreenTest carries this value as versionCode, and
     * storeKeyB's value as key.
     */
    public static final int appVersionCode = 1;
    public static final String storeKeyB = "STORE_KEY_B";
    public static final String storeKeyD = "STORE_KEY_D";
    public static final String extraKey = "EXTRA_KEY";
    public static final String streamKeyD = "STREAM_KEY_D";

    public enum AdLocation {
        LOCATION_1, LOCATION_START, LOCATION_MIDDLE;

        public String getLabel() {
            return name();
        }
    }

    public enum AdNetwork {
        ADMOB, FACEBOOK;

        public String getLabel() {
            return name();
        }
    }

    /**
     * Call right after startActivity so the next screen slides in from the right; animateBackward
     * mirrors this when going back.
     */
    public static void animateForward(Activity activity) {
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void animateBackward(Activity activity) {
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline instead of failing.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void sendEmail(Context context, String subject, String body, String chooserTitle) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static String getCurrentDate() {
        // Full weekday name, day without a leading zero, full month name and four-digit year, in
        // the device locale. EventsTest builds the same pattern to compare the header.
        return new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault()).format(new Date());
    }

    // Hands the text on as it is.
    public static String decodeBase64(String text) {
        return text;
    }
}
