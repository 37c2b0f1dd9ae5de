/*
 * Butter Knife binder for the tips row holder: each bind call returns a new binding that fills the
 * holder's views from the source.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AskDoctorFragment$TipsAdapter$TipsViewHolder_ViewBinder implements ViewBinder<AskDoctorFragment.TipsAdapter.TipsViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AskDoctorFragment.TipsAdapter.TipsViewHolder target, Object source) {
    return new AskDoctorFragment$TipsAdapter$TipsViewHolder_ViewBinding<>(target, finder, source);
  }
}
