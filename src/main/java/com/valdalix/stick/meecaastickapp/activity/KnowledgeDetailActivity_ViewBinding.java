/*
 * Fills KnowledgeDetailActivity's titleView, imageView and contentView from the knowledge_title,
 * knowledge_image and knowledge_content views in source. Each view is required and type-checked,
 * and all three are cleared on unbind.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class KnowledgeDetailActivity_ViewBinding<T extends KnowledgeDetailActivity> implements Unbinder {
  protected T target;

  public KnowledgeDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleView = finder.findRequiredViewAsType(source, R.id.knowledge_title, "field 'titleView'", TextView.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.knowledge_image, "field 'imageView'", ImageView.class);
    target.contentView = finder.findRequiredViewAsType(source, R.id.knowledge_content, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled by the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.imageView = null;
    target.contentView = null;

    this.target = null;
  }
}
