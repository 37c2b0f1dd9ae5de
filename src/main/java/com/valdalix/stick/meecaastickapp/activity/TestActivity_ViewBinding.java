/*
 * ButterKnife binding that assigns the check and stop buttons of a TestActivity and clears them
 * again on unbind.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  public TestActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails if the view is missing from the source or is not a Button.
    target.check = finder.findRequiredViewAsType(source, R.id.check, "field 'check'", Button.class);
    target.stop = finder.findRequiredViewAsType(source, R.id.stop, "field 'stop'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.check = null;
    target.stop = null;

    this.target = null;
  }
}
