/*
 * Looks up the history fragment's list and refresh views when constructed and nulls both on
 * unbind, which may run only once.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class AskHistoryFragment_ViewBinding<T extends AskHistoryFragment> implements Unbinder {
  protected T target;

  public AskHistoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.problemList = finder.findRequiredViewAsType(source, R.id.problemList, "field 'problemList'", RecyclerView.class);
    // The layout id is swiperRefreshLayout while the field is swipeRefreshLayout; the layout must
    // keep that id spelling or this lookup fails.
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swiperRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.problemList = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
