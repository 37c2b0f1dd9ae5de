/*
 * Sets a MiniViewHolder's single MiniCard field from the source's medical_history_card view and
 * nulls it on unbind.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.MiniCard;

public class MedicalHistoryAdapter$MiniViewHolder_ViewBinding<T extends MedicalHistoryAdapter.MiniViewHolder> implements Unbinder {
  protected T target;

  public MedicalHistoryAdapter$MiniViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cardView = finder.findRequiredViewAsType(source, R.id.medical_history_card, "field 'cardView'", MiniCard.class);
  }

  @Override
  public void unbind() {
    // A cleared target marks the binding as already released, so a second unbind throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardView = null;

    this.target = null;
  }
}
