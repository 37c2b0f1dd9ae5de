/*
 * Looks up the tip text and divider views of one tips row in the source and stores them on the
 * holder. unbind nulls both fields and then the target, so a second unbind throws.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class AskDoctorFragment$TipsAdapter$TipsViewHolder_ViewBinding<T extends AskDoctorFragment.TipsAdapter.TipsViewHolder>
    implements Unbinder {
  protected T target;

  public AskDoctorFragment$TipsAdapter$TipsViewHolder_ViewBinding(T target, Finder finder,
      Object source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the row layout.
    target.textTip = finder.findRequiredViewAsType(source, R.id.textTip, "field 'textTip'", TextView.class);
    target.tipsLine = finder.findRequiredView(source, R.id.tipsLine, "field 'tipsLine'");
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTip = null;
    target.tipsLine = null;

    this.target = null;
  }
}
