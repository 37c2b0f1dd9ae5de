/*
 * An EditText that, once it holds non-blank text, paints the String kept in its view tag just
 * after that text on the first line, so a suffix follows the typed value.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.Gravity;

public class TempEditText extends AppCompatEditText {

    public TempEditText(Context context) {
        super(context);
    }

    public TempEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String origin = (String) getTag();

        String temp = getText().toString().trim();
        // Draw the tag text right after the entered text
        if (temp.length() != 0) {
            int base;
            // With centered gravity, the text is taken to end half its own width past the view's
            // middle. For a 200 px view with 10 px left padding and 40 px of text, base is 20 + 10
            // + 100 = 130.
            if (getGravity() == Gravity.CENTER) {
                base = (int) getPaint().measureText(getText().toString()) / 2 + getPaddingLeft() + getWidth() / 2;
            } else {
                base = (int) getPaint().measureText(getText().toString()) + getPaddingLeft();
            }
            canvas.drawText(origin, base, getLineBounds(0, null), getPaint());
        }
    }

}
