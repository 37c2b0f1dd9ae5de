/*
 * Supplies the binding for SteSoundView; bind both looks up the six views and returns the object
 * that later clears them.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SteSoundView_ViewBinder implements ViewBinder<SteSoundView> {
  @Override public Unbinder bind(Finder finder, SteSoundView target, Object source) {
    return new SteSoundView_ViewBinding<>(target, finder, source);
  }
}
