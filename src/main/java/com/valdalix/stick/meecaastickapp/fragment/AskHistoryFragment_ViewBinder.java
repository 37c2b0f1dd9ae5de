/*
 * Answers each bind call for the history fragment with a new binding that looks up its list and
 * refresh views.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AskHistoryFragment_ViewBinder implements ViewBinder<AskHistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, AskHistoryFragment target, Object source) {
    return new AskHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
