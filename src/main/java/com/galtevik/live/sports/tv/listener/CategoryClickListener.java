/*
 * Callback through which a category row reports a tap, identified by its adapter position.
 */
package com.galtevik.live.sports.tv.listener;

import android.view.View;

public interface CategoryClickListener {
    void onCategoryClick(View v, int position);
}
