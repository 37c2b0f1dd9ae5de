/*
 * Gives ButterKnife a DeviceListDialog_ViewBinding for a DeviceListDialog, which finds and assigns
 * the dialog's views; the returned Unbinder clears them again.
 */
package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeviceListDialog_ViewBinder
  implements ViewBinder<DeviceListDialog> {
  @Override public Unbinder bind(final Finder finder, final DeviceListDialog target,
      Object source) {
    return new com.valdalix.stick.meecaastickapp.view.DeviceListDialog_ViewBinding<>(target, finder, source);
  }
}
