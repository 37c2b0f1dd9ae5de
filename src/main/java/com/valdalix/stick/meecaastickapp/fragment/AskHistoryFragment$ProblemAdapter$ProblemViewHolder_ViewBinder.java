/*
 * Builds the binding object for one problem row holder; each bind call returns a new binding that
 * looks up the row's four views and can later clear them.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AskHistoryFragment$ProblemAdapter$ProblemViewHolder_ViewBinder implements ViewBinder<AskHistoryFragment.ProblemAdapter.ProblemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AskHistoryFragment.ProblemAdapter.ProblemViewHolder target, Object source) {
    return new AskHistoryFragment$ProblemAdapter$ProblemViewHolder_ViewBinding<>(target, finder, source);
  }
}
