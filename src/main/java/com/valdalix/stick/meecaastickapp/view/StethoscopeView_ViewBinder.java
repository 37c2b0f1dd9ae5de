/*
 * Butter Knife binder for StethoscopeView: bind creates a StethoscopeView_ViewBinding, which
 * performs the view lookups, and returns it as the Unbinder.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StethoscopeView_ViewBinder implements ViewBinder<StethoscopeView> {
  @Override
  public Unbinder bind(Finder finder, StethoscopeView target, Object source) {
    return new StethoscopeView_ViewBinding<>(target, finder, source);
  }
}
