/*
 * Fills the five view fields of AskDoctorFragment by id from the source view and clears them again
 * on unbind. The binding keeps the fragment as target until unbind, which nulls every field and
 * then the target, so a second unbind throws IllegalStateException.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class AskDoctorFragment_ViewBinding<T extends AskDoctorFragment> implements Unbinder {
  protected T target;

  public AskDoctorFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is not of
    // the stated class.
    target.btnAsk = finder.findRequiredViewAsType(source, R.id.btnAsk, "field 'btnAsk'", Button.class);
    target.tipsList = finder.findRequiredViewAsType(source, R.id.tipsList, "field 'tipsList'", RecyclerView.class);
    target.editProblem = finder.findRequiredViewAsType(source, R.id.editProblem, "field 'editProblem'", EditText.class);
    target.tvChange = finder.findRequiredViewAsType(source, R.id.tvChange, "field 'tvChange'", TextView.class);
    target.btnOneKeyAsk = finder.findRequiredViewAsType(source, R.id.btnOneKeyAsk, "field 'btnOneKeyAsk'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnAsk = null;
    target.tipsList = null;
    target.editProblem = null;
    target.tvChange = null;
    target.btnOneKeyAsk = null;

    this.target = null;
  }
}
