/*
 * Creates a binding for a SteConnectingDialog; the returned Unbinder is that binding, which fills
 * the dialog's view fields as it is constructed.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SteConnectingDialog_ViewBinder implements ViewBinder<SteConnectingDialog> {
  @Override public Unbinder bind(Finder finder, SteConnectingDialog target, Object source) {
    return new SteConnectingDialog_ViewBinding<>(target, finder, source);
  }
}
