/*
 * Creates RecordingDialog_ViewBinding for the target and source and returns it as the Unbinder
 * that later releases the binding.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecordingDialog_ViewBinder implements ViewBinder<RecordingDialog> {
  @Override
  public Unbinder bind(Finder finder, RecordingDialog target, Object source) {
    return new RecordingDialog_ViewBinding<>(target, finder, source);
  }
}
