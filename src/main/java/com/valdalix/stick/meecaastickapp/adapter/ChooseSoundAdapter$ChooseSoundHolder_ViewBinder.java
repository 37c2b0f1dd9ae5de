/*
 * Creates the binding for a ChooseSoundAdapter.ChooseSoundHolder, handing the target, finder and
 * source to ChooseSoundAdapter$ChooseSoundHolder_ViewBinding, which fills the holder's view
 * fields.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseSoundAdapter$ChooseSoundHolder_ViewBinder implements ViewBinder<ChooseSoundAdapter.ChooseSoundHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ChooseSoundAdapter.ChooseSoundHolder target,
      Object source) {
    return new ChooseSoundAdapter$ChooseSoundHolder_ViewBinding<>(target, finder, source);
  }
}
