/*
 * Looks up the knowledge fragment's list, swipe-refresh layout and view animator by their
 * underscore ids when constructed, and nulls the three fields on unbind. The field names differ
 * from the ids, so the ids must be changed only together with the layout.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class SubKnowledgeFragment_ViewBinding<T extends SubKnowledgeFragment> implements Unbinder {
  protected T target;

  public SubKnowledgeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, R.id.sub_knowledge_list, "field 'listView'", RecyclerView.class);
    target.swipeView = finder.findRequiredViewAsType(source, R.id.sub_knowledge_swipe, "field 'swipeView'", SwipeRefreshLayout.class);
    target.animatorView = finder.findRequiredViewAsType(source, R.id.view_animator, "field 'animatorView'", ViewAnimator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding keeps the target only until the first unbind, so a second unbind throws instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.swipeView = null;
    target.animatorView = null;

    this.target = null;
  }
}
