package com.special.ResideMenu.com.special.ResideMenu.Adapters;

/**
 * A header row that groups the entries below it. It cannot be clicked.
 */
public class SectionItem implements CheckItem {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
