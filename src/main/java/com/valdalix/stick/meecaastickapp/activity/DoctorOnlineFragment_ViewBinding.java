/*
 * Assigns a DoctorOnlineFragment's doctorTabs, doctorPager and userAvatar from the views
 * doctor_tabs, doctor_pager and userAvatar in source, and nulls all three on unbind.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;

public class DoctorOnlineFragment_ViewBinding<T extends DoctorOnlineFragment> implements Unbinder {
  protected T target;

  public DoctorOnlineFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type, so a layout mismatch fails at bind time.
    target.doctorTabs = finder.findRequiredViewAsType(source, R.id.doctor_tabs, "field 'doctorTabs'", TabLayout.class);
    target.doctorPager = finder.findRequiredViewAsType(source, R.id.doctor_pager, "field 'doctorPager'", ViewPager.class);
    target.userAvatar = finder.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.doctorTabs = null;
    target.doctorPager = null;
    target.userAvatar = null;

    this.target = null;
  }
}
