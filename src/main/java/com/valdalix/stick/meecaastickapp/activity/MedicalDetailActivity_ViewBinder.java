/*
 * Hands view binding for a MedicalDetailActivity to MedicalDetailActivity_ViewBinding, whose
 * constructor does the binding; the returned Unbinder releases it.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MedicalDetailActivity_ViewBinder
    implements ViewBinder<MedicalDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MedicalDetailActivity target, Object source) {
    return new MedicalDetailActivity_ViewBinding<>(target, finder, source);
  }
}
