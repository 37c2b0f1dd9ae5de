/*
 * ButterKnife binding that fills RecordingDialog's recordingView and clears it again on unbind.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class RecordingDialog_ViewBinding<T extends RecordingDialog> implements Unbinder {
  protected T target;

  public RecordingDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the source has no view with this id or it is not a TextView.
    target.recordingView = finder.findRequiredViewAsType(source, R.id.dialog_recording, "field 'recordingView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordingView = null;

    // Dropping the reference makes any later unbind throw IllegalStateException.
    this.target = null;
  }
}
