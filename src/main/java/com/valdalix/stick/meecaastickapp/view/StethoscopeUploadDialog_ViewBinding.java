/*
 * Assigns the upload dialog's bar, percentage label and cancel button from the source by id, and
 * nulls all three on unbind.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class StethoscopeUploadDialog_ViewBinding<T extends StethoscopeUploadDialog> implements Unbinder {
  protected T target;

  public StethoscopeUploadDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of another type, so the upload layout
    // must define all three ids.
    target.barView = finder.findRequiredViewAsType(source, R.id.bar, "field 'barView'", ProgressBar.class);
    target.progressView = finder.findRequiredViewAsType(source, R.id.tv_progress, "field 'progressView'", TextView.class);
    target.cancelView = finder.findRequiredViewAsType(source, R.id.btn_cancelUp, "field 'cancelView'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A repeat unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barView = null;
    target.progressView = null;
    target.cancelView = null;

    this.target = null;
  }
}
