/*
 * Looks up the dialog's two views by id in the given source and stores them in its package-private
 * fields; unbind clears them again and can run only once.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class SteConnectingDialog_ViewBinding<T extends SteConnectingDialog> implements Unbinder {
  protected T target;

  public SteConnectingDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is of another type, naming the
    // field in the message.
    target.tvRecord = finder.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRecord = null;
    target.btnCancel = null;

    this.target = null;
  }
}
