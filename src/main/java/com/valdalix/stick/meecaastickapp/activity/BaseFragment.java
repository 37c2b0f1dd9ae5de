/*
 * Base fragment. It keeps the host context from onAttach, binds ButterKnife views to the view once
 * it exists, and builds an ActivityComponent for the host activity on top of the application's
 * AppComponent.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.components.ActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;

import butterknife.ButterKnife;

/**
 * Keeps the host context in mContext, binds the ButterKnife views of the created view and builds
 * the injector on the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onAttach runs.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens in onViewCreated, so @BindView fields are still null inside
        // onCreateView.
        ButterKnife.bind(this, view);
    }

    protected ActivityComponent fragmentComponent() {
        // getActivity() is null while the fragment is not attached, so this only works between
        // onAttach and onDetach.
        return DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(getActivity()))
                .appComponent(((ValdalixApplication) getActivity().getApplication()).getAppComponent())
                .build();
    }
}
