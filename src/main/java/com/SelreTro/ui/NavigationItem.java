package com.SelreTro.ui;

import android.graphics.drawable.Drawable;

/**
 * One row of the navigation drawer: its label and icon.
 */
public class NavigationItem {

    private final String mText;
    private final Drawable mDrawable;

    public NavigationItem(String text, Drawable drawable) {
        mText = text;
        mDrawable = drawable;
    }

    public String getText() {
        return mText;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
