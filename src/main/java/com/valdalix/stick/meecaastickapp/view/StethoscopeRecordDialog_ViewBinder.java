/*
 * Returns a binding for a StethoscopeRecordDialog that assigns its list and animator views from
 * the given source as it is built.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StethoscopeRecordDialog_ViewBinder implements ViewBinder<StethoscopeRecordDialog> {
  @Override public Unbinder bind(Finder finder, StethoscopeRecordDialog target, Object source) {
    return new StethoscopeRecordDialog_ViewBinding<>(target, finder, source);
  }
}
