/*
 * Gives ButterKnife a DiagnosticDialog_ViewBinding for a DiagnosticDialog, which finds and assigns
 * the dialog's views; the returned Unbinder clears them again.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiagnosticDialog_ViewBinder
  implements ViewBinder<DiagnosticDialog> {
  @Override public Unbinder bind(final Finder finder, final DiagnosticDialog target,
      Object source) {
    return new com.valdalix.stick.meecaastickapp.view.DiagnosticDialog_ViewBinding<>(target, finder, source);
  }
}
