/*
 * Butter Knife binder for StethoscopeRecordViewHolder: bind simply builds a ViewBinding that fills
 * in the holder's views from source.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StethoscopeRecordAdapter$StethoscopeRecordViewHolder_ViewBinder
    implements ViewBinder<StethoscopeRecordAdapter.StethoscopeRecordViewHolder> {
  @Override
  public Unbinder bind(Finder finder, StethoscopeRecordAdapter.StethoscopeRecordViewHolder target,
      Object source) {
    return new StethoscopeRecordAdapter$StethoscopeRecordViewHolder_ViewBinding<>(target, finder, source);
  }
}
