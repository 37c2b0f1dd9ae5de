/*
 * Butter Knife binder for AskDoctorFragment: each bind call creates a new binding that fills the
 * fragment's view fields from the source.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AskDoctorFragment_ViewBinder implements ViewBinder<AskDoctorFragment> {
  @Override
  public Unbinder bind(Finder finder, AskDoctorFragment target, Object source) {
    return new AskDoctorFragment_ViewBinding<>(target, finder, source);
  }
}
