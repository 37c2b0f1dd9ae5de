/*
 * Sets ImagePreviewActivity.picasso from its Provider. injectMembers rejects a null activity, and
 * the static injectPicasso sets the field from whatever provider it is given.
 */
package com.valdalix.stick.meecaastickapp.activity;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePreviewActivity_MembersInjector implements MembersInjector<ImagePreviewActivity> {
  private final Provider<Picasso> picassoProvider;

  public ImagePreviewActivity_MembersInjector(Provider<Picasso> picassoProvider) {
    // Checked only when assertions are enabled.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<ImagePreviewActivity> create(Provider<Picasso> picassoProvider) {
      return new ImagePreviewActivity_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(ImagePreviewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so each activity receives whatever instance the provider
    // yields, shared or new.
    instance.picasso = picassoProvider.get();
  }

  public static void injectPicasso(ImagePreviewActivity instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
