/*
 * Lists Bluetooth devices in a ListView, one row per device showing a fixed label and the device's
 * address. The label is chosen once in the constructor from the typeStethoscope flag and is the
 * same for every row, so only the address tells devices apart.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {

	private static class ViewHolder {
		private TextView mName;
		private TextView mVer;
	}

	private List<BluetoothDevice> mList;
	private LayoutInflater mInflater;
	private String deviceName;

	/**
	 * The two-argument form always uses the second, non-stethoscope label.
	 */
	public MyDeviceAdapter(Context pContext, List<BluetoothDevice> pList) {
		this(pContext, pList, false);
	}

	public MyDeviceAdapter(Context pContext, List<BluetoothDevice> pList, boolean typeStethoscope) {
		mInflater = LayoutInflater.from(pContext);
		mList = pList;
		if (typeStethoscope == true) {
			deviceName = "示例听诊器";
		} else {
			deviceName = "示例宝宝";
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pPosition) {
		return mList.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		// The position serves as the id, so ids follow the list order rather than the device.
		return pPosition;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		View convertView = null;
		ViewHolder viewHolder = null;
		if (getCount() != 0) {
			// A new row is inflated only when no recycled view is offered; a recycled row keeps
			// its ViewHolder in the tag, which avoids repeated findViewById calls.
			if (pConvertView == null) {
				convertView = mInflater.inflate(R.layout.mydevice_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.mName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.mVer = (TextView) convertView.findViewById(R.id.tvVer);
				convertView.setTag(viewHolder);
			} else {
				convertView = pConvertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}

			BluetoothDevice device = mList.get(pPosition);
			viewHolder.mName.setText(deviceName);
			// getAddress gives the device's hardware address, the only per-device value in the
			// row.
			viewHolder.mVer.setText(device.getAddress());
		}
		return convertView;
	}

}
