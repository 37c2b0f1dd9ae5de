/*
 * Application-wide Dagger component built from AppModule. Its provision methods are the only
 * bindings a dependent component such as ActivityComponent can reach, so a type needed at activity
 * level must be exposed here. DaggerActivityComponent calls these methods on demand and turns a
 * null result into a NullPointerException.
 */
package com.valdalix.stick.meecaastickapp.injector.components;

import android.content.SharedPreferences;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule;
import com.valdalix.stick.meecaastickapp.model.rest.ClientService;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@Singleton
@Component(modules = {
        AppModule.class
})
public interface AppComponent {
    ValdalixApplication app();

    SharedPreferences sharedPreferences();

    SharedPreferences.Editor sharedPreferencesEdit();

    OkHttpClient okHttpClient();

    HttpLoggingInterceptor httpLoggingInterceptor();

    ClientService clientService();

    ValdalixService valdalixService();

    BriteDatabase database();

    Picasso picasso();
}
