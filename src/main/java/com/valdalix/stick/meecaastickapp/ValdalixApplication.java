/*
 * Builds the Dagger AppComponent once, in onCreate, from an AppModule that wraps this Application.
 * BaseActivity and BaseFragment read it through getAppComponent to build their ActivityComponent.
 */
package com.valdalix.stick.meecaastickapp;

import android.app.Application;

import com.valdalix.stick.meecaastickapp.injector.components.AppComponent;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerAppComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule;

/**
 * Holds the app-wide Dagger component that every ActivityComponent depends on.
 */
public class ValdalixApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only in onCreate, so getAppComponent returns null until Application.onCreate
        // has run.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
