/*
 * Fills a ChooseSoundHolder's checkbox, sound view and time text fields by looking up their ids in
 * the source, and clears them again on unbind. The constructor does all lookups at once, so a
 * layout missing any one of the three ids fails before the holder is used.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.SteSoundView;

public class ChooseSoundAdapter$ChooseSoundHolder_ViewBinding<T extends ChooseSoundAdapter.ChooseSoundHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when the id is absent from the source or the view is not of the
   * given class, so item_choose_sound must contain all three views.
   */
  public ChooseSoundAdapter$ChooseSoundHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.checkboxView = finder.findRequiredViewAsType(source, R.id.choose_sound_checkbox, "field 'checkboxView'", AppCompatCheckBox.class);
    target.soundView = finder.findRequiredViewAsType(source, R.id.choose_sound_view, "field 'soundView'", SteSoundView.class);
    target.timeView = finder.findRequiredViewAsType(source, R.id.choose_sound_time, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target field doubles as the bound flag: a second unbind finds it null and throws instead
    // of silently clearing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkboxView = null;
    target.soundView = null;
    target.timeView = null;

    this.target = null;
  }
}
