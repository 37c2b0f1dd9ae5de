/*
 * Displays push message records in a ListView, one row each with a title, a time and the message
 * content. Rows are reused through the tag holder pattern, and the Holder fields are filled by
 * xUtils injection from their @ViewInject ids rather than by findViewById.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.JpushData;

import java.util.ArrayList;

public class MyMsgInfoAdapter extends BaseAdapter {

	private ArrayList<JpushData> listMsgDatas;
	private JpushData msgData;
	private Context context;
	public MyMsgInfoAdapter(Context context, ArrayList<JpushData> msgDatas) {
		this.context = context;
		// Keeps the caller's list; changes made to it appear once the list view requests rows
		// again.
		listMsgDatas = msgDatas;// 数据
	}

	@Override
	public int getCount() {
		return listMsgDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listMsgDatas.get(position);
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
					R.layout.my_msginfo_list_item, null);
			// xUtils reads the @ViewInject annotations on Holder and assigns each field the view
			// with that id inside convertView, so a missing id leaves its field null.
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// msgData is overwritten on each call and only holds the row bound most recently.
		msgData = listMsgDatas.get(position);
		// Title and time get fixed prefixes; the content is shown unchanged.
		String Title = "标题:"+msgData.getTitle();
		String Date = "时间:"+msgData.getCrtime();
		String Content = msgData.getContent();

		holder.tv_title.setText(Title);
		holder.tv_date.setText(Date);
		holder.tv_content.setText(Content);
		return convertView;
	}

	public class Holder {
		@ViewInject(R.id.tv_title)
		public TextView tv_title;
		@ViewInject(R.id.tv_date)
		public TextView tv_date;
		@ViewInject(R.id.tv_content)
		public TextView tv_content;

	}

}
