// Stand-in for the AppLovin SDK's start-up call: an ad service, not rebuilt. It does nothing.
package com.applovin.c;

import android.content.Context;

public class m {

    public static void b(Context context) {
    }
}
