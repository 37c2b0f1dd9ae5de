/*
 * Splash screen that shows a cached advertisement image if one exists on external storage. Two
 * seconds later it opens LoginActivity when the cache's "logout" value is "true", otherwise
 * MyHome, and finishes itself. The TimerTask runs on the Timer's own thread. onDestroy cancels the
 * timer, so leaving early stops the pending jump.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.DownloadManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class Welcome extends Activity {

	private ACache mCache;
	private Context mContext;
	private final String mPageName = "Welcome";
	private ImageView img01;
	private DownloadManager downloadManager;
	private Timer timer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mCache = ACache.get(this);
		mContext = this;

		img01=(ImageView)findViewById(R.id.img01);
		File file = new File(Environment.getExternalStorageDirectory()+"/valdalix","advertisement");
		if(file.exists()){
			String imgAb = file.getAbsolutePath();
			BitmapFactory.Options options=new BitmapFactory.Options();
			// inSampleSize 2 halves both width and height, so a 1080x1920 file decodes to 540x960,
			// a quarter of the pixels.
			options.inSampleSize=2;
			// decodeFile returns null for a file it cannot decode, and passing null to
			// setImageBitmap clears the image.
			Bitmap bmp =  BitmapFactory.decodeFile(imgAb,options);
			img01.setImageBitmap(bmp);
		}
		timer=new Timer();
		TimerTask task=new TimerTask() {

			@Override
			public void run() {
				Intent homeIntent = new Intent(getApplicationContext(), MyHome.class);
				Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
				if (mCache.getAsString("logout").equals("true")) {
					startActivity(loginIntent);
					finish();
				} else {
					startActivity(homeIntent);
					finish();
				}
			}
		};
		// The 2000 ms delay is counted from onCreate, not from when the image appears.
		timer.schedule(task, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 离开后不再跳转
		timer.cancel();
	}
	
}
