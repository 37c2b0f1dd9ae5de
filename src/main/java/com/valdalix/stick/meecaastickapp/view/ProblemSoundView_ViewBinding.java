/*
 * ButterKnife binding that sets the target's waveView to the ImageView with id wave. unbind clears
 * the field and forgets the target.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class ProblemSoundView_ViewBinding<T extends ProblemSoundView> implements Unbinder {
  protected T target;

  public ProblemSoundView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.waveView = finder.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.waveView = null;

    this.target = null;
  }
}
