package com.taldeza.ghoolehamrah;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Routes a popup menu item click to MainActivity.onAboutUsClick. Its boolean result goes back to the menu
 * as the handled flag.
 */
final /* synthetic */ class MainActivityAction3 implements PopupMenu.OnMenuItemClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction3(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return invoke(menuItem);
    }
    
    private final /* synthetic */  boolean invoke( MenuItem item) {
        return ((MainActivity)activity).onAboutUsClick(item);
    }
}
