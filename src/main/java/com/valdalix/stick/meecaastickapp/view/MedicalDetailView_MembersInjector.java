/*
 * Dagger members injector that fills MedicalDetailView's picasso, briteDatabase and dataManager
 * fields from the three providers it holds. injectMembers sets all three fields on one instance,
 * taking a value from each provider with get(). The static inject methods each set only one field.
 */
package com.valdalix.stick.meecaastickapp.view;

import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicalDetailView_MembersInjector implements MembersInjector<MedicalDetailView> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<BriteDatabase> briteDatabaseProvider;

  private final Provider<DataManager> dataManagerProvider;

  public MedicalDetailView_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<DataManager> dataManagerProvider) {
    // The asserts check the providers only when the JVM runs with assertions enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert briteDatabaseProvider != null;
    this.briteDatabaseProvider = briteDatabaseProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MedicalDetailView> create(Provider<Picasso> picassoProvider,
      Provider<BriteDatabase> briteDatabaseProvider,
      Provider<DataManager> dataManagerProvider) {
    return new MedicalDetailView_MembersInjector(picassoProvider, briteDatabaseProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(MedicalDetailView instance) {
    // A null target fails at once with a message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.briteDatabase = briteDatabaseProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectPicasso(MedicalDetailView instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectBriteDatabase(MedicalDetailView instance,
      Provider<BriteDatabase> briteDatabaseProvider) {
    instance.briteDatabase = briteDatabaseProvider.get();
  }

  public static void injectDataManager(MedicalDetailView instance,
      Provider<DataManager> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
