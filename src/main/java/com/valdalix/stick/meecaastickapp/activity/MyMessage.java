/*
 * Lists stored push messages. onCreate binds the annotated views with xUtils, copies every
 * JpushData row from the local database into mList, and only then hands mList to MyMsgInfoAdapter
 * for the ListView. Tapping the back text closes the screen with a slide-out animation.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.MyMsgInfoAdapter;
import com.valdalix.stick.meecaastickapp.model.JpushData;

import java.util.ArrayList;
import java.util.List;

public class MyMessage extends Activity{

	@ViewInject(R.id.listview01)
	private ListView listview01;
	 private ArrayList<JpushData> mList=new ArrayList<JpushData>();
	 private MyMsgInfoAdapter mAdapter;
	    
	    @ViewInject(R.id.tv_back)
		private TextView tv_back;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		ViewUtils.inject(this);
		// This must run before the adapter is built, because the adapter receives mList as it
		// stands; the shown code reads the list only here.
		InitialData();
		mAdapter=new MyMsgInfoAdapter(this, mList);
		listview01.setAdapter(mAdapter);
	}


	//初始化数据
	private void InitialData() {
		
		DbUtils db = DbUtils.create(this);    //创建对应的数据库
		try {
			// Creating the table first lets findAll run on a fresh install where no table exists
			// yet; on a database error the list stays empty.
			db.createTableIfNotExist(JpushData.class);    //对应到此表
			List<JpushData> list = db.findAll(JpushData.class);   //查询全部
			for(int i = 0; i<list.size(); i++) {
				mList.add(list.get(i));    //放在集合中
			}
		} catch (DbException e) {
			e.printStackTrace();  
		}	
	}


	@OnClick(R.id.tv_back)
	public void tv_back_click(View view) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	



	
}
