/*
 * Looks up ProblemDetailActivity's views by id in the given source, assigns them to the activity's
 * fields, and clears those fields again on unbind. The binding holds the target until then, and
 * unbind may run only once.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;

public class ProblemDetailActivity_ViewBinding<T extends ProblemDetailActivity>
    implements Unbinder {
  protected T target;

  public ProblemDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is missing or the view is not of the
    // given type, and the quoted field name is used in that error.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.doctorAvatar = finder.findRequiredViewAsType(source, R.id.doctorAvatar, "field 'doctorAvatar'", CircleImageView.class);
    target.doctorName = finder.findRequiredViewAsType(source, R.id.doctorName, "field 'doctorName'", TextView.class);
    target.doctorHospital = finder.findRequiredViewAsType(source, R.id.doctorHospital, "field 'doctorHospital'", TextView.class);
    // The field tvWaitInfo is bound to the view whose id is waitInfo.
    target.tvWaitInfo = finder.findRequiredViewAsType(source, R.id.waitInfo, "field 'tvWaitInfo'", TextView.class);
    target.closeProblem = finder.findRequiredViewAsType(source, R.id.closeProblem, "field 'closeProblem'", Button.class);
    target.problemList = finder.findRequiredViewAsType(source, R.id.problemList, "field 'problemList'", RecyclerView.class);
    target.editProblem = finder.findRequiredViewAsType(source, R.id.editProblem, "field 'editProblem'", EditText.class);
    target.btnAsk = finder.findRequiredViewAsType(source, R.id.btnAsk, "field 'btnAsk'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.doctorAvatar = null;
    target.doctorName = null;
    target.doctorHospital = null;
    target.tvWaitInfo = null;
    target.closeProblem = null;
    target.problemList = null;
    target.editProblem = null;
    target.btnAsk = null;

    // Dropping the reference means this binding no longer holds the activity.
    this.target = null;
  }
}
