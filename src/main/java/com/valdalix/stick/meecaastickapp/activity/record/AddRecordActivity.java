/*
 * Lets the user build one temperature record (a reading or a series of readings, a time, ticked
 * symptoms, a description and up to five cropped photos) and posts it to the server. onCreate
 * wires the views: collapsible panels for time, symptoms, description and photos, a wheel date
 * picker whose day wheel is rebuilt to the length of the chosen month, and a grid whose last cell
 * adds a photo. Adding a photo goes camera or album, then the system crop action, then
 * setPicToView and saveCropPic, which write the cropped bitmap to tempFile and record its path in
 * listPath. Save checks the temperature, encodes the symptoms as a bit mask and posts the record.
 * Once the server returns the new record id, uploadPicture posts each saved photo against it and
 * the activity finishes.
 */
package com.valdalix.stick.meecaastickapp.activity.record;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chenwei.datepicker.NumericWheelAdapter;
import com.chenwei.datepicker.OnWheelScrollListener;
import com.chenwei.datepicker.WheelView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.LoginActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.MyZheXianView;
import com.valdalix.stick.meecaastickapp.adapter.MyGridViewAdapter;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.AndroidUtil;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.MyToast;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加新的档案
 * 
 */
public class AddRecordActivity extends FragmentActivity{
	@ViewInject(R.id.desText)private EditText desText;
	@ViewInject(R.id.divSymbo)private LinearLayout divSymbo;
	@ViewInject(R.id.divDesc)private LinearLayout divDesc;
	@ViewInject(R.id.divPhoto)private LinearLayout divPhoto;
	@ViewInject(R.id.divTime)private LinearLayout divTime;
	@ViewInject(R.id.tv_timeQd)private TextView tv_timeQd;
	@ViewInject(R.id.tv_timeQx)private TextView tv_timeQx;

	@ViewInject(R.id.gridview01) private GridView gridview01;
	
	/**
	 * Adapter over list; it must be notified after list changes, as setPicToView does.
	 */
	private MyGridViewAdapter gva;
	/**
	 * Grid cells: the photo ImageViews, followed by one add tile at the end while fewer than five
	 * photos exist.
	 */
	private ArrayList<ImageView> list;
	private Animation animation_iv_up,animation_iv_down,animation_more_in,animation_more_out;
	/**
	 * Posts the delayed hide of a panel so that its out animation can play first.
	 */
	private Handler anihandler=new Handler();
	@ViewInject(R.id.imageView24)private ImageView imageView24;
	@ViewInject(R.id.imageView25)private ImageView imageView25;
	@ViewInject(R.id.imageView251)private ImageView imageView251;
	private TextView tv_Symbo;
	private TextView textView7;
	
	public static final int SYMBOL_TAG=1;
	public static final int DESC_TAG=2;
	
	private String recordDesc="";
	/**
	 * One character per symptom button, '1' where ticked. It starts all zero, so every check mark
	 * begins hidden, and save rebuilds it from the check marks.
	 */
	private String symbols="000000000000000";
	/**
	 * Static, so other classes can read it. Each onCreate resets it, and a tap on save sets it,
	 * even when that save is then refused.
	 */
	public static boolean isSave=false;
	
	/**
	 * Panel open flags are kept as the strings "true" and "false"; each toggle listener flips only
	 * its own flag.
	 */
	private String ifSymboVis="false";
	private String ifDesc="false";
	private String ifPhoto="false";
	private String ifTime="false";
	private String rdid="";
	private TextView tv_Descp;
	private ImageView tv_back;
    
    /**** 时间 *********/
    private LinearLayout divDatepicker;
    private TextView timeText;
    /**
     * Record time sent as "date". onCreate sets it to seconds since the epoch, and confirming a
     * time on the wheels replaces it.
     */
    private long timeValue=0l;
	
	/** 存放录入照片的路径 **/
	private ArrayList<String> listPath;
	/** 填写的温度 **/
	private EditText inputTemperature;
	
	
	private ProgressBar loadingBar;//保存时加载
	
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍照
	private static final int PHOTO_PICK = 2;// 从相册中选择
	private static final int PHOTO_CUT = 3;// 结果
	
	private LayoutInflater inflater=null;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView minute;
	private int mYear=2015,mMonth=12,mDay=6;
	private View view=null;
	private MyZheXianView addMyview;
	
