/*
 * Butter Knife entry point for ProblemDetailActivity: it creates a
 * ProblemDetailActivity_ViewBinding, which performs the view lookups and is returned as the
 * Unbinder.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProblemDetailActivity_ViewBinder implements ViewBinder<ProblemDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ProblemDetailActivity target, Object source) {
    return new ProblemDetailActivity_ViewBinding<>(target, finder, source);
  }
}
