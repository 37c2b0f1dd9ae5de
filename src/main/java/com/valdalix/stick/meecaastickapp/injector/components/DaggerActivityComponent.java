/*
 * Implements ActivityComponent by building, once per instance, a graph of providers and members
 * injectors, and each inject overload delegates to one of those injectors. A Builder collects an
 * ActivityModule and an AppComponent, and build checks that both are present. The constructor then
 * runs initialize, which wires every field in dependency order. Providers for app-wide objects
 * forward to AppComponent on each get, and the activity context is computed once per component
 * through DoubleCheck. The data sources and DataManager come from their factories with no caching
 * at this level.
 */
package com.valdalix.stick.meecaastickapp.injector.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdalix.stick.meecaastickapp.activity.DoctorOnlineFragment;
import com.valdalix.stick.meecaastickapp.activity.DoctorOnlineFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.MyHome_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.TestActivity;
import com.valdalix.stick.meecaastickapp.activity.TestActivity_MembersInjector;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.activity.UserInfo_MembersInjector;
import com.valdalix.stick.meecaastickapp.fragment.AskDoctorFragment;
import com.valdalix.stick.meecaastickapp.fragment.AskDoctorFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.fragment.AskHistoryFragment;
import com.valdalix.stick.meecaastickapp.fragment.AskHistoryFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.fragment.MedicalHistoryFragment;
import com.valdalix.stick.meecaastickapp.fragment.MedicalHistoryFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.fragment.SubKnowledgeFragment;
import com.valdalix.stick.meecaastickapp.fragment.SubKnowledgeFragment_MembersInjector;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule_ProvideActivityContextFactory;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource_Factory;
import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.valdalix.stick.meecaastickapp.model.data.DataManager_Factory;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource_Factory;
import com.valdalix.stick.meecaastickapp.model.rest.ClientService;
import com.valdalix.stick.meecaastickapp.model.rest.ValdalixService;
import com.valdalix.stick.meecaastickapp.service.SyncService;
import com.valdalix.stick.meecaastickapp.service.SyncService_MembersInjector;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.service.UploadTempService_MembersInjector;
import com.valdalix.stick.meecaastickapp.view.BabyInfoDialog;
import com.valdalix.stick.meecaastickapp.view.BabyInfoDialog_MembersInjector;
import com.valdalix.stick.meecaastickapp.view.EditMedicalCard;
import com.valdalix.stick.meecaastickapp.view.EditMedicalCard_MembersInjector;
import com.valdalix.stick.meecaastickapp.view.MedicalCard;
import com.valdalix.stick.meecaastickapp.view.MedicalCard_MembersInjector;
import com.valdalix.stick.meecaastickapp.view.MedicalDetailView;
import com.valdalix.stick.meecaastickapp.view.MedicalDetailView_MembersInjector;
import com.valdalix.stick.meecaastickapp.view.StethoscopeView;
import com.valdalix.stick.meecaastickapp.view.StethoscopeView_MembersInjector;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Every field below is assigned exactly once, in initialize, and is only read afterwards.
   * Providers feed the injectors built there, and each members injector serves one inject
   * overload.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<SharedPreferences.Editor> sharedPreferencesEditProvider;
  private Provider<Picasso> picassoProvider;
  private MembersInjector<DoctorOnlineFragment> doctorOnlineFragmentMembersInjector;
  /**
   * Wrapped in DoubleCheck, so every consumer inside one component instance shares the single
   * context that ActivityModule provides.
   */
  private Provider<Context> provideActivityContextProvider;
  private Provider<ClientService> clientServiceProvider;
  private Provider<ValdalixService> valdalixServiceProvider;
  private Provider<ValdalixDataSource> valdalixDataSourceProvider;
  private Provider<ChunYuDataSource> chunYuDataSourceProvider;
  private MembersInjector<AskDoctorFragment> askDoctorFragmentMembersInjector;
  private MembersInjector<AskHistoryFragment> askHistoryFragmentMembersInjector;
  private MembersInjector<TestActivity> testActivityMembersInjector;
  private MembersInjector<MyHome> myHomeMembersInjector;
  private MembersInjector<UserInfo> userInfoMembersInjector;
  private MembersInjector<ProblemDetailActivity> problemDetailActivityMembersInjector;
  private MembersInjector<MedicalCard> medicalCardMembersInjector;
  private Provider<BriteDatabase> databaseProvider;
  private Provider<DataManager> dataManagerProvider;
  private MembersInjector<MedicalDetailView> medicalDetailViewMembersInjector;
  private MembersInjector<EditMedicalCard> editMedicalCardMembersInjector;
  private MembersInjector<MedicalHistoryFragment> medicalHistoryFragmentMembersInjector;
  private MembersInjector<KnowledgeDetailActivity> knowledgeDetailActivityMembersInjector;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private MembersInjector<BabyInfoDialog> babyInfoDialogMembersInjector;
  private MembersInjector<MedicalDetailActivity> medicalDetailActivityMembersInjector;
  private MembersInjector<ImagePreviewActivity> imagePreviewActivityMembersInjector;
  private MembersInjector<UploadTempService> uploadTempServiceMembersInjector;
  private MembersInjector<SyncService> syncServiceMembersInjector;
  private MembersInjector<SubKnowledgeFragment> subKnowledgeFragmentMembersInjector;
  private MembersInjector<StethoscopeView> stethoscopeViewMembersInjector;

  /**
   * Private, so instances only come from Builder.build after it has checked both inputs; the
   * assert only runs when JVM assertions are enabled.
   */
  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers set activityModule and appComponent on the returned Builder, then call build.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the current value of the provider fields handed
   * to it, so a field used before its assignment would be passed as null. For example,
   * chunYuDataSourceProvider needs provideActivityContextProvider and valdalixServiceProvider,
   * which are both assigned above it.
   */
  private void initialize(final Builder builder) {  
    // get asks AppComponent every time, so this provider adds no caching of its own. Whether the
    // same Picasso comes back depends on AppComponent's implementation.
    this.picassoProvider = new Factory<Picasso>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Picasso get() {  
        Picasso provided = appComponent.picasso();  
        // The provision method is not marked @Nullable, so a null is treated as a wiring error
        // instead of being stored in an injected field; it surfaces only when this get runs.
        if (provided == null) {  
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // DoctorOnlineFragment only needs Picasso, so its injector can be built as soon as
    // picassoProvider exists.
    this.doctorOnlineFragmentMembersInjector =
        DoctorOnlineFragment_MembersInjector.create(picassoProvider);
    // DoubleCheck makes the first get compute the context from the builder's activityModule; later
    // calls on this component return that same object.
    this.provideActivityContextProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideActivityContextFactory.create(builder.activityModule));
    // Same forwarding pattern as picassoProvider. It must be assigned before the ChunYuDataSource
    // factory that consumes it.
    this.valdalixServiceProvider =
        new Factory<ValdalixService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ValdalixService get() {  
            ValdalixService provided = appComponent.valdalixService();  
            if (provided == null) {  
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Combines the cached activity context with ValdalixService; no DoubleCheck wraps this
    // factory, so this component keeps no ChunYuDataSource instance between requests.
    this.chunYuDataSourceProvider =
        ChunYuDataSource_Factory.create(provideActivityContextProvider, valdalixServiceProvider);
    // Assigned only here because its first user is the ValdalixDataSource factory just below.
    this.clientServiceProvider =
        new Factory<ClientService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ClientService get() {  
            ClientService provided = appComponent.clientService();  
            if (provided == null) {  
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // As with ChunYuDataSource, ValdalixDataSource is not cached by this component.
    this.valdalixDataSourceProvider =
        ValdalixDataSource_Factory.create(provideActivityContextProvider, clientServiceProvider);
    // AskDoctorFragment takes both data sources, so its injector must follow both of their
    // assignments.
    this.askDoctorFragmentMembersInjector =
        AskDoctorFragment_MembersInjector.create(chunYuDataSourceProvider, valdalixDataSourceProvider);
    this.askHistoryFragmentMembersInjector =
        AskHistoryFragment_MembersInjector.create(chunYuDataSourceProvider);
    this.testActivityMembersInjector =
        TestActivity_MembersInjector.create(valdalixDataSourceProvider);
    this.myHomeMembersInjector = MyHome_MembersInjector.create(chunYuDataSourceProvider);
    this.userInfoMembersInjector = UserInfo_MembersInjector.create(chunYuDataSourceProvider);
    this.problemDetailActivityMembersInjector =
        ProblemDetailActivity_MembersInjector.create(chunYuDataSourceProvider, picassoProvider);
    this.medicalCardMembersInjector = MedicalCard_MembersInjector.create(picassoProvider);
    // Forwards to AppComponent's database; it has to precede dataManagerProvider and the view and
    // fragment injectors that take it.
    this.databaseProvider =
        new Factory<BriteDatabase>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BriteDatabase get() {  
            BriteDatabase provided = appComponent.database();  
            if (provided == null) {  
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // DataManager needs valdalixDataSourceProvider and databaseProvider, so it has to follow both
    // assignments.
    this.dataManagerProvider =
        DataManager_Factory.create(valdalixDataSourceProvider, databaseProvider);
    // MedicalDetailView reaches databaseProvider twice, directly and through DataManager, since
    // dataManagerProvider was created with it.
    this.medicalDetailViewMembersInjector =
        MedicalDetailView_MembersInjector.create(
            picassoProvider, databaseProvider, dataManagerProvider);
    this.editMedicalCardMembersInjector =
        EditMedicalCard_MembersInjector.create(picassoProvider, databaseProvider);
    this.medicalHistoryFragmentMembersInjector =
        MedicalHistoryFragment_MembersInjector.create(
            picassoProvider, databaseProvider, valdalixDataSourceProvider);
    this.knowledgeDetailActivityMembersInjector =
        KnowledgeDetailActivity_MembersInjector.create(picassoProvider);
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(databaseProvider);
    // The two shared-preferences providers are only consumed by BabyInfoDialog, so they are
    // assigned just before its injector.
    this.sharedPreferencesProvider =
        new Factory<SharedPreferences>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SharedPreferences get() {  
            SharedPreferences provided = appComponent.sharedPreferences();  
            if (provided == null) {  
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Each get asks AppComponent for an editor again; this component holds no editor between
    // injections.
    this.sharedPreferencesEditProvider =
        new Factory<SharedPreferences.Editor>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SharedPreferences.Editor get() {  
            SharedPreferences.Editor provided = appComponent.sharedPreferencesEdit();  
            if (provided == null) {  
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.babyInfoDialogMembersInjector =
        BabyInfoDialog_MembersInjector.create(sharedPreferencesProvider, sharedPreferencesEditProvider);
    // MedicalDetailActivity needs the database plus both data sources, so it comes after all three
    // are set.
    this.medicalDetailActivityMembersInjector =
        MedicalDetailActivity_MembersInjector.create(
            databaseProvider, valdalixDataSourceProvider, chunYuDataSourceProvider);
    this.imagePreviewActivityMembersInjector =
        ImagePreviewActivity_MembersInjector.create(picassoProvider);
    // Both services take dataManagerProvider, which has no DoubleCheck wrapper, so this component
    // keeps no shared DataManager between them.
    this.uploadTempServiceMembersInjector =
        UploadTempService_MembersInjector.create(dataManagerProvider);
    this.syncServiceMembersInjector = SyncService_MembersInjector.create(dataManagerProvider);
    this.subKnowledgeFragmentMembersInjector =
        SubKnowledgeFragment_MembersInjector.create(valdalixDataSourceProvider, picassoProvider);
    this.stethoscopeViewMembersInjector =
        StethoscopeView_MembersInjector.create(databaseProvider, valdalixDataSourceProvider);
  }

  /**
   * Hands the target to the members injector prepared in initialize, which sets its fields from
   * the providers that injector was created with.
   */
  @Override
  public void inject(DoctorOnlineFragment doctorOnlineFragment) {
    doctorOnlineFragmentMembersInjector.injectMembers(doctorOnlineFragment);
  }

  @Override
  public void inject(AskDoctorFragment askDoctorFragment) {
    askDoctorFragmentMembersInjector.injectMembers(askDoctorFragment);
  }

  @Override
  public void inject(AskHistoryFragment askHistoryFragment) {
    askHistoryFragmentMembersInjector.injectMembers(askHistoryFragment);
  }

  @Override
  public void inject(TestActivity testActivity) {
    testActivityMembersInjector.injectMembers(testActivity);
  }

  @Override
  public void inject(MyHome myHome) {
    myHomeMembersInjector.injectMembers(myHome);
  }

  @Override
  public void inject(UserInfo userInfo) {
    userInfoMembersInjector.injectMembers(userInfo);
  }

  @Override
  public void inject(ProblemDetailActivity problemDetailActivity) {
    problemDetailActivityMembersInjector.injectMembers(problemDetailActivity);
  }

  @Override
  public void inject(MedicalCard medicalCard) {
    medicalCardMembersInjector.injectMembers(medicalCard);
  }

  @Override
  public void inject(MedicalDetailView medicalDetailView) {
    medicalDetailViewMembersInjector.injectMembers(medicalDetailView);
  }

  @Override
  public void inject(EditMedicalCard editMedicalCard) {
    editMedicalCardMembersInjector.injectMembers(editMedicalCard);
  }

  @Override
  public void inject(MedicalHistoryFragment medicalHistoryFragment) {
    medicalHistoryFragmentMembersInjector.injectMembers(medicalHistoryFragment);
  }

  @Override
  public void inject(KnowledgeDetailActivity knowledgeDetailActivity) {
    knowledgeDetailActivityMembersInjector.injectMembers(knowledgeDetailActivity);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(BabyInfoDialog babyInfoDialog) {
    babyInfoDialogMembersInjector.injectMembers(babyInfoDialog);
  }

  /**
   * A null database or service from AppComponent would surface here, as the NullPointerException
   * thrown by the forwarding provider.
   */
  @Override
  public void inject(MedicalDetailActivity medicalDetailActivity) {
    medicalDetailActivityMembersInjector.injectMembers(medicalDetailActivity);
  }

  @Override
  public void inject(ImagePreviewActivity imagePreviewActivity) {
    imagePreviewActivityMembersInjector.injectMembers(imagePreviewActivity);
  }

  @Override
  public void inject(UploadTempService uploadTempService) {
    uploadTempServiceMembersInjector.injectMembers(uploadTempService);
  }

  @Override
  public void inject(SyncService syncService) {
    syncServiceMembersInjector.injectMembers(syncService);
  }

  @Override
  public void inject(SubKnowledgeFragment subKnowledgeFragment) {
    subKnowledgeFragmentMembersInjector.injectMembers(subKnowledgeFragment);
  }

  /**
   * StethoscopeView draws on databaseProvider and valdalixDataSourceProvider, so the activity
   * context is computed at this point if nothing earlier requested it.
   */
  @Override
  public void inject(StethoscopeView stethoscopeView) {
    stethoscopeViewMembersInjector.injectMembers(stethoscopeView);
  }

  /**
   * Collects the two inputs the component needs; builder() is the only way to obtain one, and each
   * build call makes a separate component with its own cached context.
   */
  public static final class Builder {
    private ActivityModule activityModule;
  
    private AppComponent appComponent;
  
    private Builder() {  
    }
  
    /**
     * activityModule is checked first, so if both inputs are missing only its error is reported.
     * The message is the canonical name followed by " must be set", e.g.
     * "com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule must be set".
     */
    public ActivityComponent build() {  
      if (activityModule == null) {  
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {  
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  
    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a bad argument fails here
     * rather than in build; a second call replaces the earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  
    /**
     * Same rule as activityModule: null is rejected at once, and calling it again overwrites the
     * previous AppComponent.
     */
    public Builder appComponent(AppComponent appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
