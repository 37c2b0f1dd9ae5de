/*
 * Device-type picker. Tapping the stick row or the bean row writes "true" under "addStick" or
 * "addBean" in ACache and closes the screen, leaving that flag in the cache. The back view just
 * closes.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;

public class addDevice extends Activity{
private ACache mCache;
@ViewInject(R.id.RelBean)
private RelativeLayout RelBean;
@ViewInject(R.id.RelStick)
private RelativeLayout RelStick;
@ViewInject(R.id.tv_back)
private TextView tv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_mydevice);
		// inject must follow setContentView so the annotated fields and @OnClick methods can find
		// their views in the inflated layout.
		ViewUtils.inject(this);
		mCache = ACache.get(this);
	}
	@OnClick(R.id.tv_back)
	public void tv_back_click(View v){
		finish();
	}
	@OnClick(R.id.RelStick)
	public void RelStick_click(View v){
		mCache.put("addStick", "true");
		finish();
	}
	@OnClick(R.id.RelBean)
	public void RelBean_click(View v){
		mCache.put("addBean", "true");
		finish();
	}
}
