/*
 * Assigns TipsView's four TextView fields by looking up their ids in the source, and sets them
 * back to null on unbind.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class TipsView_ViewBinding<T extends TipsView> implements Unbinder {
  protected T target;

  public TipsView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or is not a TextView. The quoted field name
    // goes into that error message.
    target.recordingView = finder.findRequiredViewAsType(source, R.id.tips_recording, "field 'recordingView'", TextView.class);
    target.positionView = finder.findRequiredViewAsType(source, R.id.tips_position, "field 'positionView'", TextView.class);
    target.numberView = finder.findRequiredViewAsType(source, R.id.tips_number, "field 'numberView'", TextView.class);
    target.stepView = finder.findRequiredViewAsType(source, R.id.tips_step, "field 'stepView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordingView = null;
    target.positionView = null;
    target.numberView = null;
    target.stepView = null;

    this.target = null;
  }
}
