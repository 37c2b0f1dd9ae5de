/*
 * Answers each bind call for the medical history fragment with a new binding that looks up its six
 * views.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MedicalHistoryFragment_ViewBinder implements ViewBinder<MedicalHistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, MedicalHistoryFragment target, Object source) {
    return new MedicalHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
