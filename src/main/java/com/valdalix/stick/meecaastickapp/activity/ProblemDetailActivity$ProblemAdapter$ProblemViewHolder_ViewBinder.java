/*
 * Creates the binding that fills a ProblemViewHolder's view fields, handing the holder, Finder and
 * source view to the ViewBinding constructor and returning it as the Unbinder.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProblemDetailActivity$ProblemAdapter$ProblemViewHolder_ViewBinder implements ViewBinder<ProblemDetailActivity.ProblemAdapter.ProblemViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ProblemDetailActivity.ProblemAdapter.ProblemViewHolder target, Object source) {
    return new ProblemDetailActivity$ProblemAdapter$ProblemViewHolder_ViewBinding<>(target, finder, source);
  }
}