	/**
	 * Prefixed to each photo file name. getPhotoFileName has one-second resolution, so two photos
	 * taken within the same second would otherwise share a file.
	 */
	private int phoneIndex = 0;
	
	/**
	 * Readings passed in by the caller; when this is non-null, the save is sent as type 1.
	 */
	private float [] temps;
	/**
	 * Those readings joined with commas, e.g. {36.5, 37.0} gives "36.5,37.0".
	 */
	private StringBuffer Temps=new StringBuffer();
	
	/**
	 * Key-value cache read for the login state, the default member id and the last location.
	 */
	private ACache mCache;
	
	
	/**
	 * Builds the form in a fixed order: inject views, stamp the current time, build the wheel
	 * picker, fill the temperature from the intent, set up the photo grid, then attach the
	 * listeners for each panel, the symptom buttons, back and save.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        mCache=ACache.get(this);
        // Must run after setContentView so that the @ViewInject fields can be found in the
        // inflated layout.
        ViewUtils.inject(this);
        setTranslucentStatus();
        isSave=false;
        Date dateTime=new Date();
        // Seconds since the epoch; the same instant is shown in timeText below.
        timeValue=dateTime.getTime()/1000;
        inflater=(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        divDatepicker = (LinearLayout)findViewById(R.id.datepicker);
        // getDataPick inflates through inflater, so the inflater has to be fetched on the line
        // before.
        divDatepicker.addView(getDataPick());
        
        tv_Descp = (TextView)findViewById(R.id.tv_Descp);
        tv_Symbo = (TextView)findViewById(R.id.tv_Symbo);
        textView7 = (TextView)findViewById(R.id.textView7);
        timeText = (TextView) findViewById(R.id.timeText);
        /********入折线图******/
        addMyview = (MyZheXianView)findViewById(R.id.add_myview);
        
        timeText.setText(getDayStr(dateTime));
        
        inputTemperature = (EditText) findViewById(R.id.inputTemperature);
        
        String type = getIntent().getStringExtra("type");
        
        // A single reading, or type "0", means manual entry and hides the chart. A series passed
        // in below shows the chart again and overwrites the field.
        if(getIntent().getStringExtra("TEMPERAURE") != null || (type != null && type.equals("0"))){
        	inputTemperature.setText(getIntent().getStringExtra("TEMPERAURE"));
        	addMyview.setVisibility(View.GONE);
        }

        // Each value of a passed series is plotted on a chart whose time axis starts at now, and
        // is also joined into Temps.
        temps = getIntent().getFloatArrayExtra("TEMPERAURES");
        if(temps != null){
        	addMyview.setVisibility(View.VISIBLE);
        	addMyview.setTimeAxis(dateTime.getTime());
        	for(int i=0;i<temps.length;i++){
            	addMyview.addData(temps[i], false,false);
            	Temps.append(i == 0 ? "" : ",").append(temps[i]);
            }
        	// Every reading, joined with commas, is shown and later sent as the "temperature"
        	// value for type 1.
        	inputTemperature.setText(Temps.toString());
        }
        
        loadingBar = (ProgressBar)findViewById(R.id.loadingBar);
        // Hidden until a save is under way.
        loadingBar.setVisibility(View.INVISIBLE);
        
        gridview01.setNumColumns(5);
        list=new ArrayList<ImageView>();
        listPath=new ArrayList<String>();
        // The grid starts with only the add tile, sized 140 by 140 pixels.
        ImageView img=new ImageView(getApplicationContext());
	    AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(140, 140);
        img.setLayoutParams(layoutParams);
        img.setBackgroundResource(R.drawable.tupian_add_icon);
        list.add(img);

        animation_iv_up=AnimationUtils.loadAnimation(this, R.anim.animator_iv_up90);
        animation_iv_down=AnimationUtils.loadAnimation(this, R.anim.animator_iv_down90);
        animation_more_in=AnimationUtils.loadAnimation(this, R.anim.animator_more_in);
        animation_more_out=AnimationUtils.loadAnimation(this, R.anim.animator_more_out);

