/*
 * Pages over a fixed list of ImageViews, loading each page's picture from the URL in picList at
 * the same index. Showing a page hides the owning ShowpicActivity's bar. Tapping any picture
 * finishes the activity, so the context must be a ShowpicActivity.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.valdalix.stick.meecaastickapp.activity.record.ShowpicActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * imgsList and picList are parallel by index, and getCount uses only imgsList, so picList
     * needs at least as many entries.
     */
    private final List<ImageView> imgsList;
    private final Context context;
    private List<String> picList;

    public ViewPagerAdapter(Context context, List<ImageView> imgsList, List<String> list) {
        this.context = context;
        this.imgsList = imgsList;
        this.picList = list;
    }

    @Override
    public int getCount() {
        return imgsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the ImageView from the container but keeps it in imgsList, so the same view is
        // added again if the page comes back.
        container.removeView(imgsList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(imgsList.get(position));

        // A new BitmapUtils is created each time a page is instantiated.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(imgsList.get(position), picList.get(position));
        ((ShowpicActivity)context).bar.setVisibility(View.GONE);

        imgsList.get(position).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });

        return imgsList.get(position);
    }
}
