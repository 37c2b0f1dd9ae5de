/*
 * Fills the five view fields of a ProblemViewHolder from its item view, and sets them back to null
 * on unbind. The constructor looks up each id through Finder as a required view of the given type,
 * so a row layout that lacks any of these ids fails at bind time. Both the doctor and the user
 * chat layouts pass through here, so both must contain every id. An instance can be unbound only
 * once.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.daasuu.bl.BubbleLayout;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;
import com.valdalix.stick.meecaastickapp.view.ProblemSoundView;

public class ProblemDetailActivity$ProblemAdapter$ProblemViewHolder_ViewBinding<T extends ProblemDetailActivity.ProblemAdapter.ProblemViewHolder> implements Unbinder {
  protected T target;

  public ProblemDetailActivity$ProblemAdapter$ProblemViewHolder_ViewBinding(T target,
      Finder finder, Object source) {
    this.target = target;

    target.problemText = finder.findRequiredViewAsType(source, R.id.problemText, "field 'problemText'", TextView.class);
    target.problemBubble = finder.findRequiredViewAsType(source, R.id.problemBubble, "field 'problemBubble'", BubbleLayout.class);
    target.avatar = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.problemImage, "field 'imageView'", ImageView.class);
    target.soundView = finder.findRequiredViewAsType(source, R.id.problemSound, "field 'soundView'", ProblemSoundView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.problemText = null;
    target.problemBubble = null;
    target.avatar = null;
    target.imageView = null;
    target.soundView = null;

    // Clearing target marks this binding as used, which the check above relies on.
    this.target = null;
  }
}
