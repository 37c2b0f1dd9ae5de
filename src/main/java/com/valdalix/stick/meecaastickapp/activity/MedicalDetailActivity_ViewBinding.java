/*
 * Binds the MedicalDetailActivity's views and click handlers on top of what
 * ToolBarActivity_ViewBinding binds. The constructor looks up four required views into the
 * activity's fields and wires four clickable views: one calls addMedical and three call
 * changeType. Each clickable view is kept in a field here so that unbind can detach its listener.
 * unbind runs the parent's unbind first, then clears the activity fields and the listeners.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.ToolBarActivity_ViewBinding;

public class MedicalDetailActivity_ViewBinding<T extends MedicalDetailActivity>
    extends ToolBarActivity_ViewBinding<T> {
  /**
   * These are held only so unbind can remove their listeners; the activity has no fields for them.
   */
  private View emptyMedicalView;
  private View thermometerView;
  private View stethoscopeView;
  private View beanView;

  public MedicalDetailActivity_ViewBinding(
      T target, Finder finder, Object source) {
    super(target, finder, source);

    // findRequiredViewAsType finds the id in source and casts it to the given class; the quoted
    // text names the field in the error raised when the view is missing.
    target.radioGroupView = finder.findRequiredViewAsType(source,
        R.id.radio_group, "field 'radioGroupView'", RadioGroup.class);
    target.listView = finder.findRequiredViewAsType(source,
        R.id.medical_detail_list, "field 'listView'", RecyclerView.class);
    target.sendView = finder.findRequiredViewAsType(source,
        R.id.medical_detail_send, "field 'sendView'", Button.class);
    target.animatorView = finder.findRequiredViewAsType(source,
        R.id.viewAnimator, "field 'animatorView'", ViewAnimator.class);

    View view;
    view = finder.findRequiredView(source, R.id.emptyMedical, "method 'addMedical'");
    emptyMedicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedical();
      }
    });
    // The three tool buttons share changeType and pass in the clicked view, so the activity tells
    // them apart by that view.
    view = finder.findRequiredView(source, R.id.thermometer, "method 'changeType'");
    thermometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.stethoscope, "method 'changeType'");
    stethoscopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bean, "method 'changeType'");
    beanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeType(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), so this method keeps its own reference whatever
    // the parent does to this.target.
    T target = this.target;

    super.unbind();

    target.radioGroupView = null;
    target.listView = null;
    target.sendView = null;
    target.animatorView = null;

    emptyMedicalView.setOnClickListener(null);
    emptyMedicalView = null;
    thermometerView.setOnClickListener(null);
    thermometerView = null;
    stethoscopeView.setOnClickListener(null);
    stethoscopeView = null;
    beanView.setOnClickListener(null);
    beanView = null;
  }
}
