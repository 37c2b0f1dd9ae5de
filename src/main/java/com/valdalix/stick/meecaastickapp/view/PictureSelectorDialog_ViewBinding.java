/*
 * Assigns PictureSelectorDialog's gallery and camera buttons from source by id and nulls them on
 * unbind. unbind may run only once, because target is checked first and cleared last.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class PictureSelectorDialog_ViewBinding<T extends PictureSelectorDialog> implements Unbinder {
  protected T target;

  public PictureSelectorDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Either missing id stops binding with an exception before the dialog can use the buttons.
    target.btnFromCamera = finder.findRequiredViewAsType(source, R.id.btnFromCamera, "field 'btnFromCamera'", Button.class);
    target.btnFromGallery = finder.findRequiredViewAsType(source, R.id.btnFromGallery, "field 'btnFromGallery'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnFromCamera = null;
    target.btnFromGallery = null;

    this.target = null;
  }
}
