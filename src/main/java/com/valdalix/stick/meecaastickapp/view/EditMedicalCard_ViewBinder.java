/*
 * Gives ButterKnife an EditMedicalCard_ViewBinding for an EditMedicalCard, which assigns its bound
 * views; the returned Unbinder clears them again.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditMedicalCard_ViewBinder
  implements ViewBinder<EditMedicalCard> {
  @Override public Unbinder bind(final Finder finder, final EditMedicalCard target,
      Object source) {
    return new com.valdalix.stick.meecaastickapp.view.EditMedicalCard_ViewBinding<>(target, finder, source);
  }
}
