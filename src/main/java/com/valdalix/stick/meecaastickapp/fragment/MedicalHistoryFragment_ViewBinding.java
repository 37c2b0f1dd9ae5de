/*
 * Assigns six views of the medical history fragment when constructed: a list, refresh layout, view
 * animator, avatar and two images. Unbind clears every one. The stored target acts as a flag, null
 * after the first unbind, so a second unbind throws.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;

public class MedicalHistoryFragment_ViewBinding<T extends MedicalHistoryFragment> implements Unbinder {
  protected T target;

  public MedicalHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.addMedical = finder.findRequiredViewAsType(source, R.id.addMedical, "field 'addMedical'", ImageView.class);
    // The avatar must be the project's CircleImageView type; the lookup fails if the layout has
    // another view class under that id.
    target.userAvatar = finder.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
    target.medicalList = finder.findRequiredViewAsType(source, R.id.medicalList, "field 'medicalList'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swiperRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewAnimator = finder.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
    // This id uses underscores, unlike the camel-case ids above, so the layout must declare it
    // that way.
    target.addRecordImage = finder.findRequiredViewAsType(source, R.id.add_record_image, "field 'addRecordImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addMedical = null;
    target.userAvatar = null;
    target.medicalList = null;
    target.swipeRefreshLayout = null;
    target.viewAnimator = null;
    target.addRecordImage = null;

    this.target = null;
  }
}
