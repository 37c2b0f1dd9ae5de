/*
 * Renders diary records as ListView rows with an optional date header, a time, the symptom names
 * decoded from a bit mask and a temperature. Each getView call parses the record's time string,
 * turns the Symptoms mask into names through AppUtil.getSymbolName, and picks the temperature
 * source from the public type field. The public buffer and firstIdList carry state between calls:
 * they record which ID first showed each date, so rows after it with the same date hide the
 * header.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.DiaryData;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTemperatureAdapter extends BaseAdapter {
	/**
	 * Concatenation of every date string seen so far; it only grows while the adapter lives.
	 */
	public StringBuffer buffer =new StringBuffer();
	private ArrayList<DiaryData> listDiaryDatas;
	/**
	 * IDs of the rows that show the date header, one per distinct date found in buffer.
	 */
	public List<String> firstIdList=new ArrayList<String>();
	/**
	 * 0 shows the record's temperature; any other value shows the maximum temperature or hides the
	 * field.
	 */
	public int type=0;
	public MyTemperatureAdapter(Context context,
			ArrayList<DiaryData> diaryDatas, int height) {

		listDiaryDatas = diaryDatas;// 数据
	}

	@Override
	public int getCount() {
		return listDiaryDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDiaryDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_temper_list_item, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The views are looked up again on every bind, so a recycled holder is refilled even
		// though it already has them.
		holder.div000 = (LinearLayout) convertView.findViewById(R.id.div000);
		holder.DateStr = (TextView) convertView.findViewById(R.id.title);

		holder.div100 = (LinearLayout) convertView.findViewById(R.id.div100);
		holder.DateTimeStr = (TextView) convertView
				.findViewById(R.id.dayTimeText);
		holder.Description = (TextView) convertView
				.findViewById(R.id.symbolText);
		holder.temperature = (TextView) convertView.findViewById(R.id.temper);
		DiaryData diarydata = listDiaryDatas.get(position);
		String ID = diarydata.getId() + "";
		String DateStr = diarydata.getDateStr();
		String DateTimeStr = diarydata.getDateTimeStr();
		String Temperature = diarydata.getTemperature();
		String maxTemp=diarydata.getMaxtemp();
		long Symptoms = diarydata.getSymptoms();

		// The time string must have a "hour:minute" part and a marker separated by a space,
		// otherwise the indexed splits throw.
		String time = DateTimeStr.split(" ")[0];
		String AMorPM = DateTimeStr.split(" ")[1];
		String TimeHH = time.split(":")[0];
		String Timemm = time.split(":")[1];
		if (AMorPM.equals("PM")||AMorPM.equals("下午")) {
			if (Integer.parseInt(TimeHH) > 12) {
				TimeHH = (Integer.parseInt(TimeHH) + 12) + "";
			}
		}else if (AMorPM.equals("AM")||AMorPM.equals("上午")) {
			// Midnight in 12-hour form becomes hour 0, so "12:30 AM" is shown as "0:30 AM".
			if (Integer.parseInt(TimeHH) == 12) {
				TimeHH = (Integer.parseInt(TimeHH) - 12) + "";
			}
		}
		
		String symbolShow = "";
		// The mask is left-padded to 16 binary digits, and digit i names symptom 14 - i. Symptoms
		// = 6 gives "0000000000000110", so digits 13 and 14 are set and the names for 1 and 0 are
		// appended, each followed by a space.
		String symbolStr = Long.toBinaryString(Symptoms);
		int le = 16 - symbolStr.length();
		for (int i = 0; i < le; i++) {
			symbolStr = "0" + symbolStr;
		}
		for (int i = 0; i < 16; i++) {
			if (i < symbolStr.length()) {
				String symbol = symbolStr.substring(i, i + 1);
				if (symbol.equals("1")) {
					symbolShow += AppUtil.getSymbolName(14 - i) + " ";
				}
			}
		}
		if (symbolShow == "") {
			symbolShow = "";
		}
		// Both branches set the same description; only the temperature source and visibility
		// differ.
		if(type==0){
		holder.Description.setText(symbolShow);
		holder.temperature.setVisibility(View.VISIBLE);
		holder.temperature.setText(Temperature + "℃");
		}else{
			holder.Description.setText(symbolShow);
			// A null, "0" or "null" maximum means no reading, so the temperature view is hidden
			// for that row.
			if (maxTemp != null && !maxTemp.equals("0") && !maxTemp.equals("null")) {
				holder.temperature.setVisibility(View.VISIBLE);
				holder.temperature.setText(maxTemp + "℃");
			} else {
				holder.temperature.setVisibility(View.GONE);
			}
			
		}
		// buffer and firstIdList persist across binds. The first ID bound for a date becomes that
		// date's header row, and later rows with the same date hide the header.
		if(buffer.indexOf(DateStr)==-1){
			buffer.append(DateStr);
			firstIdList.add(ID);
		}
			
		// Every row is checked, since the row holding the first ID of a date may be rebound later,
		// and a recycled view may still carry a header from another row.
		if(firstIdList.contains(ID)){
			holder.DateStr.setVisibility(View.VISIBLE);
			holder.DateStr.setText(DateStr);
		}else{
			holder.DateStr.setVisibility(View.GONE);
		}

		// The time is rebuilt from the adjusted hour, the minutes and the original marker.
		holder.DateTimeStr.setText(TimeHH + ":" + Timemm + " " + AMorPM);
		convertView.getMeasuredHeight();
		
		return convertView;
	}

	public class Holder {
		LinearLayout div000;
		TextView DateStr;
		LinearLayout div100;
		TextView DateTimeStr;
		TextView Description;
		TextView temperature;

	}

}
