// Stands in for loopj's SmartImageView (not served by any registry): loading is handed to Picasso.
package com.loopj.android.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * ImageView that shows a picture from a URL.
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows loadingResource while the picture loads and fallbackResource if it fails or the URL is
     * empty. Either may be null for none.
     */
    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        if (TextUtils.isEmpty(url)) {
            if (fallbackResource != null) {
                setImageResource(fallbackResource);
            }
            return;
        }
        RequestCreator request = Picasso.with(getContext()).load(url);
        if (loadingResource != null) {
            request.placeholder(loadingResource);
        }
        if (fallbackResource != null) {
            request.error(fallbackResource);
        }
        request.into(this);
    }
}
