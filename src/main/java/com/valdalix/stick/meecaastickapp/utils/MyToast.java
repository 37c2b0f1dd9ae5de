/*
 * Builds a custom toast view in code, with no layout file. The caller decides when to show the
 * returned Toast.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class MyToast {

    private MyToast() {
    }

    /** A centred toast with an image above white text on a dark box. */
    public static Toast makeImgAndTextToast(Context context, Drawable img, String text,
            int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the box looks smaller on denser screens.
        layout.setPadding(40, 30, 40, 30);
        // Alpha 0xCC is about 80% opacity over the dark grey 0x333333.
        layout.setBackgroundColor(0xCC333333);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(img);
        layout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        layout.addView(textView);

        // A Toast made with its constructor has no view of its own; show() fails unless setView
        // runs first, as it does below.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
