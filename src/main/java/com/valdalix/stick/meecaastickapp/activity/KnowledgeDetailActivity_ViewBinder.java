/*
 * Hands view binding for a KnowledgeDetailActivity to KnowledgeDetailActivity_ViewBinding, whose
 * constructor does the binding; the returned Unbinder releases it.
 */
package com.valdalix.stick.meecaastickapp.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KnowledgeDetailActivity_ViewBinder
    implements ViewBinder<KnowledgeDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, KnowledgeDetailActivity target, Object source) {
    return new KnowledgeDetailActivity_ViewBinding<>(target, finder, source);
  }
}
