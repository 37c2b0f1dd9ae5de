// Stands in for the pull-to-refresh swipe-menu list's SwipeMenuCreator (not served by any registry).
package com.pulltorefreshSwipemenu.swipemenu;

/**
 * Fills the menu a list row shows.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
