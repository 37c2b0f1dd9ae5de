// Stands in for the pull-to-refresh swipe-menu list's SwipeMenuItem (not served by any registry).
package com.pulltorefreshSwipemenu.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's menu: title, colours and size (sizes in px). The app builds its items in a
 * menu creator that nothing installs, so no list shows them.
 */
public class SwipeMenuItem {
    private Drawable background;
    private int width;
    private int height;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
