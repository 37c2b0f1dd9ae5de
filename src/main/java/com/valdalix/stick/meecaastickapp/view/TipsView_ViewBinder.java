/*
 * ButterKnife's entry point for TipsView: bind creates a TipsView_ViewBinding, which assigns the
 * view fields and is returned as the Unbinder.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipsView_ViewBinder implements ViewBinder<TipsView> {
  @Override public Unbinder bind(Finder finder, TipsView target, Object source) {
    return new TipsView_ViewBinding<>(target, finder, source);
  }
}
