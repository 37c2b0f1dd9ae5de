// Stands in for the pull-to-refresh swipe-menu list (com.pulltorefreshSwipemenu, not served by any
// registry). The app uses only its listener interface: UserInfo's list is a plain ListView.
package com.pulltorefreshSwipemenu.pulltorefresh;

public class PullToRefreshSwipeMenuListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
