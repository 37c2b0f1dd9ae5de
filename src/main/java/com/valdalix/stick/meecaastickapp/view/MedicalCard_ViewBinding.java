/*
 * Binds MedicalCard's nine child view fields by looking up each required id under source and
 * casting it to the field's type. unbind sets the same nine fields to null. Unlike the edit-card
 * binding, it attaches no click listeners, so there is nothing to detach. unbind may run only
 * once, because it clears target.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class MedicalCard_ViewBinding<T extends MedicalCard> implements Unbinder {
  /**
   * The bound card, set to null by unbind to mark the binding as cleared.
   */
  protected T target;

  /**
   * Each lookup throws if its id is missing from source, and the quoted text names the field in
   * that error.
   */
  public MedicalCard_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.userAvater = finder.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvater'", CircleImageView.class);
    target.userAge = finder.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.cardDetailsView = finder.findRequiredViewAsType(source, R.id.medical_card_details, "field 'cardDetailsView'", LinearLayout.class);
    target.symptomLayout = finder.findRequiredViewAsType(source, R.id.medical_symptom, "field 'symptomLayout'", FrameLayout.class);
    target.describeView = finder.findRequiredViewAsType(source, R.id.saved_describe, "field 'describeView'", TextView.class);
    target.symptomView = finder.findRequiredViewAsType(source, R.id.symptom_describe, "field 'symptomView'", TextView.class);
    target.editView = finder.findRequiredViewAsType(source, R.id.btnEdit, "field 'editView'", Button.class);
    target.previewArea = finder.findRequiredViewAsType(source, R.id.previewArea, "field 'previewArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.userAvater = null;
    target.userAge = null;
    target.userName = null;
    target.cardDetailsView = null;
    target.symptomLayout = null;
    target.describeView = null;
    target.symptomView = null;
    target.editView = null;
    target.previewArea = null;

    // Cleared last, after every field, so the check above catches any repeated call.
    this.target = null;
  }
}
