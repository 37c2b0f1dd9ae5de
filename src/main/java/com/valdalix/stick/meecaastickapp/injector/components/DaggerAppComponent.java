/*
 * Builds the application-wide object graph from one AppModule and hands out its objects through
 * the AppComponent accessors. The Builder requires a module, and the constructor then wires every
 * binding in initialize as a chain of providers. Each provider is wrapped by DoubleCheck, so its
 * object is created on the first get() and reused for the life of this component. Dependencies
 * flow from the application instance to OkHttp, then to both Retrofit instances, the two services
 * and Picasso, while preferences and the database also hang off the application. Nothing is
 * constructed until an accessor or a dependent provider first asks for it.
 */
package com.valdalix.stick.meecaastickapp.injector.components;

import android.content.SharedPreferences;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.db.MedicalDatabaseHelper;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideApplicationContextFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideClientServiceFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideDatabaseFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideLoggingInterceptorFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideValdalixServiceFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideOkHttpClientFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideOpenHelperFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvidePicassoFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideRetrofit2Factory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideRetrofitFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvideSqlBriteFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvidesSharedPreferencesEditFactory;
import com.valdalix.stick.meecaastickapp.injector.modules.AppModule_ProvidesSharedPreferencesFactory;
import com.valdalix.stick.meecaastickapp.model.rest.ClientService;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is assigned once in initialize and afterwards only read by the accessors
   * below; none is reassigned.
   */
  private Provider<ValdalixApplication> provideApplicationContextProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Because DoubleCheck caches this Editor, every caller of sharedPreferencesEdit shares one
   * Editor object, built from the cached SharedPreferences.
   */
  private Provider<SharedPreferences.Editor> providesSharedPreferencesEditProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ValdalixService> provideValdalixServiceProvider;

  /**
   * A second Retrofit binding that feeds ClientService, while provideRetrofitProvider feeds
   * ValdalixService; both are built over the same cached OkHttpClient.
   */
  private Provider<Retrofit> provideRetrofit2Provider;

  private Provider<ClientService> provideClientServiceProvider;

  private Provider<Picasso> providePicassoProvider;

  private Provider<SqlBrite> provideSqlBriteProvider;

  private Provider<MedicalDatabaseHelper> provideOpenHelperProvider;

  private Provider<BriteDatabase> provideDatabaseProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters here: each provider is passed by reference into the factories below it, so a
    // provider used before its assignment would be handed over as null and would fail only when
    // something calls get().
    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));

    this.provideLoggingInterceptorProvider =
        DoubleCheck.provider(AppModule_ProvideLoggingInterceptorFactory.create(builder.appModule));

    // OkHttp needs the application, for its cache directory, and the logging interceptor, so both
    // providers are set up first.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            AppModule_ProvideOkHttpClientFactory.create(
                builder.appModule,
                provideApplicationContextProvider,
                provideLoggingInterceptorProvider));

    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferencesFactory.create(
                builder.appModule, provideApplicationContextProvider));

    this.providesSharedPreferencesEditProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferencesEditFactory.create(
                builder.appModule, providesSharedPreferencesProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitFactory.create(builder.appModule, provideOkHttpClientProvider));

    this.provideValdalixServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideValdalixServiceFactory.create(
                builder.appModule, provideRetrofitProvider));

    this.provideRetrofit2Provider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofit2Factory.create(builder.appModule, provideOkHttpClientProvider));

    this.provideClientServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideClientServiceFactory.create(
                builder.appModule, provideRetrofit2Provider));

    // Picasso downloads through the same OkHttpClient, so image requests share its disk cache and
    // logging.
    this.providePicassoProvider =
        DoubleCheck.provider(
            AppModule_ProvidePicassoFactory.create(
                builder.appModule, provideApplicationContextProvider, provideOkHttpClientProvider));

    this.provideSqlBriteProvider =
        DoubleCheck.provider(AppModule_ProvideSqlBriteFactory.create(builder.appModule));

    this.provideOpenHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideOpenHelperFactory.create(
                builder.appModule, provideApplicationContextProvider));

    // The database depends on both SqlBrite and the open helper, so the first database() call
    // builds SqlBrite, then the helper, then the wrapped database.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideDatabaseFactory.create(
                builder.appModule, provideSqlBriteProvider, provideOpenHelperProvider));
  }

  @Override
  public ValdalixApplication app() {
    // Each accessor delegates to its provider: the first call runs the module method, and later
    // calls return the same instance.
    return provideApplicationContextProvider.get();
  }

  @Override
  public HttpLoggingInterceptor httpLoggingInterceptor() {
    return provideLoggingInterceptorProvider.get();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return providesSharedPreferencesProvider.get();
  }

  @Override
  public SharedPreferences.Editor sharedPreferencesEdit() {
    return providesSharedPreferencesEditProvider.get();
  }

  @Override
  public ValdalixService valdalixService() {
    return provideValdalixServiceProvider.get();
  }

  @Override
  public ClientService clientService() {
    return provideClientServiceProvider.get();
  }

  @Override
  public Picasso picasso() {
    return providePicassoProvider.get();
  }

  @Override
  public BriteDatabase database() {
    return provideDatabaseProvider.get();
  }

  /**
   * Collects the one required AppModule before the component is built.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Calling build() without appModule(...) fails here with IllegalStateException instead of
      // producing a component whose factories hold a null module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected at once with NullPointerException, so build() sees either a real
      // module or none at all.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
