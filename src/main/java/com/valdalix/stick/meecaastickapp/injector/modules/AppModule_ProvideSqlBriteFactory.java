/*
 * Produces SqlBrite directly from AppModule.provideSqlBrite with no dependencies, rejecting a null
 * result with NullPointerException. Each get() creates a fresh instance unless a caching wrapper
 * is placed around it.
 */
package com.valdalix.stick.meecaastickapp.injector.modules;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSqlBriteFactory implements Factory<SqlBrite> {
  private final AppModule module;

  public AppModule_ProvideSqlBriteFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    return Preconditions.checkNotNull(
        module.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SqlBrite> create(AppModule module) {
    return new AppModule_ProvideSqlBriteFactory(module);
  }
}
