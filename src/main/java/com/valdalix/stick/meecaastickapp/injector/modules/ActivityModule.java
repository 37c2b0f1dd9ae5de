/*
 * Supplies the Context handed to its constructor as a binding qualified by @Activity, so injection
 * points asking for an @Activity Context receive that exact object.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import android.content.Context;

import com.valdalix.stick.meecaastickapp.injector.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Context mContext;

    public ActivityModule(Context context) {
        this.mContext = context;
    }

    @Activity
    @Provides
    Context provideActivityContext() {
        return mContext;
    }

}
