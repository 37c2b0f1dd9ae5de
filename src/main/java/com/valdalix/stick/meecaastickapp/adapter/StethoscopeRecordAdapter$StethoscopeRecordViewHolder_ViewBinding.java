/*
 * Fills StethoscopeRecordViewHolder's five widgets and its divider line from the row view when
 * constructed, and clears them all again on unbind.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class StethoscopeRecordAdapter$StethoscopeRecordViewHolder_ViewBinding<T extends StethoscopeRecordAdapter.StethoscopeRecordViewHolder> implements Unbinder {
  protected T target;

  public StethoscopeRecordAdapter$StethoscopeRecordViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not the
    // expected type, and the quoted field name appears in that error message.
    target.numView = finder.findRequiredViewAsType(source, R.id.ste_num, "field 'numView'", TextView.class);
    target.lengthView = finder.findRequiredViewAsType(source, R.id.ste_length, "field 'lengthView'", TextView.class);
    target.modeView = finder.findRequiredViewAsType(source, R.id.ste_mode, "field 'modeView'", TextView.class);
    target.uploadView = finder.findRequiredViewAsType(source, R.id.ste_upload, "field 'uploadView'", ImageView.class);
    target.deleteView = finder.findRequiredViewAsType(source, R.id.ste_delete, "field 'deleteView'", ImageView.class);
    // The divider is looked up as a plain View, so no type check is made.
    target.lineView = finder.findRequiredView(source, R.id.ste_dash_line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.numView = null;
    target.lengthView = null;
    target.modeView = null;
    target.uploadView = null;
    target.deleteView = null;
    target.lineView = null;

    this.target = null;
  }
}
