// Stands in for xUtils 2's BitmapUtils (library not served by any registry): hands on to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** Loads an image from a URL into an ImageView in the background. */
public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** An empty URL loads nothing: the view keeps what it shows. */
    public void display(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).into(view);
        }
    }
}
