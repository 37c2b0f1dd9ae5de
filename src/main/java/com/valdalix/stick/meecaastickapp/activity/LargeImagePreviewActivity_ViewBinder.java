/*
 * Hands view binding for a LargeImagePreviewActivity to LargeImagePreviewActivity_ViewBinding,
 * whose constructor binds the views; the returned Unbinder releases them.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LargeImagePreviewActivity_ViewBinder
    implements ViewBinder<LargeImagePreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, LargeImagePreviewActivity target, Object source) {
    return new LargeImagePreviewActivity_ViewBinding<>(target, finder, source);
  }
}
