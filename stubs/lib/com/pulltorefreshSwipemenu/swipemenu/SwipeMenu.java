// Stands in for the pull-to-refresh swipe-menu list's SwipeMenu (not served by any registry).
package com.pulltorefreshSwipemenu.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu, in order.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
