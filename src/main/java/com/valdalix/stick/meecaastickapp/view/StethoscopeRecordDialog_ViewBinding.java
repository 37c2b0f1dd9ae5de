/*
 * Looks up the record list and the animator by id, throwing if either is missing or of another
 * type, and nulls both fields on unbind.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class StethoscopeRecordDialog_ViewBinding<T extends StethoscopeRecordDialog> implements Unbinder {
  protected T target;

  public StethoscopeRecordDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recordList = finder.findRequiredViewAsType(source, R.id.record_list, "field 'recordList'", RecyclerView.class);
    target.animatorView = finder.findRequiredViewAsType(source, R.id.record_animator, "field 'animatorView'", ViewAnimator.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Clearing is one-shot: after the first unbind the target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordList = null;
    target.animatorView = null;

    this.target = null;
  }
}
