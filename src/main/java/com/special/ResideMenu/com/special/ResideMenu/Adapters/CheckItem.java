package com.special.ResideMenu.com.special.ResideMenu.Adapters;

/**
 * A row of the side menu's list: either a section header or an entry.
 */
public interface CheckItem {

    boolean isSection();
}
