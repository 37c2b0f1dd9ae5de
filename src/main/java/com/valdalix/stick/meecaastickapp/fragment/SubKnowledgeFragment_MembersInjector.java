/*
 * Fills the knowledge fragment's data source and image loader fields from providers, data source
 * first, after refusing a null fragment. The two static helpers each set one field from a provider
 * the caller passes in.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubKnowledgeFragment_MembersInjector implements MembersInjector<SubKnowledgeFragment> {
  private final Provider<ValdalixDataSource> dataSourceProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * Each provider is checked only by assert, which runs only when assertions are enabled;
   * otherwise the check is skipped.
   */
  public SubKnowledgeFragment_MembersInjector(Provider<ValdalixDataSource> dataSourceProvider, Provider<Picasso> picassoProvider) {  
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SubKnowledgeFragment> create(Provider<ValdalixDataSource> dataSourceProvider, Provider<Picasso> picassoProvider) {    return new SubKnowledgeFragment_MembersInjector(dataSourceProvider, picassoProvider);
  }

  @Override
  public void injectMembers(SubKnowledgeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so two fragments get the same objects only if the
    // providers hand back shared instances.
    instance.dataSource = dataSourceProvider.get();
    instance.picasso = picassoProvider.get();
  }

  public static void injectDataSource(SubKnowledgeFragment instance, Provider<ValdalixDataSource> dataSourceProvider) {
    instance.dataSource = dataSourceProvider.get();
  }

  public static void injectPicasso(SubKnowledgeFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
