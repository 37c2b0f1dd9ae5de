/*
 * Creates the PictureSelectorDialog binding, which looks up both buttons at once; the returned
 * Unbinder clears them.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureSelectorDialog_ViewBinder implements ViewBinder<PictureSelectorDialog> {
  @Override
  public Unbinder bind(Finder finder, PictureSelectorDialog target, Object source) {
    return new PictureSelectorDialog_ViewBinding<>(target, finder, source);
  }
}
