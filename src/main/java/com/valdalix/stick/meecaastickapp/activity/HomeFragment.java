/*
 * Runs the home screen: it switches between three device panels (a two-page stick pager, a bean
 * temperature panel and a stethoscope view), and it runs bean temperature sessions. The chosen
 * panel is saved in ACache under "nowDevice" so onResumeLazy can restore it. A session starts and
 * binds BeanCheckService and shows a device-list dialog. The service then sends local broadcasts
 * whose "blue_code" extra LocalReceiver uses to pick a handler. Each reading is shown, checked
 * against the alert limit and added to the static tempEntryList that the chart plots, and every
 * twelfth reading is written to the Medical table. stopChecking ends the session: it unbinds and
 * stops the service, hands any session longer than a minute to UploadTempService, and clears the
 * shared state.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chenwei.datepicker.NumericWheelAdapter;
import com.chenwei.datepicker.OnWheelScrollListener;
import com.chenwei.datepicker.WheelView;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.MyDeviceAdapter;
import com.valdalix.stick.meecaastickapp.adapter.MyFragmentPagerAdapter;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.DeviceInfo;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.service.BeanCheckService;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.BluetoothUtils;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.MyToast;
import com.valdalix.stick.meecaastickapp.utils.MyViewPager;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.Volume;
import com.valdalix.stick.meecaastickapp.view.DeviceListDialog;
import com.valdalix.stick.meecaastickapp.view.StethoscopeView;
import com.valdalix.stick.meecaastickapp.view.TempLineChart;
import com.shizhefei.fragment.LazyFragment;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

/**
 * The NumberPicker callbacks are empty; the temperature limit is read from the WheelViews built in
 * getTempData. onBluetoothEnabled from MyHome.IBluetooth is the path by which a session starts
 * after the Bluetooth check passes later.
 */
