/*
 * Base for screens that use ButterKnife views and Dagger injection. setContentView(int) binds the
 * views as soon as the layout is inflated, and activityComponent builds an ActivityComponent on
 * top of the application's AppComponent.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.support.v7.app.AppCompatActivity;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.components.ActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;

import butterknife.ButterKnife;

/**
 * Binds the ButterKnife views as soon as the layout is set, and builds the activity's injector.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the inflated layout, so @BindView fields stay null until
        // setContentView(int) is called. The setContentView(View) overload is not overridden and
        // does not bind.
        ButterKnife.bind(this);
    }

    protected ActivityComponent activityComponent() {
        // Each call builds a new component, with a new ActivityModule for this activity.
        return DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(((ValdalixApplication) getApplication()).getAppComponent())
                .build();
    }
}
