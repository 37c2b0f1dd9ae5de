package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Photo grid of AddRecordActivity: the cells are the caller's own ImageViews (photos and the add
 * tile), shown as they are.
 */
public class MyGridViewAdapter extends BaseAdapter {

    private final List<ImageView> list;

    public MyGridViewAdapter(Context context, List<ImageView> list) {
        this.list = list;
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
        return list.get(position);
    }
}
