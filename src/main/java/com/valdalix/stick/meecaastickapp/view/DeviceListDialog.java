/*
 * Shows a Bluetooth device list in a dialog with no title bar and a button to cancel the scan. The
 * caller supplies the device list and both listeners. onCreate inflates the layout, binds the
 * views through ButterKnife, and wires the list view to a MyDeviceAdapter built on that list. The
 * getters hand back the adapter and the loading views, so the caller can refresh them while a scan
 * runs.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.MyDeviceAdapter;
import com.valdalix.stick.meecaastickapp.utils.DotsTextView;

import java.util.List;

public class DeviceListDialog extends Dialog {

    @BindView(R.id.listview02) ListView deviceListView;
    @BindView(R.id.tv_loading) TextView tvLoading;
    @BindView(R.id.dots) DotsTextView dotsView;
    @BindView(R.id.LnrSearch) LinearLayout LnrSearch;
    @BindView(R.id.cancel_scan_btn) Button cancelScanBtn;

    private List<BluetoothDevice> mList;
    private MyDeviceAdapter mAdapter;
    private View.OnClickListener cancelListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public DeviceListDialog(Context context, List<BluetoothDevice> list, View.OnClickListener cancelClk, AdapterView.OnItemClickListener itemClick) {
        super(context);
        // Stored until onCreate passes it to the adapter.
        mList = list;
        cancelListener = cancelClk;
        onItemClickListener = itemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window features before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_device_dialog);
        // Touches outside the dialog do not dismiss it; the cancel button's listener handles
        // dismissal.
        setCanceledOnTouchOutside(false);

        ButterKnife.bind(this);

        mAdapter = new MyDeviceAdapter(getContext(), mList, true);
        deviceListView.setAdapter(mAdapter);
        cancelScanBtn.setOnClickListener(cancelListener);
        deviceListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Null until onCreate has run, normally on the dialog's first show(); the bound views returned
     * below are null until then as well.
     */
    public MyDeviceAdapter getAdapter(){
        return mAdapter;
    }

    public DotsTextView getDotsView() {
        return dotsView;
    }

    public TextView getTvLoading() {
        return tvLoading;
    }
}
