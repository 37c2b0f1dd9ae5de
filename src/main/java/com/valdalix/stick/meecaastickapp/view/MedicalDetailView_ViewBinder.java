package com.valdalix.stick.meecaastickapp.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * A {@link ViewBinder} to bind View
 * {@linkplain android.view.View Views} annotated with {@code @}
 * {@link BindView @BindView} and methods with {@code @}
 * {@link OnClick @OnClick} annotations in {@code MedicalDetailView}.
 */
public final class MedicalDetailView_ViewBinder implements ViewBinder<MedicalDetailView> {
  @Override
  public Unbinder bind(Finder finder, MedicalDetailView target, Object source) {
    // Each bind creates a new MedicalDetailView_ViewBinding, which does the view lookups and click
    // wiring.
    return new MedicalDetailView_ViewBinding<>(target, finder, source);
  }
}
