package com.valdalix.stick.meecaastickapp.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Returns a new knowledge-fragment binding on each bind call; that binding finds the fragment's
 * list, refresh and animator views.
 */
public final class SubKnowledgeFragment_ViewBinder implements ViewBinder<SubKnowledgeFragment> {
  @Override
  public Unbinder bind(Finder finder, SubKnowledgeFragment target, Object source) {
    return new SubKnowledgeFragment_ViewBinding<>(target, finder, source);
  }
}