public class HomeFragment extends LazyFragment implements NumberPicker.OnValueChangeListener,
		NumberPicker.OnScrollListener, SegmentControl.OnSegmentControlClickListener, MyHome.IBluetooth {

	private Vibrator vibrator;
	/**
	 * Vibrator pattern with no repeat (-1 at each call): wait 100 ms, vibrate 400 ms, pause 100
	 * ms, vibrate 400 ms.
	 */
	private long[] pattern = { 100, 400, 100, 400 };
	private AlertDialog tempDial;
	private WheelView zs;
	private WheelView xs;
	private Context mContext;
	private MyDeviceAdapter mAdapter;
	private DeviceListDialog devListDial;
	private DeviceInfo deviceInfo;
	public static LinearLayout divDeviceList;
	private LinearLayout divStick;
	private LinearLayout divWenDou;
	private RelativeLayout devStick;
	private RelativeLayout devBean;
	private ImageView iv_alert;
	private LinearLayout tempPicker;
	private LinearLayout divTemp;
	public static LinearLayout chooseDeviceView;
	private TextView temperBean;
	private TextView tv_maxTemper;
	private TextView tv_lblmeecaa;
	private TextView tv_tempQx;
	private TextView tv_tempQd;
	private TextView tv_yexia;
	public static ImageView iv_down;
	private TextView tv_out;
	public static Button btn_stickchoose;
	public static Button btn_stickchoose2;
	/**
	 * Alert limit in °C; readings at or above it trigger vibration and sound while setAlert is
	 * true. It is loaded from the cache key "maxTemp" in initViews.
	 */
	private float maxTemper;
	private float minTemper = 36f;
	/**
	 * Set to 0 when tv_maxTemper opens the picker; tv_tempQd stores the picked value as the
	 * maximum when 0 and as minTemper otherwise.
	 */
	private int maxOrMin;
	/**
	 * Holds the string "true" or "false" rather than a boolean, and is compared with equals() by
	 * each device-list toggle; it is static, so it is shared across instances.
	 */
	public static String ifChooseVis = "false";
	public static MyViewPager mPager;
	public static RoundImageViewByXfermode home_logo;
	public static ImageView leftMenuView;
	Fragment fastCheckFragment;
	Fragment normalCheckFragment;
	public static FrameLayout fl_shelter;
	private Animation ani_ivcicle;

	// bean
	private TextView tv_ok;
	private TextView tv_cancel;
	private ImageView iv_circle;
	private LocalBroadcastManager localBroadcastManager;
	private LocalReceiver localReceiver;
	/**
	 * Static chart data for the running session; x is seconds since startTimeStamp (tempCount * 5)
	 * and y is the temperature. saveToLocal joins its y values, and stopChecking clears it.
	 */
	public static List<Entry> tempEntryList = new ArrayList<>();
	private Subscription subscription;
	private AlertDialog autoDil;
	/**
	 * Static flag that is true between startChecking and stopChecking; the check button uses it to
	 * decide whether to start a session or to offer stopping one.
	 */
	public static boolean isCheckBean = false;
	/**
	 * Number of chart entries added in this session, counting the filler entries from adjust; each
	 * entry is placed 5 s after the previous one.
	 */
	private int tempCount = 0;
	/**
	 * Alert toggle driven by iv_alert; it gates vibration and sound in showTemp and whether the
	 * chart shows the limit line.
	 */
	private boolean setAlert = true;
	private List<BluetoothDevice> deviceList = new ArrayList<>();
	/**
	 * Most recent reading; it is reused as the value for filler points in adjust and for
	 * beanRetrying.
	 */
	private float lastTemp = 0f;
	private TempLineChart lineChart;
	/**
	 * Wall-clock ms when the session started, or 0 when idle; it is sent in seconds by
	 * insertAlermRecord and used as the Medical timestamp.
	 */
	public static long startTimeStamp;
	private ServiceConnection serviceConnection;
	private BeanCheckService.MyBinder myBinder;

	BitmapUtils bitmapUtils;
	private ACache mCache;

	// 听诊器
	private StethoscopeView stethoscopeView;
	private RelativeLayout devStethoscope;
	private SoundPool soundPool;
	private int soundId;
	/**
	 * Returns versionName for n == 1, versionCode as text for 2, and packageName for 3. Any other
	 * n gives "", and a lookup failure gives null.
	 */
	public String getVersion(int n) {
		String str = "";
		try {
			// ---get the package info---
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			if(n == 1) {
				str = pi.versionName;
			}
			if(n == 2) {
				str = String.valueOf(pi.versionCode);
			}
			if(n == 3) {
				str = pi.packageName;
			}

		} catch (Exception e) {
			str = null;
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 向服务器插入温度报警记录
	 */
	private void insertAlermRecord() {
		// Maps the cached "platform" value "1", "2" or "3" to an account type; an absent, empty or
		// other value gives "local".
		String accountType;
		if (!TextUtils.isEmpty(mCache.getAsString("platform"))) {

			if (mCache.getAsString("platform").equals("1")) {
				accountType = "sina";
			} else if (mCache.getAsString("platform").equals("2")) {
				accountType = "qq";
			} else if (mCache.getAsString("platform").equals("3")) {
				accountType = "weixin";
			} else {
				accountType = "local";
			}
		}else{
			accountType = "local";
		}
		// A cached "ifYouKe" of "true" overrides any platform mapping, so guest users are always
		// reported as "guest".
		if(!TextUtils.isEmpty(mCache.getAsString("ifYouKe"))&& mCache.getAsString("ifYouKe").equals("true")){
			accountType = "guest";
		}
		// The server takes Unix seconds, so both the end time here and startTimeStamp below are
		// divided by 1000.
		Long tsLong = System.currentTimeMillis() / 1000;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("starttime", "" + startTimeStamp / 1000);
		params.addBodyParameter("endtime", tsLong.toString());
		params.addBodyParameter("temperature", "0");
		params.addBodyParameter("temperature_type", "3");
		params.addBodyParameter("operate_type", "4");
		params.addBodyParameter("city", mCache.getAsString("cityname"));
		params.addBodyParameter("member_id", mCache.getAsString("DefaultMemId"));
		params.addBodyParameter("account_id", mCache.getAsString("AccountId"));
		params.addBodyParameter("account_type", accountType);
		params.addBodyParameter("version", getVersion(1));
		params.addBodyParameter("device_version", mCache.getAsString("Device_version"));//手机版本
		params.addBodyParameter("device_brand", mCache.getAsString("device_brand"));//手机品牌
		params.addBodyParameter("device_model", mCache.getAsString("device_model"));//手机型号
		params.addBodyParameter("device_system", "android");//手机系统
		params.addBodyParameter("dev_id", mCache.getAsString("dev_id"));
		
		Tools.postSid(getContext(),params);
		
		String strURL = Constant.URL.BASE_URL + "m=open&c=Record&a=temperature";
		http.send(HttpRequest.HttpMethod.POST, strURL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 上传结果
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							json.getString("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_home);
		mCache = ACache.get(getActivity());
		// register broadcast && inject dependency
		initializeDependencyInjector();
		initBroadcast();
		initViews();
		InitViewPager();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		if (mCache.getAsString("nowDevice").equals("stick")) {
			mCache.put("IfChoose", "true");
			divStick.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.VISIBLE);
			divWenDou.setVisibility(View.GONE);
			tv_lblmeecaa.setText("米开体温棒");
			stethoscopeView.setVisibility(View.GONE);
		} else if (mCache.getAsString("nowDevice").equals("bean")) {
			mCache.put("IfChoose", "true");
			divStick.setVisibility(View.GONE);
			mPager.setVisibility(View.GONE);
			divWenDou.setVisibility(View.VISIBLE);
			stethoscopeView.setVisibility(View.GONE);
			tv_lblmeecaa.setText("米开温豆");
		} else if (mCache.getAsString("nowDevice").equals("stethoscope")) {
			mCache.put("IfChoose", "true");
			divStick.setVisibility(View.GONE);
			divWenDou.setVisibility(View.GONE);
			stethoscopeView.setVisibility(View.VISIBLE);
			tv_lblmeecaa.setText(R.string.stethoscope);
		}
		if (!TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo"))) {

			bitmapUtils.display(home_logo,mCache.getAsString("DefaultMemLogo"));
		} else {
			home_logo.setImageResource(R.drawable.img_default_logo);
		}
	}

	private void initViews() {
		lineChart = (TempLineChart) findViewById(R.id.chart);
		temperBean = (TextView) findViewById(R.id.temperBean);
		tv_maxTemper = (TextView) findViewById(R.id.tv_maxTemper);
		tv_lblmeecaa = (TextView) findViewById(R.id.lblmeecaa);
		tv_tempQx = (TextView) findViewById(R.id.tv_tempQx);
		tv_tempQd = (TextView) findViewById(R.id.tv_tempQd);
		tv_yexia = (TextView) findViewById(R.id.tv_yexia);
		tv_out = (TextView) findViewById(R.id.tv_out);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		divDeviceList = (LinearLayout) findViewById(R.id.divDeviceList);
		tempPicker = (LinearLayout) findViewById(R.id.tempPicker);
		chooseDeviceView = (LinearLayout) findViewById(R.id.RelChoose);
		devStick = (RelativeLayout) findViewById(R.id.devStick);
		devBean = (RelativeLayout) findViewById(R.id.devBean);
		divStick = (LinearLayout) findViewById(R.id.divStick);
		divWenDou = (LinearLayout) findViewById(R.id.divWenDou);
		divTemp = (LinearLayout) findViewById(R.id.divTemp);
		iv_alert = (ImageView) findViewById(R.id.iv_alert);
		RelativeLayout relBeaCheck = (RelativeLayout) findViewById(R.id.RelBeaCheck);
		SegmentControl segment_time = (SegmentControl) findViewById(R.id.segment_time);
		segment_time.setOnSegmentControlClickListener(this);
		fl_shelter = (FrameLayout) findViewById(R.id.fl_shelter);

		// 听诊器
		stethoscopeView = (StethoscopeView) findViewById(R.id.view_stethoscope);
		devStethoscope = (RelativeLayout) findViewById(R.id.dev_stethoscope);
		// Allows one stream at a time on the ring stream; playSound loads the alarm into this pool
		// and it is released in onDestroy.
		soundPool = new SoundPool(1, AudioManager.STREAM_RING, 100);

		home_logo = (RoundImageViewByXfermode) findViewById(R.id.home_logo);
		iv_circle = (ImageView) findViewById(R.id.iv_stick);
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		bitmapUtils = new BitmapUtils(getActivity());
		if (!TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo"))) {
			bitmapUtils.display(home_logo, mCache.getAsString("DefaultMemLogo"));
		} else {
			home_logo.setImageResource(R.drawable.img_default_logo);
		}
		home_logo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Guests (cached "ifYouKe" equal to "true") get a toast and go to LoginActivity;
				// everyone else goes to UserInfo. Both use the same slide transition.
				Intent myintent = null;
				String strifYouKe = mCache.getAsString("ifYouKe");
					if (strifYouKe.equals("true")) {
						MyToast.makeImgAndTextToast(getApplicationContext(), getResources().getDrawable(R.drawable.tips_smile), "请您先登录!", 500).show();
						myintent = new Intent(getApplicationContext(), LoginActivity.class);
					} else {
						myintent = new Intent(getApplicationContext(), UserInfo.class);
					}
					startActivity(myintent);
					getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		btn_stickchoose = (Button) findViewById(R.id.btn_stickchoose);
		btn_stickchoose2 = (Button) findViewById(R.id.btn_stickchoose2);
		// These two buttons and MyOnPageChangeListener keep the pager page and the button
		// highlight in step; tv_yexia shows only on page 0.
		btn_stickchoose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_yexia.setVisibility(View.VISIBLE);
				btn_stickchoose.setBackgroundResource(R.drawable.blue_button_corner);
				btn_stickchoose2.setBackgroundResource(R.drawable.gray_button_corner);
				mPager.setCurrentItem(0);
			}
		});
		btn_stickchoose2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_yexia.setVisibility(View.GONE);
				btn_stickchoose.setBackgroundResource(R.drawable.gray_button_corner);
				btn_stickchoose2.setBackgroundResource(R.drawable.blue_button_corner);
				mPager.setCurrentItem(1);
			}
		});

		// add listener
		divDeviceList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens or closes the device list with the arrow animation and blocks or unblocks
				// the surrounding buttons. Unlike chooseDeviceView it does not touch fl_shelter.
				if (ifChooseVis.equals("false")) {
					Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_down);
					iv_down.startAnimation(animationDown);
					ifChooseVis = "true";
					divDeviceList.setVisibility(View.VISIBLE);
					sheildBtn();
				} else {
					Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
					iv_down.startAnimation(animationUp);
					divDeviceList.setVisibility(View.GONE);
					ifChooseVis = "false";
					unsheildBtn();
				}
			}
		});

		// Builds the two-wheel picker from getTempData; zs and xs must exist before tv_tempQd can
		// read them.
		tempPicker.addView(getTempData());
		// The default has to be written before Float.parseFloat below, which would throw on a
		// missing or empty value; the first run therefore starts with a limit of 38.5.
		if(TextUtils.isEmpty(mCache.getAsString("maxTemp"))){
			mCache.put("maxTemp", "38.5");
		}
		tv_maxTemper.setText(mCache.getAsString("maxTemp") + "℃");
		maxTemper = Float.parseFloat(mCache.getAsString("maxTemp"));
		lineChart.addLimitLine(maxTemper);
		tempDial = new AlertDialog.Builder(getActivity()).create();
		// Seeds each flag only when it is absent, so values already stored by other screens are
		// kept on later launches.
		if(TextUtils.isEmpty(mCache.getAsString("addStick"))){
			mCache.put("addStick", "false");
		}
		if(TextUtils.isEmpty(mCache.getAsString("addBean"))){
			mCache.put("addBean", "false");
		}
		if(TextUtils.isEmpty(mCache.getAsString("nowDevice"))){
			mCache.put("nowDevice", "stick");
		}
		if(TextUtils.isEmpty(mCache.getAsString("isGuideHome"))){
			mCache.put("isGuideHome", "true");
		}
		if(TextUtils.isEmpty(mCache.getAsString("isGuideStick"))){
			mCache.put("isGuideStick", "true");
		}
		if(TextUtils.isEmpty(mCache.getAsString("isGuideWd"))){
			mCache.put("isGuideWd", "true");
		}
		if(TextUtils.isEmpty(mCache.getAsString("isGuideName"))){
			mCache.put("isGuideName", "true");
		}
		if(TextUtils.isEmpty(mCache.getAsString("IfChoose"))){
			mCache.put("IfChoose", "false");
		}
		if(TextUtils.isEmpty(mCache.getAsString("Huaweiprotect"))){
			mCache.put("Huaweiprotect", "1");
		}

		// set toggle button
		iv_alert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning alerts off also removes the chart's limit line, and turning them back on
				// re-adds it at the current maxTemper.
				if (setAlert) {
					setAlert = false;
					iv_alert.setImageResource(R.drawable.noalert);
					iv_alert.setBackgroundResource(R.drawable.gray_button_corner);
					lineChart.removeLimitLine();
				} else {
					setAlert = true;
					iv_alert.setImageResource(R.drawable.alert);
					iv_alert.setBackgroundResource(R.drawable.blue_button_corner);
					lineChart.addLimitLine(maxTemper);
				}
			}
		});

		// 控制阴影的显示与隐藏
		fl_shelter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the dimmed overlay closes the device list only if it is open, and
				// restores the state that chooseDeviceView set when opening.
				if (divDeviceList.getVisibility() == View.VISIBLE) {
					Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
					iv_down.startAnimation(animationUp);
					divDeviceList.setVisibility(View.GONE);
					ifChooseVis = "false";
					fl_shelter.setVisibility(View.GONE);
					unsheildBtn();
				}
			}
		});
		chooseDeviceView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same toggle as divDeviceList but also shows or hides the fl_shelter overlay,
				// whose own click handler can then close the list.
				if (ifChooseVis.equals("false")) {
					Animation animationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_down);
					iv_down.startAnimation(animationDown);
					ifChooseVis = "true";
					divDeviceList.setVisibility(View.VISIBLE);
					fl_shelter.setVisibility(View.VISIBLE);
					sheildBtn();
				} else {
					Animation animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
					iv_down.startAnimation(animationUp);
					divDeviceList.setVisibility(View.GONE);
					ifChooseVis = "false";
					fl_shelter.setVisibility(View.GONE);
					unsheildBtn();
				}
			}
		});
		devStick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Selecting a device saves it as "nowDevice" so onResumeLazy restores the same
				// panel, then closes the list and re-enables the blocked buttons.
				divStick.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.VISIBLE);
				stethoscopeView.setVisibility(View.GONE);
				divWenDou.setVisibility(View.GONE);
				divDeviceList.setVisibility(View.GONE);
				mCache.put("nowDevice", "stick");
				mCache.put("IfChoose", "true");
				tv_lblmeecaa.setText("米开体温棒");
				ifChooseVis = "false";
				Animation animationup = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
				iv_down.startAnimation(animationup);
				fl_shelter.setVisibility(View.GONE);
				unsheildBtn();
			}
		});
		// The stethoscope label comes from a string resource, while the stick and bean labels are
		// set as literal text.
		devStethoscope.setOnClickListener(view -> {
			divWenDou.setVisibility(View.GONE);
			divStick.setVisibility(View.GONE);
			fl_shelter.setVisibility(View.GONE);
			divDeviceList.setVisibility(View.GONE);
			stethoscopeView.setVisibility(View.VISIBLE);
			tv_lblmeecaa.setText(R.string.stethoscope);
			ifChooseVis = "false";
			mCache.put("nowDevice", "stethoscope");
			mCache.put("IfChoose", "true");
			Animation animationup = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
			iv_down.startAnimation(animationup);
			unsheildBtn();
		});
		devBean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows the bean temperature panel and hides the stick pager along with its page
				// area.
				stethoscopeView.setVisibility(View.GONE);
				divStick.setVisibility(View.GONE);
				mPager.setVisibility(View.GONE);
				divWenDou.setVisibility(View.VISIBLE);
				divDeviceList.setVisibility(View.GONE);
				mCache.put("nowDevice", "bean");
				mCache.put("IfChoose", "true");
				tv_lblmeecaa.setText("米开温豆");
				ifChooseVis = "false";
				fl_shelter.setVisibility(View.GONE);
				unsheildBtn();
				Animation animationup = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_iv_up);
				iv_down.startAnimation(animationup);
			}
		});
		relBeaCheck.setOnClickListener(view -> {
			// Guests are sent to log in first. During a session a confirm dialog offers stopping
			// it. Otherwise a session starts only when BluetoothUtils.isAvaible returns true, and
			// this fragment is passed along as the callback whose onBluetoothEnabled also calls
			// startChecking.
			if(mCache.getAsString("ifYouKe").equals("true")){
				MyToast.makeImgAndTextToast(getApplicationContext(), getResources().getDrawable(R.drawable.tips_smile), "请您先登录!", 500).show();
				getContext().startActivity(new Intent(getContext(), LoginActivity.class));
			}else if (isCheckBean) {
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				Window win = dialog.getWindow();
				win.setContentView(R.layout.alert_dialog_sbcheck2);
				tv_cancel = (TextView) win.findViewById(R.id.tv_cancel);
				tv_ok = (TextView) win.findViewById(R.id.tv_ok);
				tv_cancel.setOnClickListener(view1 -> dialog.dismiss());
				tv_ok.setOnClickListener(view1 -> {
					stopChecking();
					dialog.dismiss();
				});
			} else if(BluetoothUtils.isAvaible((MyHome) mContext,this)){
				startChecking();
			}
		});
		leftMenuView = (ImageView) findViewById(R.id.leftMenu);
		leftMenuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyHome.menuLeft.showMenu(true);
				MyHome.fl_shelter.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.rightMenu).setOnClickListener(view -> MyHome.menuRight.showMenu(true));

		// click onTempMax && onTempMin
		tv_maxTemper.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Second tap closes the picker without saving; opening it sets maxOrMin to 0 so
				// the confirm button saves a maximum.
				if (divTemp.getVisibility() == View.GONE) {
					sheildBtn();
					// The device selector is disabled only while the picker is open; the confirm
					// and cancel buttons and a second tap here re-enable it.
					chooseDeviceView.setClickable(false);
					fl_shelter.setVisibility(View.VISIBLE);
					divTemp.setVisibility(View.VISIBLE);
					maxOrMin = 0;
				} else if (divTemp.getVisibility() == View.VISIBLE) {
					unsheildBtn();
					chooseDeviceView.setClickable(true);
					fl_shelter.setVisibility(View.GONE);
					divTemp.setVisibility(View.GONE);
				}
			}
		});
		tv_tempQd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				unsheildBtn();
				chooseDeviceView.setClickable(true);
				fl_shelter.setVisibility(View.GONE);
				divTemp.setVisibility(View.GONE);
				// zs lists 33–42 and xs lists 0–9, so the item indices map to degrees and tenths;
				// for example, items 5 and 3 give 33 + 5 = 38 and 38 + 3 / 10 = 38.3.
				int whole = 33 + zs.getCurrentItem();
				int tenths = xs.getCurrentItem();
				if (maxOrMin == 0) {
					maxTemper = (float) (whole + tenths * 1.0 / 10);
					tv_maxTemper.setText(maxTemper + "℃");
					mCache.put("maxTemp",maxTemper+"");
					// set temperature limit alert
					lineChart.addLimitLine(maxTemper);
				} else {
					minTemper = (float) (whole + tenths * 1.0 / 10);
					// A minimum above the current maximum only shows the alert_dialog_tempmin
					// dialog; the picked minimum is kept in minTemper anyway.
					if (maxTemper < minTemper) {
						tempDial.show();
						tempDial.setCanceledOnTouchOutside(true);
						tempDial.getWindow().setContentView(R.layout.alert_dialog_tempmin);
					}
				}
			}
		});
		tv_tempQx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the picker the same way as confirm but keeps maxTemper and the
				// cache unchanged.
				unsheildBtn();
				chooseDeviceView.setClickable(true);
				fl_shelter.setVisibility(View.GONE);
				divTemp.setVisibility(View.GONE);
			}
		});

	}

	private void unsheildBtn() {
		// Undoes sheildBtn; every path that closes the device list or the temperature picker calls
		// this so the tabs in MyHome become tappable again.
		home_logo.setClickable(true);
		leftMenuView.setClickable(true);
		btn_stickchoose.setClickable(true);
		btn_stickchoose2.setClickable(true);
		MyHome.main_home.setClickable(true);
		MyHome.main_tuan.setClickable(true);
		MyHome.main_search.setClickable(true);
		MyHome.main_knowledge.setClickable(true);
	}

	private void sheildBtn() {
		// Blocks the logo, left menu, pager buttons and the four MyHome tabs while an overlay
		// panel is open.
		home_logo.setClickable(false);
		leftMenuView.setClickable(false);
		btn_stickchoose.setClickable(false);
		btn_stickchoose2.setClickable(false);
		MyHome.main_home.setClickable(false);
		MyHome.main_tuan.setClickable(false);
		MyHome.main_search.setClickable(false);
		MyHome.main_knowledge.setClickable(false);
	}

	@Override
	public void onBluetoothEnabled() {
		// Called back after Bluetooth becomes available, so a session starts without another tap.
		startChecking();
	}

	/**
	 * register broadcastreceiver
	 */
	private void initBroadcast() {
		// Listens only for the "bluemsg" action through the app-local broadcast manager; onDestroy
		// unregisters the receiver.
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.valdalix.stick.meecaastickapp.bluemsg");
		localReceiver = new LocalReceiver();
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	/**
	 * 温豆检测超时
	 */
	private void beanTimeout() {
		// The alarm record is sent first, using the session's startTimeStamp. Vibration and sound
		// then repeat every 5 s through subscription until stopChecking unsubscribes it.
		insertAlermRecord();
		subscription = Observable.interval(5, TimeUnit.SECONDS).subscribe(count -> {
			vibrator.vibrate(pattern, -1);
			playSound();
		});
		// The dialog cannot be dismissed by touch or back, so its button, which stops the session,
		// is the only way out.
		autoDil = new AlertDialog.Builder(getActivity()).create();
		autoDil.show();
		autoDil.setCanceledOnTouchOutside(false);
		autoDil.setCancelable(false);
		Window win = autoDil.getWindow();
		win.setContentView(R.layout.alert_dialog_auto);
		Button alert_btn = (Button) win.findViewById(R.id.alert_btn);
		alert_btn.setOnClickListener(view -> {
			// 超时不能连接，停止测温
			stopChecking();
			autoDil.dismiss();
		});
	}

	/**
	 * 处理每隔1分钟的温度计算
	 */
	private void saveTempIn1Min() {
		// With one entry every 5 s, 12 entries span one minute; each minute the session is saved
		// to the database and any gap in the chart is filled.
		tempCount++;
		if (tempCount % 12 == 0) {
			saveToLocal();
			adjust();
		}
	}

	private void adjust() {
		// Expected wall time of the latest entry. For example, if tempCount is 3 the entry is at
		// start + 15 s; if the time is now start + 40 s the lag is 25 s > 20 s, so a filler point
		// with lastTemp is added (tempCount becomes 4, start + 20 s, lag 20 s), and it stops
		// there.
		long chartTimestamp = startTimeStamp + TimeUnit.SECONDS.toMillis(tempCount * 5);
		if (System.currentTimeMillis() - chartTimestamp > TimeUnit.SECONDS.toMillis(20)) {
			saveTempAndDraw(lastTemp);
			adjust();
		}
	}

	private void saveTempAndDraw(float temp) {
		// tempCount is incremented before the x value is computed, so the first entry of a session
		// is at 5 s, not 0 s.
		saveTempIn1Min();
		long time = tempCount * 5;
		Entry entry = new Entry(time, temp);
		tempEntryList.add(entry);
		lineChart.setData(tempEntryList);
	}

	/**
	 * 温度棒重连继续测温
	 */
	private void beanRetrying() {
		// On reconnect the spinning circle stops and one point with the last known temperature is
		// added, keeping the 5 s spacing of the chart.
		stopCheckingAnimation();
		saveTempAndDraw(lastTemp);
	}

	/**
	 * 显示温度
	 * 
	 * @param currentTemp
	 */
	private void showTemp(float currentTemp) {
		// The circle animation starts with the first reading and is not restarted while it runs;
		// the text uses the temp_with_unit format resource.
		startCheckingAnimation();
		temperBean.setText(mContext.getString(R.string.temp_with_unit, currentTemp));
		tv_out.setVisibility(View.VISIBLE);
		lastTemp = currentTemp;

		// if temperature is higher than healthy range
		// vibrate and beep
		if (currentTemp >= maxTemper) {
			// The alert is repeated with each reading at or above the limit, not once per session.
			if (setAlert) {
				vibrator.vibrate(pattern, -1);
				playSound();
			}
		}

		saveTempAndDraw(currentTemp);
	}

	/**
	 * 停止测温
	 */
	private void stopChecking() {
		// The null check lets stopChecking run more than once (from dialogs and from onDestroy)
		// without unbinding twice; the service is also stopped because startChecking both started
		// and bound it.
		if (serviceConnection != null) {
			mContext.unbindService(serviceConnection);
			mContext.stopService(new Intent(mContext, BeanCheckService.class));
			serviceConnection = null;
		}

		// 停止测量时判断数据时间
		uploadBeanTemps();

		// The reset comes after uploadBeanTemps because that call reads tempEntryList and
		// startTimeStamp; clearing them first would leave nothing to save or upload.
		isCheckBean = false;
		temperBean.setText("开始测温");
		iv_circle.setVisibility(View.GONE);
		stopCheckingAnimation();
		hideDevicesDialog();
		tv_out.setVisibility(View.GONE);
		tempCount = 0;

		// Cancels the repeating vibrate-and-sound timer started by beanTimeout, if it exists.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}

		startTimeStamp = 0;
		tempEntryList.clear();
	}

	/**
	 * 开始测温
	 */
	private void startChecking() {
		// The service is started as well as bound, which is why stopChecking calls both
		// unbindService and stopService. The device dialog is shown right away and is shown again
		// once the binder arrives in BlueServiceConnection.
		Intent serviceIntent = new Intent(mContext, BeanCheckService.class);
		mContext.startService(serviceIntent);
		serviceConnection = new BlueServiceConnection();
		mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		isCheckBean = true;
		temperBean.setText("--.--℃");
		iv_circle.setVisibility(View.VISIBLE);
		showDevicesDialog();

		// 记录开始测温的时间
		startTimeStamp = System.currentTimeMillis();
		// The chart receives the same start time that the entries' x values are measured from.
		lineChart.setStartTime(startTimeStamp);
		lineChart.invalidate();
	}

	private void startCheckingAnimation() {
		// Guarded so that repeated readings don't restart the animation from its first frame.
		if (iv_circle.getAnimation() == null) {
			iv_circle.startAnimation(ani_ivcicle);
		}
	}

	private void stopCheckingAnimation() {
		if (iv_circle.getAnimation() != null) {
			iv_circle.clearAnimation();
		}
	}

	private void showDevicesDialog() {
		// The cancel button ends the session. Picking a row saves its address as "lastAddress" and
		// asks the service to connect through myBinder, which is set once the service connection
		// succeeds.
		devListDial = new DeviceListDialog(mContext, deviceList, view -> {
			devListDial.dismiss();
			stopChecking();
		}, (parent, view, position, id) -> {
			devListDial.dismiss();
			String address = deviceList.get(position).getAddress();
			mCache.put("lastAddress", address);
			myBinder.connectSpecificDevice(address);
		});
		devListDial.show();
		devListDial.getDotsView().start();
	}

	private void hideDevicesDialog() {
		// Only a dialog that exists and is showing is dismissed, so this is a no-op before the
		// first session.
		if (devListDial != null && devListDial.isShowing()) {
			devListDial.dismiss();
		}
	}

	/**
	 * 重连时发现蓝牙关闭
	 */
	private void showCloseBluetoothDialog() {
		// Uses the alert_dialog_auto layout with its message replaced; closing it ends the
		// session.
		AlertDialog bleDil = new AlertDialog.Builder(getActivity()).create();
		bleDil.show();
		bleDil.setCanceledOnTouchOutside(false);
		bleDil.setCancelable(false);
		Window win = bleDil.getWindow();
		win.setContentView(R.layout.alert_dialog_auto);
		TextView textView = (TextView) win.findViewById(R.id.tv_msg);
		textView.setText("蓝牙已关闭，请开启蓝牙再进行测温");
		Button alert_btn = (Button) win.findViewById(R.id.alert_btn);
		alert_btn.setOnClickListener(view -> {
			bleDil.dismiss();
			stopChecking();
		});
	}

	/**
	 * Initial ViewPager & PagerAdapter & addListener
	 */
	private void InitViewPager() {

		// Page 0 is FastCheckFragment and page 1 is NormalCheckFragment; the indices match the two
		// stick buttons in initViews.
		mPager = (MyViewPager) findViewById(R.id.vPager);
		List<Fragment> fragmentsList = new ArrayList<Fragment>();
		fastCheckFragment = new FastCheckFragment();
		normalCheckFragment = new NormalCheckFragment();
		fragmentsList.add(fastCheckFragment);
		fragmentsList.add(normalCheckFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);

		// Loaded here because startCheckingAnimation uses it and the pager setup runs once in
		// onCreateViewLazy.
		ani_ivcicle = AnimationUtils.loadAnimation(getActivity(), R.anim.animator_circle);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// Syncs the button highlight and tv_yexia with pages the user swipes to; any index
			// other than 0 or 1 changes nothing.
			mPager.setCurrentItem(arg0);// 选择了arg0个页卡
			switch (arg0) {
			case 0:// 第一个滑页
				btn_stickchoose.setBackgroundResource(R.drawable.blue_button_corner);
				btn_stickchoose2.setBackgroundResource(R.drawable.gray_button_corner);
				tv_yexia.setVisibility(View.VISIBLE);
				break;
			case 1:// 第二个页卡
				btn_stickchoose.setBackgroundResource(R.drawable.gray_button_corner);
				btn_stickchoose2.setBackgroundResource(R.drawable.blue_button_corner);
				tv_yexia.setVisibility(View.GONE);
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void onScrollStateChange(NumberPicker picker, int scrollState) {

	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}

	class BlueServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The fragment adopts the service's device list instead of keeping its own; the
			// dialog shown before the bind listed the old one, so it is shown again on this one.
			myBinder = (BeanCheckService.MyBinder) service;
			deviceList = myBinder.getDeviceList();
			if (devListDial != null && devListDial.isShowing()) {
				hideDevicesDialog();
				showDevicesDialog();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	@Override
	public void onSegmentControlClick(int index) {
		// Zooms the chart to 1, 12 or 24 hours for segments 0, 1 and 2; any other index is
		// ignored.
		if (index == 0) {
			lineChart.setZoomByHours(1);
		} else if (index == 1) {
			lineChart.setZoomByHours(12);
		} else if (index == 2) {
			lineChart.setZoomByHours(24);
		}
	}

	class LocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which, like every code not listed below, does nothing.
			// Codes 0 and 5 use devListDial, so they assume showDevicesDialog has run in this
			// session.
			int eventId = intent.getIntExtra("blue_code", -1);
			switch (eventId) {
			// Code 0 refreshes the dialog's list; the service fills the shared deviceList that
			// onServiceConnected adopted.
			case 0:
				devListDial.getAdapter().notifyDataSetChanged();
				break;
			case 2:
				// Code 2 carries a reading in "blue_temp" and sends it through showTemp, which
				// handles display, alert and chart; a missing value reads as 0.
				showTemp(intent.getFloatExtra("blue_temp", 0f));
				L.e("temp is " + intent.getFloatExtra("blue_temp", 0f));
				break;
			case 4:
				hideDevicesDialog();
				break;
			case 5:
				// Code 5 replaces the loading text with the number of devices found and hides the
				// dots animation.
				TextView textView = devListDial.getTvLoading();
				textView.setText("共找到" + deviceList.size() + "个设备");
				devListDial.getDotsView().setVisibility(View.GONE);
				break;
			case 6:
				// Codes 6, 7 and 8 each open a non-cancelable dialog whose button calls
				// stopChecking.
				showCloseBluetoothDialog();
				break;
			case 7:
				deviceShutDown();
				break;
			case 8:
				beanTimeout();
				break;
			case 9:
				beanRetrying();
				break;
			case 10:
				// Code 10 only stores the parcelable "blue_device" into deviceInfo.
				deviceInfo = intent.getParcelableExtra("blue_device");
				break;
			}
		}
	}

	/**
	 * 温度棒被关机对话框
	 */
	private void deviceShutDown() {
		AlertDialog stopDil = new AlertDialog.Builder(getActivity()).create();
		stopDil.show();
		stopDil.setCanceledOnTouchOutside(false);
		stopDil.setCancelable(false);
		Window win = stopDil.getWindow();
		win.setContentView(R.layout.alert_dialog_shutdown);
		Button alert_btn = (Button) win.findViewById(R.id.alert_btn);
		alert_btn.setOnClickListener(view -> {
			stopDil.dismiss();
			stopChecking();
		});
	}

	/**
	 * 组包：同步头(0x0D 0x0A) + 指令 + 数据长度 + 状态 + 数据 + 校验
	 */
	public byte[] sendPack(int cmd, byte[] value, int RFStatus) {
		// Frame length is the data length plus 6 bytes: two sync bytes, command, length, status
		// and one checksum byte. For example, 2 data bytes give an 8-byte frame.
		int uLen = 6;
		int len = value.length;
		byte[] buff = new byte[len + uLen];
		buff[0] = 0x0D;// 同步头
		buff[1] = 0x0A;
		int n = 2;
		int crcBuff = 0;
		buff[n++] = (byte) cmd;
		buff[n++] = (byte) value.length;
		buff[n++] = (byte) RFStatus;
		// Copies the data to offset 5 while summing it, and leaves n just after the data; with
		// empty data the loop is skipped and n stays 5.
		for (int i = 5; i - 5 < value.length; ++i) {
			buff[i] = value[i - 5];
			crcBuff += buff[i];
			n = i + 1;
		}
		// Checksum is the bitwise NOT of the sum of the command, length, status and data bytes, as
		// signed bytes, cut to 8 bits. For example, cmd 1, data {2} and status 0 sum to 1 + 1 + 0
		// + 2 = 4, and ~4 is 0xFB.
		buff[n] = (byte) (~((buff[2] + buff[3] + buff[4] + crcBuff)));
		return buff;
	}

	/**
	 * When the fragment is destroyed
	 */
	@Override
	public void onDestroy() {
		// stopChecking runs here so a session in progress is saved and uploaded and its service is
		// unbound, and then the receiver is unregistered so no later broadcast reaches the views.
		super.onDestroy();
		soundPool.release();
		stopChecking();
		localBroadcastManager.unregisterReceiver(localReceiver);
	}

	/**
	 * 获取温度数据
	 * 
	 * @return
	 */
	private View getTempData() {
		// Builds the limit picker: one wheel for whole degrees 33–42 and one for tenths 0–9, which
		// limits the choice to 33.0–42.9.
		View view = inflater.inflate(R.layout.wheel_temp_picker, null);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getApplicationContext(),
				33, 42);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getApplicationContext(), 0, 9);
		numericWheelAdapter1.setLabel("");
		numericWheelAdapter2.setLabel("");

		zs = (WheelView) view.findViewById(R.id.zs);
		zs.setViewAdapter(numericWheelAdapter1);
		// Cyclic wheels wrap around, so scrolling past 42 comes back to 33; the scroll listener's
		// callbacks are empty.
		zs.setCyclic(true);
		zs.addScrollingListener(scrollListener);
		xs = (WheelView) view.findViewById(R.id.xs);
		xs.setViewAdapter(numericWheelAdapter2);
		xs.setCyclic(true);
		xs.addScrollingListener(scrollListener);
		zs.setVisibleItems(7);
		xs.setVisibleItems(7);

		return view;
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
		}
	};

	/**
	 * 播放声音
	 */
	public void playSound() {
		// The current maximum stream volume is read before Volume.max raises the volume, and that
		// value is passed to play as both channel volumes. The sound plays only after the pool
		// reports that it finished loading.
		int maxVolum = Volume.getMax(getContext());
		// 设置最大声音
		Volume.max(getContext());
		soundId = soundPool.load(getActivity(), R.raw.alarm, 1);
		soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
			soundPool.play(soundId, (float) maxVolum, (float) maxVolum, 1, 0, 1.0f);
			// Volume.revert runs one second after playback starts, on the Timer's own thread.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Volume.revert(getContext());
				}
			}, 1000);
		});
	}

	/**
	 * 保存所有测量的体温信息
	 */
	private Medical medical;
	private List<Float> tempList = new ArrayList<>();

	/**
	 * Builds a Medical row with type 1 for the whole session so far. Temperatures are stored as
	 * one comma-joined string, for example "36.5,36.7", and the maximum is computed from that
	 * string by Valdalix.getBeanMaxTemp.
	 */
	private void saveToLocal() {
		medical = new Medical();
		// 记录开始测量温度时间
		medical.setTimestamp(startTimeStamp);
		// 保存测量模式
		medical.setType(1);
		medical.setMemberId(mCache.getAsString("DefaultMemId"));
		medical.setDescribe("");
		tempList.clear();
		for (Entry e : tempEntryList) {
			tempList.add(e.getY());
		}
		String tempString = TextUtils.join(",", tempList);
		medical.setTemperature(tempString);
		medical.setMaxTemp(Valdalix.getBeanMaxTemp(tempString));
		medical.setId(medical.getTimestamp());

		// 判断上一条数据的时间戳,时间间隔在一周内，id不变
		Medical last = briteDatabase
			.createQuery("Medical", Valdalix.queryMedicalSql(mContext) + " ORDER BY id DESC LIMIT 1")
			.mapToOneOrDefault(cursor -> DBUtils.toMedical(cursor), new Medical())
			.toBlocking().first();

		// The id defaults to this session's start time but takes the newest row's id when the two
		// timestamps are no more than Constant.sevenDays apart, so such sessions share an id. The
		// query is blocking and returns a plain new Medical when the table has no matching row.
		if (Math.abs(medical.getTimestamp() - last.getTimestamp()) <= Constant.sevenDays) {
			medical.setId(last.getId());
		}

		updateDB();
	}

	private void uploadBeanTemps() {
		// if temps is empty, do nothing
		if (!tempEntryList.isEmpty()) {
			// check duration
			long duration = System.currentTimeMillis() - startTimeStamp;
			// Only sessions that have readings and lasted more than 60,000 ms are saved and handed
			// to UploadTempService; shorter ones are dropped when stopChecking clears the list.
			if (duration > TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES)) {
				saveToLocal();
				UploadTempService.start(mContext, medical);
			}
		}
	}

	/*
	 * database helper methods
	 */
	private void updateDB() {
		// Upsert keyed on timestamp: the per-minute saves of one session all share startTimeStamp,
		// so after the first insert they update the same row.
		int result = briteDatabase.update("Medical", DBUtils.createMedical(medical), "timestamp=?", String.valueOf(medical.getTimestamp()));
		if (result <= 0) {
			briteDatabase.insert("Medical", DBUtils.createMedical(medical));
		}
	}

	private void initializeDependencyInjector() {
		// Fills the @Inject briteDatabase field from the application's component; onCreateViewLazy
		// calls this before anything touches the database.
		ValdalixApplication application = (ValdalixApplication) getActivity().getApplication();
		DaggerActivityComponent.builder()
			.activityModule(new ActivityModule(getContext()))
			.appComponent(application.getAppComponent())
			.build().inject(this);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the host context used for the broadcast manager, for binding and starting
		// BeanCheckService, and for the device dialog.
		mContext = context;
	}

	/**
	 * Injected by initializeDependencyInjector; used for the Medical query in saveToLocal and for
	 * the upsert in updateDB.
	 */
	@Inject
	BriteDatabase briteDatabase;
}
