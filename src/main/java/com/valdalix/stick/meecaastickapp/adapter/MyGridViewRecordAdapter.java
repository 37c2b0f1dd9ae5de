package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.valdalix.stick.meecaastickapp.model.MyDescripition;

import java.util.List;

/**
 * Picture grid of a saved record: one square thumbnail per picture URL.
 */
public class MyGridViewRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyDescripition> list;
    private final BitmapUtils bitmapUtils;

    public MyGridViewRecordAdapter(Context context, List<MyDescripition> list) {
        this.context = context;
        this.list = list;
        this.bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // the same 140 px cells as AddRecordActivity's photo grid
            image.setLayoutParams(new AbsListView.LayoutParams(140, 140));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        bitmapUtils.display(image, list.get(position).getImgUrl());
        return image;
    }
}
