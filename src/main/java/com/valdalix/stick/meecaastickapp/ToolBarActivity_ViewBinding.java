/*
 * Sets a ToolBarActivity's toolbar field from the view with id toolbar in source and clears it
 * again on unbind. findRequiredViewAsType throws if that view is missing or has another type.
 */
package com.valdalix.stick.meecaastickapp;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class ToolBarActivity_ViewBinding<T extends ToolBarActivity> implements Unbinder {
  protected T target;

  public ToolBarActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
