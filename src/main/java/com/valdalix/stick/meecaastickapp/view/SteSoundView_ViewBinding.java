/*
 * Fills the six view fields of a SteSoundView from the given source by id and clears them on
 * unbind, which may run only once per binding.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.daasuu.bl.BubbleLayout;
import com.valdalix.stick.meecaastickapp.R;

public class SteSoundView_ViewBinding<T extends SteSoundView> implements Unbinder {
  protected T target;

  public SteSoundView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is of another type, so the
    // layout must contain all six ids, including the BubbleLayout.
    target.lengthView = finder.findRequiredViewAsType(source, R.id.view_ste_length, "field 'lengthView'", TextView.class);
    target.symptomView = finder.findRequiredViewAsType(source, R.id.view_ste_symptom, "field 'symptomView'", TextView.class);
    target.deleteView = finder.findRequiredViewAsType(source, R.id.view_ste_delete, "field 'deleteView'", ImageView.class);
    target.soundLayout = finder.findRequiredViewAsType(source, R.id.sound_layout, "field 'soundLayout'", BubbleLayout.class);
    target.waveView = finder.findRequiredViewAsType(source, R.id.wave, "field 'waveView'", ImageView.class);
    target.rhythmView = finder.findRequiredViewAsType(source, R.id.view_ste_rhythm, "field 'rhythmView'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lengthView = null;
    target.symptomView = null;
    target.deleteView = null;
    target.soundLayout = null;
    target.waveView = null;
    target.rhythmView = null;

    this.target = null;
  }
}
