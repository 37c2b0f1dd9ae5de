/*
 * Fills the picasso field of a KnowledgeDetailActivity with an image loader taken from a Provider.
 * injectMembers rejects a null activity before assigning the field, while the static injectPicasso
 * assigns the same field without that check, for a caller that already holds a Provider.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KnowledgeDetailActivity_MembersInjector implements MembersInjector<KnowledgeDetailActivity> {
  private final Provider<Picasso> picassoProvider;

  public KnowledgeDetailActivity_MembersInjector(Provider<Picasso> picassoProvider) {  
    // This check runs only when assertions are enabled at run time.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<KnowledgeDetailActivity> create(Provider<Picasso> picassoProvider) {  
      return new KnowledgeDetailActivity_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(KnowledgeDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(KnowledgeDetailActivity instance, Provider<Picasso> picassoProvider) {  
    instance.picasso = picassoProvider.get();
  }
}
