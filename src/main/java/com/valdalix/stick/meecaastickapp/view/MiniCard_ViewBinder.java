/*
 * Creates the MiniCard binding, which does the view lookups at once, and returns it as the
 * Unbinder.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MiniCard_ViewBinder implements ViewBinder<MiniCard> {
  @Override
  public Unbinder bind(Finder finder, MiniCard target, Object source) {
    return new MiniCard_ViewBinding<>(target, finder, source);
  }
}
