/*
 * Produces the BriteDatabase by reading a SqlBrite and a MedicalDatabaseHelper from their
 * providers and passing both to AppModule.provideDatabase. Each get() asks the providers again, so
 * whether those two objects are reused depends on the providers passed to create; in the component
 * they are DoubleCheck-wrapped.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.valdalix.stick.meecaastickapp.db.MedicalDatabaseHelper;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDatabaseFactory implements Factory<BriteDatabase> {
  private final AppModule module;

  private final Provider<SqlBrite> sqlBriteProvider;

  private final Provider<MedicalDatabaseHelper> helperProvider;

  public AppModule_ProvideDatabaseFactory(
      AppModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<MedicalDatabaseHelper> helperProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider surfaces later
    // as an exception inside get().
    assert module != null;
    this.module = module;
    assert sqlBriteProvider != null;
    this.sqlBriteProvider = sqlBriteProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    return Preconditions.checkNotNull(
        module.provideDatabase(sqlBriteProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BriteDatabase> create(
      AppModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<MedicalDatabaseHelper> helperProvider) {
    return new AppModule_ProvideDatabaseFactory(module, sqlBriteProvider, helperProvider);
  }
}
