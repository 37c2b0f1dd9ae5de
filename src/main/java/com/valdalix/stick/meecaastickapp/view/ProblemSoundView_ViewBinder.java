/*
 * Creates ProblemSoundView_ViewBinding for the target and source and returns it as the Unbinder
 * that later releases it.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProblemSoundView_ViewBinder implements ViewBinder<ProblemSoundView> {
  @Override
  public Unbinder bind(Finder finder, ProblemSoundView target, Object source) {
    return new ProblemSoundView_ViewBinding<>(target, finder, source);
  }
}
