/*
 * Creates a MedicalCard_ViewBinding for a card and its source, and returns it as the Unbinder that
 * later clears those fields.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MedicalCard_ViewBinder implements ViewBinder<MedicalCard> {
  @Override
  public Unbinder bind(Finder finder, MedicalCard target, Object source) {
    return new MedicalCard_ViewBinding<>(target, finder, source);
  }
}
