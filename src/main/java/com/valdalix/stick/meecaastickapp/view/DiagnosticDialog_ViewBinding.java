/*
 * Binds DiagnosticDialog's name label and sound container from source, throwing if either id is
 * missing or has another type. unbind nulls both fields.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class DiagnosticDialog_ViewBinding<T extends DiagnosticDialog> implements Unbinder {
  protected T target;

  public DiagnosticDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.nameView = finder.findRequiredViewAsType(source, R.id.file_name, "field 'nameView'", TextView.class);
    target.steSoundContainer = finder.findRequiredViewAsType(source, R.id.ste_sound_container, "field 'steSoundContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.steSoundContainer = null;

    this.target = null;
  }
}
