/*
 * An ImageView that shows one of four volume icons, starting with the maximum one.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valdalix.stick.meecaastickapp.R;

public class VolumeView extends AppCompatImageView {

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.volume_max);
    }

    /**
     * Sorts the level into buckets: above 8 shows the max icon, 7–8 the 80 icon, 5–6 the 60 icon,
     * and 4 or lower, including negatives, the 40 icon.
     */
    public void setVolume(int volume) {
        if (volume > 8) {
            setImageResource(R.drawable.volume_max);
        } else if (volume > 6) {
            setImageResource(R.drawable.volume_80);
        } else if (volume > 4) {
            setImageResource(R.drawable.volume_60);
        } else {
            setImageResource(R.drawable.volume_40);
        }
    }
}
