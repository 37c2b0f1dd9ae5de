/*
 * Butter Knife binding that assigns StethoscopeView's view fields when constructed and clears them
 * in unbind. The constructor looks up each field by its resource id through the Finder, and unbind
 * sets the same fields back to null. When a field is added or removed, both lists must change
 * together.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;

public class StethoscopeView_ViewBinding<T extends StethoscopeView> implements Unbinder {
  /**
   * Kept until unbind, which uses null here to detect a second call.
   */
  protected T target;

  public StethoscopeView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is of another type. The
    // string argument names the field in that error.
    target.frontRbtn = finder.findRequiredViewAsType(source, R.id.front_rbtn, "field 'frontRbtn'", RadioButton.class);
    target.backRbtn = finder.findRequiredViewAsType(source, R.id.back_rbtn, "field 'backRbtn'", RadioButton.class);
    target.groupView = finder.findRequiredViewAsType(source, R.id.group, "field 'groupView'", RadioGroup.class);
    target.ivBle = finder.findRequiredViewAsType(source, R.id.iv_ble, "field 'ivBle'", ImageView.class);
    target.btnHelp = finder.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", Button.class);
    target.point1 = finder.findRequiredViewAsType(source, R.id.point1, "field 'point1'", ImageView.class);
    target.point2 = finder.findRequiredViewAsType(source, R.id.point2, "field 'point2'", ImageView.class);
    target.point3 = finder.findRequiredViewAsType(source, R.id.point3, "field 'point3'", ImageView.class);
    target.point4 = finder.findRequiredViewAsType(source, R.id.point4, "field 'point4'", ImageView.class);
    target.point5 = finder.findRequiredViewAsType(source, R.id.point5, "field 'point5'", ImageView.class);
    target.point6 = finder.findRequiredViewAsType(source, R.id.point6, "field 'point6'", ImageView.class);
    target.point7 = finder.findRequiredViewAsType(source, R.id.point7, "field 'point7'", ImageView.class);
    target.point8 = finder.findRequiredViewAsType(source, R.id.point8, "field 'point8'", ImageView.class);
    target.point9 = finder.findRequiredViewAsType(source, R.id.point9, "field 'point9'", ImageView.class);
    target.point10 = finder.findRequiredViewAsType(source, R.id.point10, "field 'point10'", ImageView.class);
    target.point11 = finder.findRequiredViewAsType(source, R.id.point11, "field 'point11'", ImageView.class);
    target.point12 = finder.findRequiredViewAsType(source, R.id.point12, "field 'point12'", ImageView.class);
    target.historyNum = finder.findRequiredViewAsType(source, R.id.history_num, "field 'historyNum'", TextView.class);
    // The id root is bound to frameLayout, so the layout name and field name differ here.
    target.frameLayout = finder.findRequiredViewAsType(source, R.id.root, "field 'frameLayout'", FrameLayout.class);
    // batteryView, volumeView, the two body images and waveView use the app's own view classes.
    // The layout must declare these exact types at those ids for the typed lookup to succeed.
    target.batteryView = finder.findRequiredViewAsType(source, R.id.ste_battery, "field 'batteryView'", BatteryView.class);
    target.modeView = finder.findRequiredViewAsType(source, R.id.ste_mode, "field 'modeView'", TextView.class);
    target.volumeView = finder.findRequiredViewAsType(source, R.id.ste_volume, "field 'volumeView'", VolumeView.class);
    target.bodyBackView = finder.findRequiredViewAsType(source, R.id.ste_body_back, "field 'bodyBackView'", AspectRatioImageView.class);
    target.bodyFrontView = finder.findRequiredViewAsType(source, R.id.ste_body_front, "field 'bodyFrontView'", AspectRatioImageView.class);
    target.frontLayout = finder.findRequiredViewAsType(source, R.id.ste_front_layout, "field 'frontLayout'", RelativeLayout.class);
    target.backLayout = finder.findRequiredViewAsType(source, R.id.ste_back_layout, "field 'backLayout'", RelativeLayout.class);
    // This is the WaveView that StethoscopeGattCallback feeds with each 2009 notification byte.
    target.waveView = finder.findRequiredViewAsType(source, R.id.ste_wave, "field 'waveView'", WaveView.class);
  }

  /**
   * Nulls every field the constructor set, then the target itself.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frontRbtn = null;
    target.backRbtn = null;
    target.groupView = null;
    target.ivBle = null;
    target.btnHelp = null;
    target.point1 = null;
    target.point2 = null;
    target.point3 = null;
    target.point4 = null;
    target.point5 = null;
    target.point6 = null;
    target.point7 = null;
    target.point8 = null;
    target.point9 = null;
    target.point10 = null;
    target.point11 = null;
    target.point12 = null;
    target.historyNum = null;
    target.frameLayout = null;
    target.batteryView = null;
    target.modeView = null;
    target.volumeView = null;
    target.bodyBackView = null;
    target.bodyFrontView = null;
    target.frontLayout = null;
    target.backLayout = null;
    target.waveView = null;

    // Clearing target last makes the check above throw on a repeated unbind.
    this.target = null;
  }
}
