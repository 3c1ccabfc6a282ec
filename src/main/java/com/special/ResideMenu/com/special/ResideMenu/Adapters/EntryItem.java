package com.special.ResideMenu.com.special.ResideMenu.Adapters;

import android.content.Intent;

/**
 * A clickable row: its title and the screen it opens.
 */
public class EntryItem implements CheckItem {

    public final String title;
    public final Intent intent;

    public EntryItem(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
