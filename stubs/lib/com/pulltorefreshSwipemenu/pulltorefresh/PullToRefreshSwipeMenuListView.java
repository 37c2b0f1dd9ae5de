// Stands in for the pull-to-refresh swipe-menu list (com.pulltorefreshSwipemenu, not served by any
// registry): a long press on a row shows its menu over the row's right end instead of a swipe, and a
// pull down at the top / up at the bottom asks for a refresh / more.
package com.pulltorefreshSwipemenu.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pulltorefreshSwipemenu.swipemenu.SwipeMenu;
import com.pulltorefreshSwipemenu.swipemenu.SwipeMenuCreator;

public class PullToRefreshSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        /** position is the row's, index the item's within its menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private IXListViewListener listViewListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final float pullDistance;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 80 * context.getResources().getDisplayMetrics().density;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(view, position);
                return true;
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    /** Ends a refresh, so the next pull asks again. */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void showMenu(View row, final int position) {
        final SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            TextView item = menu.getMenuItems().get(i).createView();
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            bar.addView(item);
            width += item.getLayoutParams().width;
        }
        popup.setOutsideTouchable(true);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        popup.showAtLocation(this, Gravity.NO_GRAVITY, at[0] + row.getWidth() - width, at[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listViewListener != null) {
            float dy = ev.getY() - downY;
            int last = getChildCount() - 1;
            if (dy > pullDistance && !refreshing && getFirstVisiblePosition() == 0
                    && (last < 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                refreshing = true;
                listViewListener.onRefresh();
            } else if (dy < -pullDistance && !loading && getLastVisiblePosition() == getCount() - 1
                    && (last < 0 || getChildAt(last).getBottom() <= getHeight() - getPaddingBottom())) {
                loading = true;
                listViewListener.onLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }
}
