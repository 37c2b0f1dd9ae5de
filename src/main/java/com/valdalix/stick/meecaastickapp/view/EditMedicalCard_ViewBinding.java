/*
 * Binds an EditMedicalCard's child views: each required view under source is looked up through the
 * Finder and stored in the matching field of the target. Three views (one_hour, half_day,
 * whole_day) get click listeners that all call target.changeChartView with the clicked view. The
 * binding keeps the target and those three views so that unbind can later null every bound field
 * and detach the listeners. unbind works only once, because it clears target at the end and checks
 * it on entry.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class EditMedicalCard_ViewBinding<T extends EditMedicalCard> implements Unbinder {
  /**
   * The bound card. It is set in the constructor and set to null by unbind, which treats null as
   * "already unbound".
   */
  protected T target;

  /**
   * Holds the one_hour view only so unbind can remove its click listener.
   */
  private View view2131756127;

  /**
   * Holds the half_day view only so unbind can remove its click listener.
   */
  private View view2131756128;

  /**
   * Holds the whole_day view only so unbind can remove its click listener.
   */
  private View view2131756129;

  /**
   * Every lookup is required: the Finder throws if an id is absent from source. The quoted text
   * names the field or method in that error, and the typed lookups also cast to the given class.
   */
  public EditMedicalCard_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for the three click targets before each is kept in its own field.
    View view;
    target.mediacalLayout = finder.findRequiredViewAsType(source, R.id.medicalLayout, "field 'mediacalLayout'", LinearLayout.class);
    target.symptomLayout = finder.findRequiredViewAsType(source, R.id.symptomLayout, "field 'symptomLayout'", LinearLayout.class);
    target.editDescribe = finder.findRequiredViewAsType(source, R.id.editDescribe, "field 'editDescribe'", EditText.class);
    target.medicalDescribe = finder.findRequiredViewAsType(source, R.id.medical_describe, "field 'medicalDescribe'", TextView.class);
    target.symptomDescribe = finder.findRequiredViewAsType(source, R.id.symptom_describe, "field 'symptomDescribe'", TextView.class);
    target.ivAddImage = finder.findRequiredViewAsType(source, R.id.ivAddImage, "field 'ivAddImage'", ImageView.class);
    target.previewArea = finder.findRequiredViewAsType(source, R.id.previewArea, "field 'previewArea'", LinearLayout.class);
    target.userAvater = finder.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvater'", CircleImageView.class);
    target.userAge = finder.findRequiredViewAsType(source, R.id.userAge, "field 'userAge'", TextView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.medicalDate = finder.findRequiredViewAsType(source, R.id.medical_date, "field 'medicalDate'", TextView.class);
    target.editTemp = finder.findRequiredViewAsType(source, R.id.editTemp, "field 'editTemp'", TempEditText.class);
    target.tvAddImage = finder.findRequiredViewAsType(source, R.id.tvAddImage, "field 'tvAddImage'", TextView.class);
    target.medicalTitle = finder.findRequiredViewAsType(source, R.id.medical_title, "field 'medicalTitle'", TextView.class);
    target.symptomTitle = finder.findRequiredViewAsType(source, R.id.symptom_title, "field 'symptomTitle'", TextView.class);
    target.beanLayout = finder.findRequiredViewAsType(source, R.id.bean_layout, "field 'beanLayout'", LinearLayout.class);
    target.tempLineChart = finder.findRequiredViewAsType(source, R.id.temp_line_chart, "field 'tempLineChart'", TempLineChart.class);
    // lineView and verticalLineView use the untyped lookup, so they are stored as plain View.
    target.lineView = finder.findRequiredView(source, R.id.lineview, "field 'lineView'");
    target.verticalLineView = finder.findRequiredView(source, R.id.verticalLine, "field 'verticalLineView'");
    target.soundContainer = finder.findRequiredViewAsType(source, R.id.ste_sound_container, "field 'soundContainer'", LinearLayout.class);
    target.steLayout = finder.findRequiredViewAsType(source, R.id.ste_layout, "field 'steLayout'", LinearLayout.class);
    // All three views share one handler; changeChartView receives the clicked view, so it can tell
    // which one was pressed.
    view = finder.findRequiredView(source, R.id.one_hour, "method 'changeChartView'");
    view2131756127 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not run
    // changeChartView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the final constructor parameter rather than this.target, so it would
        // still reach the card after unbind; unbind removes the listener for that reason.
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
    T target = this.target;
    // A second unbind call fails here, because the previous call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mediacalLayout = null;
    target.symptomLayout = null;
    target.editDescribe = null;
    target.medicalDescribe = null;
    target.symptomDescribe = null;
    target.ivAddImage = null;
    target.previewArea = null;
    target.userAvater = null;
    target.userAge = null;
    target.userName = null;
    target.medicalDate = null;
    target.editTemp = null;
    target.tvAddImage = null;
    target.medicalTitle = null;
    target.symptomTitle = null;
    target.beanLayout = null;
    target.tempLineChart = null;
    target.lineView = null;
    target.verticalLineView = null;
    target.soundContainer = null;
    target.steLayout = null;

    // The listeners are removed before the references are dropped, so the views no longer hold
    // handlers that capture the card.
    view2131756127.setOnClickListener(null);
    view2131756127 = null;
    view2131756128.setOnClickListener(null);
    view2131756128 = null;
    view2131756129.setOnClickListener(null);
    view2131756129 = null;

    // Cleared last; this marks the binding as used for the check above.
    this.target = null;
  }
}
