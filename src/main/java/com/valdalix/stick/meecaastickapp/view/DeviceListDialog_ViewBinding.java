/*
 * Assigns each of DeviceListDialog's five bound view fields from the views found under source, and
 * unbind sets them all back to null.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.DotsTextView;

public class DeviceListDialog_ViewBinding<T extends DeviceListDialog> implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  protected T target;

  public DeviceListDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and its
    // message names the quoted field.
    target.deviceListView = finder.findRequiredViewAsType(source, R.id.listview02, "field 'deviceListView'", ListView.class);
    target.tvLoading = finder.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.dotsView = finder.findRequiredViewAsType(source, R.id.dots, "field 'dotsView'", DotsTextView.class);
    target.LnrSearch = finder.findRequiredViewAsType(source, R.id.LnrSearch, "field 'LnrSearch'", LinearLayout.class);
    target.cancelScanBtn = finder.findRequiredViewAsType(source, R.id.cancel_scan_btn, "field 'cancelScanBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deviceListView = null;
    target.tvLoading = null;
    target.dotsView = null;
    target.LnrSearch = null;
    target.cancelScanBtn = null;

    this.target = null;
  }
}
