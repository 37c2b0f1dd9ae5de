/*
 * Binds MedicalDetailView's view fields to the views found under source, and wires three chart
 * buttons to its changeChartView method. The constructor looks up each id through the Finder and
 * writes the result straight into the target's fields. It also keeps the three clickable views in
 * its own fields so that unbind can detach their listeners later. unbind is the counterpart: it
 * clears every assigned field and listener and then drops the target, so it can run only once.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class MedicalDetailView_ViewBinding<T extends MedicalDetailView> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live.
   */
  protected T target;

  /**
   * Holds the one_hour view only so unbind can remove its click listener; the next two fields do
   * the same for half_day and whole_day.
   */
  private View view2131756127;

  private View view2131756128;

  private View view2131756129;

  public MedicalDetailView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each of the three clickable views; only the field copies outlive the constructor.
    View view;
    // findRequiredViewAsType throws, with a message naming the quoted field, if the id is absent
    // or the view has another type, so the layout must contain every id here.
    target.tempLineChart = finder.findRequiredViewAsType(source, R.id.temp_line_chart, "field 'tempLineChart'", TempLineChart.class);
    target.btnEdit = finder.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", Button.class);
    target.btnDelete = finder.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", Button.class);
    target.mediacalLayout = finder.findRequiredViewAsType(source, R.id.medicalLayout, "field 'mediacalLayout'", LinearLayout.class);
    target.symptomLayout = finder.findRequiredViewAsType(source, R.id.symptomLayout, "field 'symptomLayout'", LinearLayout.class);
    target.medicalTitle = finder.findRequiredViewAsType(source, R.id.medical_title, "field 'medicalTitle'", TextView.class);
    target.symptomTitle = finder.findRequiredViewAsType(source, R.id.symptom_title, "field 'symptomTitle'", TextView.class);
    target.medicalDescribe = finder.findRequiredViewAsType(source, R.id.medical_describe, "field 'medicalDescribe'", TextView.class);
    target.symptomDescribe = finder.findRequiredViewAsType(source, R.id.symptom_describe, "field 'symptomDescribe'", TextView.class);
    target.previewArea = finder.findRequiredViewAsType(source, R.id.previewArea, "field 'previewArea'", LinearLayout.class);
    target.beanLayout = finder.findRequiredViewAsType(source, R.id.bean_layout, "field 'beanLayout'", LinearLayout.class);
    target.editTemp = finder.findRequiredViewAsType(source, R.id.editTemp, "field 'editTemp'", TempEditText.class);
    target.medicalDate = finder.findRequiredViewAsType(source, R.id.medical_date, "field 'medicalDate'", TextView.class);
    target.savedDescribe = finder.findRequiredViewAsType(source, R.id.saved_describe, "field 'savedDescribe'", TextView.class);
    // topLineView and lineView need only exist, with no type check, so any View fits there.
    target.topLineView = finder.findRequiredView(source, R.id.medical_detail_top_line, "field 'topLineView'");
    target.steLayout = finder.findRequiredViewAsType(source, R.id.ste_layout, "field 'steLayout'", LinearLayout.class);
    target.steContainer = finder.findRequiredViewAsType(source, R.id.ste_sound_container, "field 'steContainer'", LinearLayout.class);
    target.sickDetailView = finder.findRequiredViewAsType(source, R.id.sick_detail, "field 'sickDetailView'", LinearLayout.class);
    target.symptomView = finder.findRequiredViewAsType(source, R.id.ll, "field 'symptomView'", LinearLayout.class);
    target.lineView = finder.findRequiredView(source, R.id.bean_dividing_line, "field 'lineView'");
    view = finder.findRequiredView(source, R.id.one_hour, "method 'changeChartView'");
    view2131756127 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls changeChartView
    // once; all three buttons call the same method, and the clicked view is the only thing that
    // differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeChartView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.half_day, "method 'changeChartView'");
    view2131756128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeChartView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.whole_day, "method 'changeChartView'");
    view2131756129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeChartView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is checked so that a second call, after target was nulled below, throws instead
    // of passing silently.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tempLineChart = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.mediacalLayout = null;
    target.symptomLayout = null;
    target.medicalTitle = null;
    target.symptomTitle = null;
    target.medicalDescribe = null;
    target.symptomDescribe = null;
    target.previewArea = null;
    target.beanLayout = null;
    target.editTemp = null;
    target.medicalDate = null;
    target.savedDescribe = null;
    target.topLineView = null;
    target.steLayout = null;
    target.steContainer = null;
    target.sickDetailView = null;
    target.symptomView = null;
    target.lineView = null;

    // Removing the listeners stops the views from holding target through the anonymous listeners.
    view2131756127.setOnClickListener(null);
    view2131756127 = null;
    view2131756128.setOnClickListener(null);
    view2131756128 = null;
    view2131756129.setOnClickListener(null);
    view2131756129 = null;

    // Cleared last; any later unbind throws IllegalStateException.
    this.target = null;
  }
}
