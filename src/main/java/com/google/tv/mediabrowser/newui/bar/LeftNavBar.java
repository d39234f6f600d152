package com.google.tv.mediabrowser.newui.bar;

import android.app.ActionBar;

/**
 * An action bar drawn as a navigation bar down the left side of the screen, so it has a width
 * where the standard bar has a height. Nothing in this app installs one yet.
 */
public abstract class LeftNavBar extends ActionBar {

    /** Returns the width of the bar in pixels. */
    public abstract int getWidth();
}
