package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;

/**
 * Round image view that loads its picture from a URL.
 */
public class ImageCircleView extends CircleImageView {

    public ImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows loadingResource while the picture loads and fallbackResource when the URL is empty or
     * the load fails.
     */
    public void setImageUrl(String url, int fallbackResource, int loadingResource) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(fallbackResource);
            return;
        }
        Picasso.with(getContext()).load(url).placeholder(loadingResource).error(fallbackResource).into(this);
    }
}
