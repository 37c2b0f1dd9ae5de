/*
 * Fills LargeImagePreviewActivity's largeImageView, a SubsamplingScaleImageView, and its
 * progressBar from the priview_large_image and priview_progress views in source, and clears both
 * on unbind.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valdalix.stick.meecaastickapp.R;

public class LargeImagePreviewActivity_ViewBinding<T extends LargeImagePreviewActivity> implements Unbinder {
  protected T target;

  public LargeImagePreviewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.largeImageView = finder.findRequiredViewAsType(source, R.id.priview_large_image, "field 'largeImageView'", SubsamplingScaleImageView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.priview_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind cleared target, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.largeImageView = null;
    target.progressBar = null;

    this.target = null;
  }
}
