/*
 * Returns a binding for a StethoscopeUploadDialog that assigns its progress bar, label and cancel
 * button as it is constructed.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StethoscopeUploadDialog_ViewBinder implements ViewBinder<StethoscopeUploadDialog> {
  @Override public Unbinder bind(Finder finder, StethoscopeUploadDialog target, Object source) {
    return new StethoscopeUploadDialog_ViewBinding<>(target, finder, source);
  }
}