        gva = new MyGridViewAdapter(this, list);        
        gridview01.setAdapter(gva);
       // 设置GridView的单击监听事件
        gridview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last cell is the add tile while fewer than five photos exist, so only a click
				// on it starts a new photo. With five photos the last cell is a photo.
				if (position == list.size() - 1 && listPath.size() < 5) {
					// A new file name for each pick, e.g. phoneIndex 0 gives "0PNG_" followed by
					// the timestamp and ".png". The camera writes here, and saveCropPic later
					// overwrites the file with the cropped image.
					tempFile = new File(Environment.getExternalStorageDirectory(), phoneIndex + getPhotoFileName());
					phoneIndex++;
					
					// The dialog lists items in order, so in dialogListener position 0 is the
					// camera and 1 the album.
					AlertDialog.Builder dialog =AndroidUtil.getListDialogBuilder(AddRecordActivity.this, items, title, dialogListener);
					dialog.show();
				}
			}
		});
        
        
        
        View setTime=findViewById(R.id.setTime);
		setTime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Unlike the other panels, the time panel opens and closes without animation.
				if(ifTime.equals("true")){
					divTime.setVisibility(View.GONE);
					ifTime="false";
				}else{
					divTime.setVisibility(View.VISIBLE);
					ifTime="true";
				}
			}
		});
		
		tv_timeQd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Wheel indices are zero-based. The year wheel starts at 1950, so index 65 means
				// 2015. The month and day adapters start at 1, so each index is one below the value
				// shown; the hour and minute adapters start at 0.
				int n_year=year.getCurrentItem()+1950;
				int n_month=month.getCurrentItem()+1;
				int n_day=day.getCurrentItem()+1;
				int n_hour=hour.getCurrentItem();
				int n_min=minute.getCurrentItem();
				String str_month,str_day,str_hour,str_min;

				str_month=""+n_month;
				if(n_month < 10){
					str_month="0"+n_month;
				}
				str_day=""+n_day;
				if(n_day < 10){
					str_day="0"+n_day;
				}
				str_hour=""+n_hour;
				if(n_hour < 10){
					str_hour="0"+n_hour;
				}
				str_min=""+n_min;
				if(n_min < 10){
					str_min="0"+n_min;
				}
				String strTime=n_year+"."+str_month+"."+str_day+" "+str_hour+":"+str_min;
				// The text has the same shape that getDayStr builds, so timeText looks alike
				// either way; Tools.Str2TimeStr turns it into the number stored for "date".
				timeValue=Long.parseLong(Tools.Str2TimeStr(strTime));
				timeText.setText(strTime);
				divTime.setVisibility(View.GONE);
			}
		});
		tv_timeQx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Cancel keeps the earlier timeValue and shown text.
				divTime.setVisibility(View.GONE);
			}
		});
        
        View setSymbol=findViewById(R.id.setSymbol);
        setSymbol.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Closing plays the out animation and hides the panel 300 ms later, after the
				// animation has run. Opening makes the panel visible before its in animation
				// starts.
				if(ifSymboVis.equals("true")){
					ifSymboVis="false";
					imageView24.startAnimation(animation_iv_up);
					divSymbo.startAnimation(animation_more_out);
					anihandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							divSymbo.setVisibility(View.GONE);
						}
					},300);

				}
				else{
					divSymbo.setVisibility(View.VISIBLE);
					ifSymboVis="true";
					imageView24.startAnimation(animation_iv_down);
					divSymbo.startAnimation(animation_more_in);
				}
			}
		});
        
        // Each of the 15 symptom rows is found by adding i to R.id.button0, which relies on the
        // row ids being consecutive. Each row holds a button and a check mark ImageView.
        for(int i=0;i<15;i++){
        	final Button button=(Button) findViewById(R.id.button0+i).findViewById(R.id.button);
        	button.setText(AppUtil.getSymbolName(i));
        	
        	final ImageView imageView = (ImageView)findViewById(R.id.button0+i).findViewById(R.id.imageView);
        	
        	String symbol=symbols.substring(i,i+1);
    		if(symbol.equals("1")){
    			imageView.setVisibility(View.VISIBLE);
    			
    		}else{
    			imageView.setVisibility(View.INVISIBLE);
    		}
    		
    		// The tag carries the row index so that the listener can find the check mark of its
    		// own row.
    		button.setTag(i);
    		button.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v) {

    					// The visibility of the check mark is the ticked state. sys_list holds the
    					// ticked names in the order they were ticked, each with a trailing space,
    					// so the text is rebuilt by plain concatenation, e.g. ticking A then B
    					// shows "A B ".
    					int vtag = (Integer)v.getTag();
    					StringBuffer buffer = new StringBuffer();
    					ImageView image = (ImageView)findViewById(R.id.button0+vtag).findViewById(R.id.imageView);

    			    	 textView7.setVisibility(View.GONE);
    			    	 tv_Symbo.setVisibility(View.VISIBLE);
    			    	 
    					// A visible check mark means the symptom is currently ticked and this
    					// click unticks it.
    					if(image.getVisibility() == View.VISIBLE){
    						image.setVisibility(View.INVISIBLE);
    						
    						String sys = ((Button)v).getText().toString();

    						// The lookup uses the same trailing space that was added when the
    						// symptom was ticked.
    						int index = sys_list.indexOf(sys + " ");
    						sys_list.remove(index);

    						for (int i = 0; i < sys_list.size(); i++) {
    							buffer.append(sys_list.get(i).toString());
    						}
    						tv_Symbo.setText(buffer);
    				        
    					}else{
    						
    						image.setVisibility(View.VISIBLE);
    						
    						String sys = ((Button)v).getText().toString();
    						sys_list.add(sys + " ");
    						
    						for (int i = 0; i < sys_list.size(); i++) {
    							buffer.append(sys_list.get(i).toString());
    						}
    						tv_Symbo.setText(buffer);
    				 
    					}

    			}
    		});
        }
        
        // Runs once during onCreate before any button can be clicked, so sys_list is still empty
        // here and the placeholder textView7 is shown in place of tv_Symbo.
        for (int i = 0; i < sys_list.size(); i++) {
			stringBuffer.append(sys_list.get(i).toString());
		}
        if(stringBuffer.toString().length() != 0){
        	tv_Symbo.setText(stringBuffer);
        }else{
        	tv_Symbo.setVisibility(View.GONE);
        	textView7.setVisibility(View.VISIBLE);
        }

        
        View setDescription=findViewById(R.id.setDescription);
        setDescription.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Closing copies the typed text into the summary line, or shows the placeholder
				// when the text is empty.
				if(ifDesc.equals("true")){
					ifDesc="false";
					divDesc.startAnimation(animation_more_out);
					imageView25.startAnimation(animation_iv_up);
					if(desText.getText().toString().length() == 0){
						tv_Descp.setText("未添加描述");
					}else{
						tv_Descp.setText(desText.getText().toString());
					}
					anihandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							divDesc.setVisibility(View.GONE);
						}
					},300);

				}
				else{
					ifDesc="true";
					divDesc.startAnimation(animation_more_in);
					imageView25.startAnimation(animation_iv_down);
					divDesc.setVisibility(View.VISIBLE);
				}
			}
		});
        
        View setPhoto=findViewById(R.id.setPhoto);
        setPhoto.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(ifPhoto.equals("true")){
					ifPhoto="false";
					divPhoto.startAnimation(animation_more_out);
					imageView251.startAnimation(animation_iv_up);
					anihandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							divPhoto.setVisibility(View.GONE);
						}
					},300);
				}
				else{
					divPhoto.setVisibility(View.VISIBLE);
					ifPhoto="true";
					divPhoto.startAnimation(animation_more_in);
					imageView251.startAnimation(animation_iv_down);
				}
			}
		});
		
        // Finishes with a slide transition to the right.
        tv_back = (ImageView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				AddRecordActivity.this.finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
        
        // final so that the response callbacks can enable it again.
        final Button saveButton=(Button) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				isSave=true;
				// Guest mode with no stored credentials: the user is told to log in, and a thread
				// waits 1.5 s so the toast can be read, then sends message 1 to handler, which
				// opens the login screen.
				if(mCache.getAsString("logout").equals("false") && mCache.getAsString("ifYouKe").equals("true")){ //未登录状态特殊处理
					// Missing credentials are stored as empty strings so that the equals checks
					// below never see null.
					if(TextUtils.isEmpty(mCache.getAsString("loginName"))){
						mCache.put("loginName", "");
					}
					if(TextUtils.isEmpty(mCache.getAsString("loginPwd"))){
						mCache.put("loginPwd", "");
					}
					String loginName = mCache.getAsString("loginName");
					String loginPwd = mCache.getAsString("loginPwd");
					if(loginName.equals("") && loginPwd.equals("")){
						MyToast.makeImgAndTextToast(getApplicationContext(),getResources().getDrawable(R.drawable.tips_smile) , "请您先登录!", 1000).show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}).start();
						return;
					}
				}
				
				if(inputTemperature.getText().toString().equals("")){
					showAlert("温度值未输入");
				}else{
                // A series ("36.5,37.2") is checked by its highest reading.
                float temperature;
                try{
                	temperature=Valdalix.getBeanMaxTemp(inputTemperature.getText().toString());
                }catch(NumberFormatException e){
                	temperature=0; // no number, such as ".": the range check below turns it down
                }
                // Keeps one decimal: 36.56 becomes 365.6, rounds to 366 and divides back to 36.6.
                // The range check runs on this rounded value, so 31.96 passes as 32.0.
                temperature=Math.round(temperature*10)/10f;
                //这句话利用Math的round()方法和乘以10除以10操作，保留一位小数
                if(temperature<32||temperature>44){
                	showAlert("超出体温范围!(请填写32.0~44.0)");
                }else{
                	// Rebuilt from the check marks, which hold the ticked state.
                	symbols="";
                	for(int i=0;i<15;i++){
                		ImageView image=(ImageView) findViewById(R.id.button0+i).findViewById(R.id.imageView);
                		if(image.getVisibility()==View.VISIBLE){
                			symbols+="1";
                		}else{
                			symbols+="0";
                		}
                	}
                	// Symptom i sets bit i+1 of the mask, e.g. ticking rows 0 and 2 gives 2 | 8 =
                	// 10, and bit 0 stays clear.
                	long symptonValue=0;
                	for(int i=14;i>=0;i--){
                		if(symbols.substring(i,i+1).equals("1")){
                			long temp=(1<<(i+1))&(~0);
                			symptonValue|=temp;
                		}
                	}
                	loadingBar.setVisibility(View.VISIBLE);
                	HttpUtils http=new HttpUtils();
                	RequestParams params=new RequestParams();
                	if(temps != null){//多个温度值对应type--1
                		params.addBodyParameter("type", "1");
                		params.addBodyParameter("temperature", Temps.toString());
                	}else{//手动录入对应type--0
                		params.addBodyParameter("type", "0");
                		params.addBodyParameter("temperature", temperature+"");
                	}
				    params.addBodyParameter("symptoms", symptonValue+"");
				    // The count of photos saved to disk; the photos themselves are uploaded one by
				    // one after the record is created.
				    params.addBodyParameter("photo_count", listPath.size()+"");
				    params.addBodyParameter("description", desText.getText().toString()+"");
				    params.addBodyParameter("member_id", mCache.getAsString("DefaultMemId"));
				    String longitude = "";
				    String latitude = "";
				    // Location is sent only when both coordinates are cached; otherwise both go as
				    // empty strings.
				    if(!TextUtils.isEmpty(mCache.getAsString("lon")) && !TextUtils.isEmpty(mCache.getAsString("lat"))){
				    	longitude = mCache.getAsString("lon");
				    	latitude = mCache.getAsString("lat");
				    }
				    params.addBodyParameter("longitude", longitude);
				    params.addBodyParameter("latitude", latitude);
				    params.addBodyParameter("date", timeValue+"");
				    // Tools.postSid is given the filled params just before sending; uploadPicture
				    // does the same for each photo.
				    Tools.postSid(AddRecordActivity.this, params);
				    String strURL=Constant.URL.BASE_URL+"m=open&c=member&a=saveTemperature";
				    // Disabled before sending so a second tap cannot post the record twice. A failed
				    // or refused save enables it again; on success the activity finishes.
				    saveButton.setEnabled(false);
				    
                    http.send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
		    					// Success needs status "1" and a data object holding the new
		    					// record id. Any other status, or JSON that cannot be parsed, is
		    					// handled like a failed save.
		    					JSONObject json = new JSONObject(responseInfo.result);
		    					if(json.getString("status").equals("1")){
		    						JSONObject data = new JSONObject(json.getString("data"));
		    						// Photo uploads start only after the record exists, since each
		    						// upload needs its id. finish() runs at once, without waiting
		    						// for the uploads.
		    						uploadPicture(listPath,data.getString("id"));
		    						Toast.makeText(AddRecordActivity.this,"保存成功!",Toast.LENGTH_SHORT).show();
		    						finish();
		    					}else{
		    						loadingBar.setVisibility(View.INVISIBLE);
		    						saveButton.setEnabled(true);
		    						Toast.makeText(AddRecordActivity.this,"保存失败,请检查您的网络连接!",Toast.LENGTH_SHORT).show();
		    					}
		    				} catch (JSONException e) {
		    					e.printStackTrace();
		    					loadingBar.setVisibility(View.INVISIBLE);
		    					saveButton.setEnabled(true);
		    					Toast.makeText(AddRecordActivity.this,"保存失败,请检查您的网络连接!",Toast.LENGTH_SHORT).show();
		    				}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							loadingBar.setVisibility(View.INVISIBLE);
							saveButton.setEnabled(true);
							Toast.makeText(getApplicationContext(),"网络不给力哦!",Toast.LENGTH_SHORT).show();
						}
					});
                }
				}
			}
		});
    }
    
    
    /**
     * Modal message with a single dismiss button; touching outside does not close it. The window
     * content is replaced after show().
     */
    private void showAlert(String mes){
    	Window win;
		final AlertDialog alertDil = new AlertDialog.Builder(this).create();
		alertDil.show();
		alertDil.setCanceledOnTouchOutside(false);
		win = alertDil.getWindow();
		win.setContentView(R.layout.alert_dialog_forgetpsw); 
		TextView tv_msg = (TextView) win.findViewById(R.id.tv_msg); 
		tv_msg.setText(mes); 
		Button alert_btn = (Button) win.findViewById(R.id.alert_btn); 
		alert_btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				alertDil.dismiss();
			} 
		});
    }
    /**
     * Formats the given time as year.MM.dd HH:mm with two-digit fields, e.g. hour 9 and minute 5
     * give "09:05". This is the same shape that the tv_timeQd listener builds from the wheels.
     */
    @SuppressWarnings("deprecation")
	private String getDayStr(Date date){
    	Calendar cal=Calendar.getInstance();//取得时间
		cal.setTime(date);
		int nYear=cal.get(Calendar.YEAR);//取得系统日期:年
		int nMonth=cal.get(Calendar.MONTH)+1; //取得系统日期:月  
		int nDay=cal.get(Calendar.DAY_OF_MONTH);//取得系统日期:日  
		int nHour=cal.get(Calendar.HOUR_OF_DAY);//取得系统时间:时  
		int nMinute=cal.get(Calendar.MINUTE);//取得系统时间:分
		String s=""+nYear+"."+nMonth+"."+nDay+" "+nHour+":"+nMinute;
		String str_month,str_day,str_hour,str_min;
		str_month=""+nMonth;
		if(cal.get(Calendar.MONTH)+1 < 10){
			str_month="0"+str_month;
		}
		str_day=""+nDay;
		if(cal.get(Calendar.DAY_OF_MONTH) < 10){
			str_day="0"+str_day;
		}
		str_hour=""+nHour;
		if((cal.get(Calendar.HOUR_OF_DAY) < 10)){
			str_hour="0"+cal.get(Calendar.HOUR_OF_DAY);
		}
		str_min=""+nMinute;
		if(cal.get(Calendar.MINUTE) < 10){
			str_min="0"+cal.get(Calendar.MINUTE);
		}
		
		return ""+nYear+"."+str_month+"."+str_day+" "+str_hour+":"+str_min;
    }
    
    /**
     * Runs on the main thread, where the login message from the worker thread of the save check
     * arrives. Message 1 opens login and also finishes the home screen through MyHome.instance.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(loginIntent);
				AddRecordActivity.this.finish();
				MyHome.instance.finish();
			}
			super.handleMessage(msg);
		};
    };
    
    /******************** 监听虚拟按键返回键 ******************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes without the slide transition that tv_back uses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AddRecordActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    
    /**
     * Names of the ticked symptoms, each followed by a space, in the order they were ticked.
     */
    private List<String> sys_list=new ArrayList<String>();
    
    
    @Override
    public void onDestroy() {
            super.onDestroy();
    }
    
    
    /**
     * Used only for the symptom summary built at the end of onCreate.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**************** 上传图片 ***************/
	private void uploadPicture(ArrayList<String> listString, String id) {
		for (int i= 0; i < listString.size();i++ ){
			RequestParams params = new RequestParams();
			params.addBodyParameter("mid", mCache.getAsString("DefaultMemId"));
			File tempFile = new File(listString.get(i));
			params.addBodyParameter("img",tempFile);
			params.addBodyParameter("id", id);
			Tools.postSid(this, params);
			String url = Constant.URL.BASE_URL + "m=open&c=member&a=album";
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
		
							Log.i("MainActivity",
									"====upload_error=====" + responseInfo.result);
		
						}
		
						@Override
						public void onFailure(HttpException e, String msg) {
		
							Log.i("MainActivity", e.getExceptionCode() + "====="
									+ msg);
						}
					});
		}

	}
	
    /**
     * Builds the picker view and its five wheels, all cyclic with seven visible rows, and selects
     * the current time. The year wheel ends at the current year, so a future year cannot be
     * picked.
     */
    private View getDataPick() {
		Calendar c = Calendar.getInstance();  
		int norYear = c.get(Calendar.YEAR);  
    	
		// The wheels start at the time shown, which is now.
		int curYear=norYear;
		int curMonth=c.get(Calendar.MONTH)+1;
		int curDate=c.get(Calendar.DAY_OF_MONTH);
		
		view=inflater.inflate(R.layout.wheel_date_picker, null);
		/** 年 */
		year = (WheelView) view.findViewById(R.id.year);  
		NumericWheelAdapter yearAdapter=new NumericWheelAdapter(this, 1950, norYear);
		yearAdapter.setLabel("年");  
		year.setViewAdapter(yearAdapter);
		year.setCyclic(true);//是否可循环滑动
		year.addScrollingListener(scrollListener);
		
		/** 月 */
		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter=new NumericWheelAdapter(this, 1, 12, "%02d");
		monthAdapter.setLabel("月");  
		month.setViewAdapter(monthAdapter);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		
		/** 日 */
		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel gets its adapter from initDay for the current month and, unlike the other
		// wheels, no scroll listener.
		initDay(curYear,curMonth);
		day.setCyclic(true);
		
		/** 时 */
		hour = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter hourAdapter=new NumericWheelAdapter(this, 0, 23, "%02d");
		hourAdapter.setLabel("时");  
		hour.setViewAdapter(hourAdapter);
		hour.setCyclic(true);
		hour.addScrollingListener(scrollListener);
		
		/** 分 */
		minute = (WheelView) view.findViewById(R.id.sec);
		NumericWheelAdapter minuteAdapter=new NumericWheelAdapter(this, 0, 59, "%02d");
		minuteAdapter.setLabel("分");  
		minute.setViewAdapter(minuteAdapter);
		minute.setCyclic(true);
		minute.addScrollingListener(scrollListener);
		
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setVisibleItems(7);
		// These indexes use the same value offsets that the tv_timeQd listener decodes.
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate-1);
		hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		minute.setCurrentItem(c.get(Calendar.MINUTE));
		return view;
    }
    
    /**
     * Days in a month: 31 for the long months and 30 for the rest; February has 29 when the year
     * divides by 4, else 28. For example (2016, 2) gives 29 and (2015, 2) gives 28.
     */
    private int getDay(int year, int month) {
		int day = 30;
        //判断闰年
        boolean flag = false;
        switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
        switch (month) {
        case 1:
        case 3:
        case 5:
        case 7:
        case 8:
        case 10:
        case 12:
            day = 31;
            break;
        case 2:
            day = flag ? 29 : 28;
            break;
        default:
            day = 30;
            break;
        }
        return day;
	}
    
    /**
     * Replaces the day adapter with one running from 1 to getDay(year, month).
     */
    private void initDay(int year,int month) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,1, getDay(year, month),"%02d");
		numericWheelAdapter.setLabel("日");  
		day.setViewAdapter(numericWheelAdapter);
	}
    
    /**
     * Shared by the year, month, hour and minute wheels. After any of them stops scrolling, the
     * day wheel is rebuilt for the picked year and month, so moving the month to 2 leaves 28 or 29
     * days.
     */
    OnWheelScrollListener scrollListener=new OnWheelScrollListener(){
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The day wheel follows the length of the month picked.
			initDay(year.getCurrentItem()+1950, month.getCurrentItem()+1);
		}
	};

    private String title = "选择照片";
    /**
     * 弹出选项
     */
    private String[] items = new String[] {"拍照", "相册"};

    /**
     * Set when the activity object is created, so it is never null. The grid click replaces it
     * with a prefixed name before each new photo.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * 使用当前系统时间作为照片的名称
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }
    
    /**
     * 监听对话框里面的button点击事件
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

        // Maps the dialog position to the photo source: 0 is the camera, 1 the album, and any
        // other position does nothing.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    startCamera(dialog);
                    break;
                case 1:
                    startPick(dialog);
                    break;
                default:
                    break;
            }
        }

    };
    
    /**
     * 相机拍照
     */
    protected void startCamera(DialogInterface dialog) {
        // Asks the camera to write the full image into tempFile; the other extras are only
        // requests that the camera app may ignore.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }
    
    /**
     * 从相册中取图片
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        // Picks any image from external media; the chosen content uri comes back as the result
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }
    
    /**
     * 裁剪
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {


            case PHOTO_CARMERA: //如果是直接从相机获取
                // The camera wrote straight into tempFile through EXTRA_OUTPUT, so the result
                // intent carries no data and the file itself is cropped. A cancelled camera wrote
                // nothing.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                }
                break;

            // An album pick returns its uri in data; a cancelled pick returns null data and is
            // skipped.
            case PHOTO_PICK://如果是调用相册
                if (data != null) {
                    startPhotoZoom(data.getData(), 300);
                }
                break;

            // The crop result carries the bitmap itself in its extras.
            case PHOTO_CUT://取得裁剪后的图片
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Requests a square crop scaled to size by size, here 300 by 300, with return-data true so
        // that the bitmap comes back in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);// 输出图片大小
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(final Intent picdata) {
        // Replaces the add tile with the new photo and appends a fresh tile while the grid holds
        // at most four photos. For example, the first photo leaves [photo, tile], and the fifth
        // leaves five photos and no tile, which stops the grid listener from adding more.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            //显示
            Bitmap bm = extras.getParcelable("data");
            final ImageView img=new ImageView(this);
	        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(140, 140);
	        img.setLayoutParams(layoutParams);
	        img.setImageBitmap(bm);
	        
	        list.remove(list.size() - 1);
	        list.add(img);
	        if(list.size() <= 4){ //若数组长度不大于4，则在数组后面添加一个添加图标
	        	ImageView img2=new ImageView(getApplicationContext());
	        	img2.setLayoutParams(layoutParams);
	        	img2.setBackgroundResource(R.drawable.tupian_add_icon);
	        	list.add(img2);
	        }
            gva.notifyDataSetChanged();
           Log.i("MainActivity", tempFile.getAbsolutePath());
            // Writing the file is what adds its path to listPath, so a photo counts for upload
            // only after this write succeeds.
            saveCropPic(bm);
        }

    }

    /**
     * Compresses the bitmap to PNG in memory, then writes the bytes over tempFile. The path is
     * added only after the write and flush succeed, and both streams are closed either way.
     */
    private void saveCropPic(Bitmap bmp)
    {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        FileOutputStream fos = null;
        try {
        	fos = new FileOutputStream(tempFile);
        	fos.write(baos.toByteArray());
        	fos.flush();
        	listPath.add(tempFile.getAbsolutePath());
        } catch (Exception e){
        	e.printStackTrace();
        } finally {
        	try{
        		if(baos != null)
        			baos.close();
        		if(fos != null)
        			fos.close();
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        }
    }
    


    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus() {
		// The translucent status flag needs API 19; older devices keep the default status bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			
			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.drawable.chat_title_bg_repeat);
		}
	}
    

    /**
	 * 强制隐藏输入法键盘
	 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fresh press is checked, so moves and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要
	 * 隐藏
	 * 
	 * @param v
	 * @param ev
	 * @return
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		// Compares the touch point with the bounds of the focused EditText in window coordinates.
		// The comparisons are strict, so a touch on the very edge counts as outside and hides the
		// keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}
	private void HideSoftInput(IBinder token) {
		// A null token, as for a view without a window, is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}
