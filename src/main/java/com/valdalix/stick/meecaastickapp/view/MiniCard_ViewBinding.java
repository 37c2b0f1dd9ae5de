/*
 * Assigns MiniCard's four text views from source by id and clears them again on unbind. Each
 * lookup throws, naming the field, if the layout lacks that id or the view is not a TextView.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class MiniCard_ViewBinding<T extends MiniCard> implements Unbinder {
  protected T target;

  public MiniCard_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.timeView = finder.findRequiredViewAsType(source, R.id.minicard_time, "field 'timeView'", TextView.class);
    target.symptomView = finder.findRequiredViewAsType(source, R.id.minicard_symptom, "field 'symptomView'", TextView.class);
    target.countView = finder.findRequiredViewAsType(source, R.id.minicard_count, "field 'countView'", TextView.class);
    target.maxTempView = finder.findRequiredViewAsType(source, R.id.minicard_max_temp, "field 'maxTempView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Since target is set to null at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.symptomView = null;
    target.countView = null;
    target.maxTempView = null;

    this.target = null;
  }
}
