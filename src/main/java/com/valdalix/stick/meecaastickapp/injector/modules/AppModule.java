/*
 * Describes how each application-wide object is made, starting from the application instance
 * passed to the constructor. That instance supplies the cache directory for the OkHttp client,
 * which in turn backs both Retrofit instances and Picasso. The default preferences file and the
 * database helper also come from it. Every @Provides method is @Singleton, so a component holding
 * this module builds each object once and shares it. The two Retrofit bindings are kept apart by
 * @Named("client"), which provideClientService requests.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.db.MedicalDatabaseHelper;
import com.valdalix.stick.meecaastickapp.model.rest.ClientService;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@Module
public class AppModule {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk space for cached HTTP responses.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10 MiB

    private final ValdalixApplication application;

    public AppModule(ValdalixApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    ValdalixApplication provideApplicationContext() {
        return this.application;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(ValdalixApplication app) {
        // Reads the app's default preferences file, so values written through the Editor below
        // land in the same store.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    SharedPreferences.Editor providesSharedPreferencesEdit(SharedPreferences sp) {
        return sp.edit();
    }

    @Provides
    @Singleton
    HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.w("okhttp", message));
        // Log output goes to Logcat at warning level under the tag okhttp; BODY includes request
        // and response lines, headers and full bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(ValdalixApplication application, HttpLoggingInterceptor logging) {
        OkHttpClient.Builder okHttpBuilder = createOkHttpClient(application, logging);
        return okHttpBuilder.build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // Bodies are converted with Gson, and service methods may return RxJava Observables; with
        // create(), those Observables pick no scheduler of their own.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constant.URL.host(ValdalixService.ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ValdalixService provideValdalixService(Retrofit retrofit) {
        return retrofit.create(ValdalixService.class);
    }

    @Provides
    @Singleton
    @Named("client")
    Retrofit provideRetrofit2(OkHttpClient okHttpClient) {
        // Same setup as provideRetrofit but rooted at ClientService.ENDPOINT; the @Named qualifier
        // lets both Retrofit bindings coexist in one graph.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constant.URL.host(ClientService.ENDPOINT))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ClientService provideClientService(@Named("client") Retrofit retrofit) {
        return retrofit.create(ClientService.class);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

    @Provides
    @Singleton
    Picasso providePicasso(ValdalixApplication app, OkHttpClient client) {
        // Routing Picasso through the shared OkHttpClient means image fetches reuse its HTTP cache
        // and interceptor; the listener passes each failed URI to L.e.
        return new Picasso.Builder(app)
                .downloader(new OkHttp3Downloader(client))
                .listener((picasso, uri, exception) -> L.e("Failed to load image: %s", uri))
                .build();
    }

    @Provides
    @Singleton
    MedicalDatabaseHelper provideOpenHelper(ValdalixApplication app) {
        return new MedicalDatabaseHelper(app);
    }

    @Provides
    @Singleton
    SqlBrite provideSqlBrite() {
        // SqlBrite messages are written to Logcat at error level under the tag DataBase;
        // provideDatabase turns that logging on.
        return SqlBrite.create(message -> Log.e("DataBase", message));
    }

    @Provides
    @Singleton
    BriteDatabase provideDatabase(SqlBrite sqlBrite, MedicalDatabaseHelper helper) {
        // Query observables from this database deliver their notifications on the io scheduler.
        BriteDatabase db = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
        db.setLoggingEnabled(true);
        return db;
    }

    private static OkHttpClient.Builder createOkHttpClient(ValdalixApplication app, HttpLoggingInterceptor logging) {
        // Install an HTTP cache in the application cache directory.
        File cacheDir = new File(app.getCacheDir(), "http");
        // The cache sits in an http subfolder of the app cache directory and is capped at
        // DISK_CACHE_SIZE; logging is added as an application interceptor.
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .cache(cache);
    }


}
