/*
 * Lets ButterKnife bind a DoctorOnlineFragment by returning a new
 * DoctorOnlineFragment_ViewBinding, whose unbind clears the fields again.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoctorOnlineFragment_ViewBinder implements ViewBinder<DoctorOnlineFragment> {
  @Override
  public Unbinder bind(Finder finder, DoctorOnlineFragment target, Object source) {
    return new DoctorOnlineFragment_ViewBinding<>(target, finder, source);
  }
}
