/*
 * Fills a problem row holder's four view fields from the row layout when constructed, and sets
 * them back to null on unbind. The stored target also records whether bindings are live, so unbind
 * can run only once.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class AskHistoryFragment$ProblemAdapter$ProblemViewHolder_ViewBinding<T extends AskHistoryFragment.ProblemAdapter.ProblemViewHolder> implements Unbinder {
  protected T target;

  public AskHistoryFragment$ProblemAdapter$ProblemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the named type under that id; the quoted field text is used
    // in the failure message when it does not.
    target.problemText = finder.findRequiredViewAsType(source, R.id.problemText, "field 'problemText'", TextView.class);
    target.problemStatus = finder.findRequiredViewAsType(source, R.id.problemStatus, "field 'problemStatus'", Button.class);
    target.problemTime = finder.findRequiredViewAsType(source, R.id.problemTime, "field 'problemTime'", TextView.class);
    target.problemType = finder.findRequiredViewAsType(source, R.id.problemType, "field 'problemType'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.problemText = null;
    target.problemStatus = null;
    target.problemTime = null;
    target.problemType = null;

    this.target = null;
  }
}
