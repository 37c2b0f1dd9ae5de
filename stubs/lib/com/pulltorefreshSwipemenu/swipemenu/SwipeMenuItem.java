// Stands in for the pull-to-refresh swipe-menu list's SwipeMenuItem (not served by any registry).
package com.pulltorefreshSwipemenu.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a row's menu: title, colours and size (sizes in px; 0 height fills the row).
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private int height;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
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

    /** Title size in sp. */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /** The button showing this item. */
    public TextView createView() {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextColor(titleColor);
        if (titleSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(background);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
