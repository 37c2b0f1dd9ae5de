/*
 * Creates the binding for a MedicalHistoryAdapter.MiniViewHolder by passing the target, finder and
 * source to MedicalHistoryAdapter$MiniViewHolder_ViewBinding.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MedicalHistoryAdapter$MiniViewHolder_ViewBinder implements ViewBinder<MedicalHistoryAdapter.MiniViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final MedicalHistoryAdapter.MiniViewHolder target,
      Object source) {
    return new MedicalHistoryAdapter$MiniViewHolder_ViewBinding<>(target, finder, source);
  }
}
