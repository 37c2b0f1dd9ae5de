// Stands in for shizhefei's LazyFragment (not served by any registry). This stand-in does not defer:
// the content is made at once when the fragment creates its view, and onResumeLazy runs on every
// onResume.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support Fragment whose subclass builds its view in onCreateViewLazy with setContentView and
 * looks views up with findViewById.
 */
public class LazyFragment extends Fragment {

    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateViewLazy(savedInstanceState);
        return contentView;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeLazy();
    }

    protected void onResumeLazy() {
    }

    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
