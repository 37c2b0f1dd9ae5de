/*
 * Edits one stored temperature record and posts the changes to the server's editTemperature
 * endpoint. The launching intent supplies the record's values. A typed reading gets a text box,
 * and a charted series gets three MyZheXianView charts of the same readings at different time
 * scales. InitialData decodes the symptom bit mask into fifteen checkable rows and also builds the
 * photo grid and the date wheels. The click handlers open and close the slide-out panels and
 * update shared state such as timeValue, sys_list and the row checkmarks, which saveButton_click
 * reads back to build the request. Both back paths report the record's position through the static
 * callback before finishing.
 */
package com.valdalix.stick.meecaastickapp.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.image.SmartImageView;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.MyZheXianView;
import com.valdalix.stick.meecaastickapp.activity.SegmentControl;
import com.valdalix.stick.meecaastickapp.adapter.MyGridViewRecordAdapter;
import com.valdalix.stick.meecaastickapp.event.MessageCallBack;
import com.valdalix.stick.meecaastickapp.event.MessageEvent;
import com.valdalix.stick.meecaastickapp.model.MyDescripition;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.NoDoubleClickUtils;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the segment listener only for charted records, where onSegmentControlClick
 * switches between the three time scales.
 */
public class ChangeRecordActivity extends Activity implements SegmentControl.OnSegmentControlClickListener {
    //体温数据
    private MyZheXianView myview1 ,myview2,myview3;
    @ViewInject(R.id.change_record_zhexian1)
    private HorizontalScrollView change_record_zhexian1;
    @ViewInject(R.id.change_record_zhexian2)
    private HorizontalScrollView change_record_zhexian2;
    @ViewInject(R.id.change_record_zhexian3)
    private HorizontalScrollView change_record_zhexian3;
    @ViewInject(R.id.ll_seg)
    private RelativeLayout ll_seg;
    @ViewInject(R.id.rl_zhexian)
    private RelativeLayout rl_zhexian;
    @ViewInject(R.id.segment_changetime)
    private SegmentControl segment_changetime;
    /**
     * Filled once in InitialData from the symptoms decoded from the intent, to set the initial
     * summary line.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Names of the checked symptoms, each with a trailing space, so joining them gives the summary
     * text. Toggle clicks add and remove entries by that exact string.
     */
    private List<String> sys_list = new ArrayList<String>();
    /**
     * Set through setCallBack before this screen opens; until then both back paths call a callback
     * that does nothing.
     */
    private static MessageCallBack callBack = event -> { };
    /**
     * Reset to false on each InitialData run. It is set to true as soon as a non-repeated save
     * click starts, before the input is checked.
     */
    public static boolean isSave = false;
    private String TAG = "TAG";
    private Handler handler = new Handler();
    private int pointperMin = 12;    //每分钟12个点
    private int timeScale1 = 10;     //10分钟分割
    private int timeScale2 = 120;    //2小时分割
    private int timeScale3 = 240;     //4小时分割
    private int xLength = 120;       //虚线个数
    /**
     * Point scales are points per minute times minutes per division: 12 × 10 = 120, 12 × 120 =
     * 1440 and 12 × 240 = 2880. resetMyView hands them to the three charts.
     */
    private int pointScale1 = pointperMin * timeScale1;
    private int pointScale2 = pointperMin * timeScale2;
    private int pointScale3 = pointperMin * timeScale3;
    /**
     * Label counts in resetMyView are spaceCount × 24 + 1 = 145, spaceCount × 2 + 1 = 13 and
     * spaceCount + 1 = 7. At 10 minutes, 2 hours and 4 hours per step, each set spans 24 hours.
     */
    private int spaceCount = 6;     //平均画6个点
    /**
     * Divides the usable screen width, so seven label intervals fill the visible part of each
     * chart.
     */
    private int screenCount = 7;     //屏幕显示7个

    /**
     * Open/closed flags for the symptom, description, photo and time panels. They are kept as the
     * strings "true" and "false" and compared with equals.
     */
    private String ifSymboVis = "false";
    private String ifDesc = "false";
    private String ifPhoto = "false";
    private String ifTime = "false";
    private String rdid = "";
    private ACache mCache;
    /**
     * Record time in seconds, sent as the date parameter on save. It starts as the intent's date
     * and is replaced when the date picker is confirmed.
     */
    private long timeValue = 0;
    private LayoutInflater inflater = null;
    private int mYear = 2015;
    private int mMonth = 12;
    private int mDay = 6;
    private View view = null;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView hour;
    private WheelView minute;
    private ArrayList<SmartImageView> list;
    private ArrayList<MyDescripition> mydescripitions;
    private Animation animation_iv_up; //逆时针旋转90
    private Animation animation_iv_down;   //顺时针旋转90
    private Animation animation_more_in; // 从上方出现动画
    private Animation animation_more_out; // 从上方消失动画
    private ProgressBar loadingBar;
    public String timeHH, timeMM;
    /**
     * Start hour and minute of the record on a 24-hour clock, used as the first x-axis label of
     * every chart.
     */
    private String checkTimeHH, checkTimemm;
    /**
     * type "0" is a typed reading and "1" a charted series. position is never changed here and is
     * passed back through the callback.
     */
    private String temperature, type, position;


    @ViewInject(R.id.tv_back)
    private ImageView tv_back;
    @ViewInject(R.id.tv_Descp)
    private TextView tv_Descp;

    @ViewInject(R.id.tv_Symbo)
    private TextView tv_Symbo;
    @ViewInject(R.id.imageView24)
    private ImageView imageView24;
    @ViewInject(R.id.imageView25)
    private ImageView imageView25;
    @ViewInject(R.id.imageView251)
    private ImageView imageView251;
    @ViewInject(R.id.timeText)
    private TextView timeText;
    @ViewInject(R.id.desText)
    private EditText desText;
    @ViewInject(R.id.saveButton)
    private Button saveButton;
    @ViewInject(R.id.divDesc)
    private LinearLayout divDesc;
    @ViewInject(R.id.divSymbo)
    private LinearLayout divSymbo;
    @ViewInject(R.id.divTime)
    private LinearLayout divTime;
    @ViewInject(R.id.divPhoto)
    private LinearLayout divPhoto;
    @ViewInject(R.id.setDescription)
    private RelativeLayout setDescription;
    @ViewInject(R.id.setPhoto)
    private RelativeLayout setPhoto;
    @ViewInject(R.id.setSymbol)
    private RelativeLayout setSymbol;
    @ViewInject(R.id.setTime)
    private RelativeLayout setTime;
    @ViewInject(R.id.setTemperature)
    private RelativeLayout setTemperature;
    @ViewInject(R.id.gridview01)
    private GridView gridview01;
    @ViewInject(R.id.textView10)
    private TextView textView10;
    @ViewInject(R.id.inputTemperature)
    private EditText inputTemperature;
    @ViewInject(R.id.datepicker)
    private LinearLayout divDatepicker;
    @ViewInject(R.id.tv_timeQd)
    private TextView tv_timeQd;
    @ViewInject(R.id.tv_timeQx)
    private TextView tv_timeQx;
    private MyGridViewRecordAdapter gva;

    /**
     * The listener is kept in a static field, so it serves every later instance of this screen
     * until it is replaced.
     */
    public static void setCallBack(MessageCallBack call) {
        callBack = call;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_record);
        setTranslucentStatus();
        // The layout must be set first, because ViewUtils.inject looks up each @ViewInject field
        // by id in the content view.
        ViewUtils.inject(this);
        // 获取ACache实例
        mCache = ACache.get(this);

        // The charts are looked up before InitialData because it feeds them data and resizes them.
        myview1 = (MyZheXianView) findViewById(R.id.change_myview1);
        myview2 = (MyZheXianView) findViewById(R.id.change_myview2);
        myview3 = (MyZheXianView) findViewById(R.id.change_myview3);

        InitialData();
    }

    //初始化界面数据
    private void InitialData() {
        // The launching intent has to carry every extra read below. date and symptoms must be
        // numeric strings, type and description plain strings, and pic a string list.
        loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
        loadingBar.setVisibility(View.GONE);
        isSave = false;
        Intent intent = getIntent();
        //获取日期和症状和描述
        rdid = intent.getStringExtra("id");      //体温编号；
        // Formats the raw date for display. The split further down expects at least three
        // space-separated parts: date, time and an AM/PM marker.
        String date = Tools.DateTruoToTimeString(intent.getStringExtra("date"));  //获取完整的时间
        timeValue = Long.parseLong(intent.getStringExtra("date"));
        temperature = intent.getStringExtra("temperature");
        String symptoms = intent.getStringExtra("symptoms");
        String description = intent.getStringExtra("description");
        this.position = intent.getStringExtra("position");
        //加载动画
        animation_iv_up = AnimationUtils.loadAnimation(this, R.anim.animator_iv_up90);
        animation_iv_down = AnimationUtils.loadAnimation(this, R.anim.animator_iv_down90);
        animation_more_in = AnimationUtils.loadAnimation(this, R.anim.animator_more_in);
        animation_more_out = AnimationUtils.loadAnimation(this, R.anim.animator_more_out);
        //类型（文本体温，图画体温）
        type = intent.getStringExtra("type");
        // Any other type value leaves the text box and the chart area as laid out.
        if (type.equals("0")) {        //文本体温 进来显示编辑框，隐藏ll_seg ,rl_zhexian,segment_changetime
            ll_seg.setVisibility(View.GONE);
            rl_zhexian.setVisibility(View.GONE);
            segment_changetime.setVisibility(View.GONE);
            inputTemperature.setText(temperature);
        } else if (type.equals("1")) {     //图画体温   显示ll_seg ,rl_zhexian ,segment_changetime ，隐藏编辑框
            ll_seg.setVisibility(View.VISIBLE);
            rl_zhexian.setVisibility(View.VISIBLE);
            segment_changetime.setVisibility(View.VISIBLE);
            segment_changetime.setOnSegmentControlClickListener(this);
            setTemperature.setVisibility(View.GONE);
            inputTemperature.setVisibility(View.GONE);
            // The charted series arrives as comma-separated values. Empty entries and those
            // containing "null" are skipped, and only values above zero are plotted. setData still
            // runs after every entry, skipped or not.
            String[] temps = temperature.split(",");
            int count = 0;
            float[] Temps = new float[temps.length];
            for (int i = 0; i < temps.length; i++) {
                L.e("temp is " + temps[i]);
                if (!temps[i].equals("") && ! temps[i].contains("null")) {
                    Temps[i] = Float.valueOf(temps[i]);
                    if (Temps[i] > 0) {
                        myview1.putData(Temps[i], false,false);
                        myview2.putData(Temps[i], false,false);
                        myview3.putData(Temps[i], false,false);
                    }
                }
                myview1.setData();
                myview2.setData();
                myview3.setData();
                count++;
            }
        }
        //设置提交时间
        String[] upload_time = date.split(" ");
        String time = upload_time[1];  //时间部分：09:15:00
        String AMorPM = upload_time[2];
        //时间标识是12小时制，转换起始小时
        checkTimeHH = time.split(":")[0];
        checkTimemm = time.split(":")[1];
        if ((AMorPM.equals("PM") || AMorPM.equals("下午")) && Integer.parseInt(checkTimeHH) < 12) {
            checkTimeHH = "" + (Integer.parseInt(checkTimeHH) + 12);
        } else if ((AMorPM.equals("AM") || AMorPM.equals("上午")) && Integer.parseInt(checkTimeHH) == 12) {
            checkTimeHH = "" + (Integer.parseInt(checkTimeHH) - 12);
        }

        //重设View尺寸，并传入起始时间给View
        resetMyView();
        // Each scroll container gets its chart's full width and a height 150 pixels above the
        // chart's y length. All three heights are taken from myview1, which matches the others
        // because resetMyView gives each the same YLength.
        RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(
                myview1.vWidth, (int) myview1.YLength + 150);
        RelativeLayout.LayoutParams linearParams2 = new RelativeLayout.LayoutParams(
                myview2.vWidth, (int) myview1.YLength + 150);
        RelativeLayout.LayoutParams linearParams3 = new RelativeLayout.LayoutParams(
                myview3.vWidth, (int) myview1.YLength + 150);
        change_record_zhexian1.setLayoutParams(linearParams1);
        change_record_zhexian2.setLayoutParams(linearParams2);
        change_record_zhexian3.setLayoutParams(linearParams3);

        // 判断症状
        long intSys = Long.parseLong(symptoms);
        String symbolStr = Long.toBinaryString(intSys);  // 转换为二进制字符串
        int addPadding = 16 - symbolStr.length();
        for (int i = 0; i < addPadding; i++) {
            symbolStr = "0" + symbolStr;
        }
        //用户所拥有的体征数组
        int[] ints = new int[15];
        // Character i holds bit 15 − i and is stored in ints[14 − i], so symptom j reads bit j + 1
        // and bit 0 is never read. Example: mask 6 is binary 110, padded to 0000000000000110.
        // Characters 13 and 14 are 1, which sets ints[1] and ints[0], the first two symptoms.
        for (int i = 0; i < 15; i++) {
            if (i < symbolStr.length()) {
                String symbol = symbolStr.substring(i, i + 1);
                if (symbol.equals("1")) {
                    ints[14 - i] = 1;
                } else {
                    ints[14 - i] = 0;
                }
            }
        }
        // Symbol object Initial
        for (int i = 0; i < 15; i++) {
            // The 15 symptom rows are found as R.id.symbol01 + i, so their ids have to be
            // consecutive. The tag keeps the row index for the click handler.
            Button button = (Button) findViewById(R.id.symbol01 + i).findViewById(R.id.button);
            button.setText(AppUtil.getSymbolName(i));
            button.setTag(i);
            final ImageView imageView = (ImageView) findViewById(R.id.symbol01 + i).findViewById(R.id.imageView);
            if (ints[i] == 1) {
                imageView.setVisibility(View.VISIBLE);
                sys_list.add(button.getText().toString() + " ");
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            // Each click flips the row's checkmark and rebuilds the summary from sys_list.
            // Unchecking removes the first entry equal to the name plus a space, and checking
            // appends it, so the summary order follows the clicks.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int vtag = (int) v.getTag();
                    StringBuffer buffer = new StringBuffer();
                    ImageView image = (ImageView) findViewById(R.id.symbol01 + vtag).findViewById(R.id.imageView);
                    if (image.getVisibility() == View.VISIBLE) {
                        image.setVisibility(View.INVISIBLE);
                        String sys = button.getText().toString();
                        int index = sys_list.indexOf(sys + " ");
                        sys_list.remove(index);
                        for (int i = 0; i < sys_list.size(); i++) {
                            buffer.append(sys_list.get(i).toString());
                        }
                        tv_Symbo.setText(buffer);
                    } else {
                        image.setVisibility(View.VISIBLE);
                        sys_list.add(button.getText().toString() + " ");
                        for (int i = 0; i < sys_list.size(); i++) {
                            buffer.append(sys_list.get(i).toString());
                        }
                        tv_Symbo.setText(buffer);
                    }
                }
            });
        }
        for (int i = 0; i < sys_list.size(); i++) {
            stringBuffer.append(sys_list.get(i).toString());
        }

        timeText.setText(date);
        desText.setText(description);
        // tv_Descp and tv_Symbo keep their layout text when the description or the symptom list is
        // empty.
        if (description.length() != 0) {
            tv_Descp.setText(description);
        }
        if (stringBuffer.toString().length() != 0) {
            tv_Symbo.setText(stringBuffer);
        }


        gridview01.setNumColumns(5);
        list = new ArrayList<>();
        // Each picture URL from the pic extra becomes a MyDescripition shown in the five-column
        // grid.
        ArrayList<String> strpics = intent.getStringArrayListExtra("pic");
        mydescripitions = new ArrayList<>();
        for (int i = 0; i < strpics.size(); i++) {
            MyDescripition descripition = new MyDescripition();
            descripition.setImgUrl(strpics.get(i));
            mydescripitions.add(descripition);
        }
        gva = new MyGridViewRecordAdapter(this, mydescripitions);
        gridview01.setAdapter(gva);
        final ArrayList<String> showPic = new ArrayList<String>();
        // Tapping a photo opens ShowpicActivity with every URL and a 1-based index, so the third
        // tile sends 3.
        gridview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showPic.clear();
                for (int i = 0; i < mydescripitions.size(); i++) {
                    showPic.add(mydescripitions.get(i).getImgUrl());
                }
                Intent intent = new Intent(ChangeRecordActivity.this,
                        ShowpicActivity.class);
                intent.putStringArrayListExtra("picList", showPic);
                intent.putExtra("index", position + 1);
                startActivity(intent);
            }

        });
        // 时间选择控件
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        divDatepicker.addView(getDataPick());
    }

    @OnClick(R.id.tv_timeQd)
    public void tv_timeQd_click(View view) {
        // Each offset equals the first value of its wheel's adapter, so the number matches what
        // the wheel shows: year index 0 is 1950, the month and day wheels start at 1, and the hour
        // and minute wheels at 0.
        int n_year = year.getCurrentItem() + 1950; // 年
        int n_month = month.getCurrentItem() + 1;  // 月
        int n_day = day.getCurrentItem() + 1; // 日
        int n_hour = hour.getCurrentItem(); // 时
        int n_min = minute.getCurrentItem();// 分
        // Two-digit padding produces a string such as "2016.03.05 08:07". Tools.Str2TimeStr turns
        // it into the numeric string parsed into timeValue.
        String str_month = n_month + "";
        if (n_month < 10) {
            str_month = "0" + n_month;
        }
        String str_day = n_day + "";
        if (n_day < 10) {
            str_day = "0" + n_day;
        }
        String str_hour = n_hour + "";
        if (n_hour < 10) {
            str_hour = "0" + n_hour;
        }
        String str_min = n_min + "";
        if (n_min < 10) {
            str_min = "0" + n_min;
        }
        String strTime = n_year + "." + str_month + "." + str_day + " " + str_hour + ":" + str_min;
        timeValue = Long.parseLong(Tools.Str2TimeStr(strTime));
        // Only the label and timeValue change here. The chart axes keep the start time read from
        // the intent.
        timeText.setText(strTime);
        // 隐藏时间弹出菜单
        divTime.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_timeQx)
    public void tv_timeQx_click(View view) {
        // 隐藏时间弹出菜单
        divTime.setVisibility(View.GONE);
    }

    @OnClick(R.id.setTime)
    public void setTime_click(View view) {
        // Unlike the other panels, the time panel has no animation and is simply shown at the
        // bottom or hidden.
        if (ifTime.equals("true")) {
            divTime.setVisibility(View.GONE);
            ifTime = "false";
        } else {
            divTime.setVisibility(View.VISIBLE);
            divTime.setGravity(Gravity.BOTTOM);
            ifTime = "true";
        }
    }

    @OnClick(R.id.setSymbol)
    public void setSymbol_click(View view) {
        if (ifSymboVis.equals("true")) {
            ifSymboVis = "false";
            // The out animation needs the panel on screen, so GONE is applied 300 ms later rather
            // than at once.
            divSymbo.startAnimation(animation_more_out);
            imageView24.startAnimation(animation_iv_up);
            handler.postDelayed(new Runnable() {
                public void run() {
                    divSymbo.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            divSymbo.setVisibility(View.VISIBLE);
            ifSymboVis = "true";
            imageView24.startAnimation(animation_iv_down);
            divSymbo.startAnimation(animation_more_in);
        }
    }

    @OnClick(R.id.setDescription)
    public void setDescription_click(View view) {
        if (ifDesc.equals("true")) {
            ifDesc = "false";
            divDesc.startAnimation(animation_more_out);
            imageView25.startAnimation(animation_iv_up);
            // Closing the description panel copies its text to the summary line, or shows the
            // placeholder when the box is empty.
            if (desText.getText().toString().length() == 0) {
                tv_Descp.setText("未添加描述");
            } else {
                tv_Descp.setText(desText.getText().toString());
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    divDesc.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            divDesc.setVisibility(View.VISIBLE);
            ifDesc = "true";
            imageView25.startAnimation(animation_iv_down);
            divDesc.startAnimation(animation_more_in);
        }
    }

    @OnClick(R.id.setPhoto)
    public void setPhoto_click(View view) {
        if (ifPhoto.equals("true")) {
            ifPhoto = "false";
            divPhoto.startAnimation(animation_more_out);
            imageView251.startAnimation(animation_iv_up);
            handler.postDelayed(new Runnable() {
                public void run() {
                    divPhoto.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            divPhoto.setVisibility(View.VISIBLE);
            ifPhoto = "true";
            imageView251.startAnimation(animation_iv_down);
            divPhoto.startAnimation(animation_more_in);
        }
    }

    @OnClick(R.id.tv_back)
    public void tv_back_click(View view) {
        // Reports the record's list position to whoever set the callback, then closes with a slide
        // to the right.
        callBack.onMessage(new MessageEvent(position));
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @OnClick(R.id.saveButton)
    public void saveButton_click(View view) {
        // Clicks that NoDoubleClickUtils reports as repeats are dropped without any request.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            isSave = true;
            String value = "";
            // Character i of value is 1 when symptom row i is checked. The loop below sets bit i +
            // 1 for it, the reverse of the decoding in InitialData. Example: rows 0 and 1 checked
            // give "110000000000000" and a mask of 2 | 4 = 6, the same value decoded above. k is
            // at most 15, so the int shift stays in range.
            for (int i = 0; i < 15; i++) {
                ImageView image = (ImageView) findViewById(R.id.symbol01 + i).findViewById(R.id.imageView);
                if (image.getVisibility() == View.VISIBLE) {
                    value += "1";
                } else {
                    value += "0";
                }
            }
            long symptonValue = 0;
            for (int i = 14; i >= 0; i--) {
                String newvalue = value.substring(i, i + 1);
                if (newvalue.equals("1")) {
                    int k = i + 1;
                    long temp = (1 << k) & (~0);
                    symptonValue = symptonValue | temp;
                }
            }
            final HttpUtils http = new HttpUtils();
            final RequestParams params = new RequestParams();
            // A typed record sends a checked temperature. A charted record sends editType 2
            // instead and no temperature.
            if (type.equals("0")){     // 文本温度
                // An empty box stops here with an alert and sends nothing.
                if (inputTemperature.getText().toString().equals("")){
                    showAlert("温度值未输入");
                    return;
                }
                // Non-numeric text such as "." counts as 0, which the range check turns down. The
                // value is rounded to one decimal: 36.66 becomes 367 / 10 = 36.7.
                float temperaturex;
                try {
                    temperaturex = Double.valueOf(inputTemperature.getText().toString()).floatValue();
                } catch (NumberFormatException e) {
                    temperaturex = 0;
                }
                temperaturex = (float) Math.round(temperaturex * 10) / 10;
                // The bounds are checked after rounding and are inclusive. So 31.96 rounds to 32.0
                // and passes, while 44.06 rounds to 44.1 and is refused.
                if(temperaturex < 32 || temperaturex > 44){
                    showAlert("超出体温范围!(请填写32.0~44.0)");
                    return;
                }
                params.addBodyParameter("temperature", temperaturex + "");
            } else if (type.equals("1")){  // 图画温度
                params.addBodyParameter("editType","2");
            }
            // The fields shared by both types follow. photo_count is fixed at 0 on this screen,
            // and description is sent even when empty.
            params.addBodyParameter("symptoms", symptonValue + "");
            params.addBodyParameter("photo_count", "0");
            params.addBodyParameter("description", desText.getText() + "");
            params.addBodyParameter("id", rdid);
            params.addBodyParameter("date", timeValue + "");
            // Tools.postSid gets the params before sending, so whatever it adds goes into the same
            // request.
            Tools.postSid(this, params);
            String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=editTemperature";
            http.send(HttpRequest.HttpMethod.POST, strURL, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject json = new JSONObject(responseInfo.result);
                                // On status "1", data must parse as a JSON object. Otherwise
                                // JSONException is caught, the failure toast is shown and the
                                // screen stays open.
                                if (json.getString("status").equals("1")) {
                                    new JSONObject(json.getString("data"));
                                    Toast.makeText(ChangeRecordActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(ChangeRecordActivity.this, "保存失败,请检查您的网络连接!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(ChangeRecordActivity.this, "保存失败,请检查您的网络连接!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed request hides the loading bar, shows a toast and keeps the
                            // screen open.
                            loadingBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "网络不给力哦!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    private void showAlert(String mes) {
        // The custom layout is set on the window after show(), replacing the dialog's default
        // content. Tapping outside does not dismiss it, and the button does.
        final AlertDialog alertDil = new AlertDialog.Builder(this).create();
        alertDil.show();
        alertDil.setCanceledOnTouchOutside(false);
        Window win = alertDil.getWindow();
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

    //时间选择控件
    private View getDataPick() {
        // norYear, the current year, caps the year wheel. After that, c is moved to the record's
        // time for the initial positions.
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        // The wheels start at the record's own time (timeValue is in seconds).
        c.setTimeInMillis(timeValue * 1000);
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDate = c.get(Calendar.DAY_OF_MONTH);

        view = inflater.inflate(R.layout.wheel_date_picker, null);

        year = (WheelView) view.findViewById(R.id.year);
        // Year items run from 1950 to the current year, so an item index is the year minus 1950.
        // With cyclic scrolling the wheel wraps from the current year back to 1950.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(
                this, 1950, norYear);
        yearAdapter.setLabel("年");
        year.setViewAdapter(yearAdapter);
        year.setCyclic(true);// 可循环滚动
        year.addScrollingListener(scrollListener);

        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(
                this, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel starts sized to the record's month and gets no scroll listener. It is
        // rebuilt whenever one of the other wheels stops.
        initDay(curYear, curMonth);
        day.setCyclic(true);

        // The hour and minute wheels live in the views with ids min and sec.
        hour = (WheelView) view.findViewById(R.id.min);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(
                this, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        hour.setViewAdapter(hourAdapter);
        hour.setCyclic(true);
        hour.addScrollingListener(scrollListener);

        minute = (WheelView) view.findViewById(R.id.sec);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(
                this, 0, 59, "%02d");
        minuteAdapter.setLabel("分");
        minute.setViewAdapter(minuteAdapter);
        minute.setCyclic(true);
        minute.addScrollingListener(scrollListener);

        year.setVisibleItems(7);// 设置显示行数
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        hour.setVisibleItems(7);
        minute.setVisibleItems(7);
        // Each index is the value minus its wheel's first item. A record at 2016-03-05 08:07
        // selects items 66, 2, 4, 8 and 7.
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(c.get(Calendar.MINUTE));
        return view;
    }

    /**
     * Returns the number of days in a month for the day wheel. Leap years are taken as those
     * divisible by 4, so February has 29 days in 2016 and 28 in 2015. Months outside 1–12 fall to
     * 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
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

    private void initDay(int curYear, int curMonth) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                this, 1, getDay(curYear, curMonth), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Shared by the year, month, hour and minute wheels. Starting a scroll does nothing.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The day wheel follows the length of the month picked.
            initDay(year.getCurrentItem() + 1950, month.getCurrentItem() + 1);
        }
    };

    private void setTranslucentStatus() {
        // 判断版本号是否为KITKAT及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
            // After the status bar is made translucent, SystemStatusManager fills its area with
            // the title background drawable.
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.drawable.chat_title_bg_repeat);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press runs the same report-and-finish path as tv_back.
        // The event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            callBack.onMessage(new MessageEvent(position));
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击EditText以外的区域时隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press that starts outside the focused EditText hides the keyboard, and the
            // touch is still dispatched normally.
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch position with the view's rectangle in the window. Edges count as outside
     * because the tests are strict, and a null or non-EditText focus returns false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token, as from a view without a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onSegmentControlClick(int index) {
        // Indexes 0, 1 and 2 show the 10-minute, 2-hour and 4-hour charts and hide the other two.
        // Any other index changes nothing.
        if (index == 0) {
            change_record_zhexian1.setVisibility(View.VISIBLE);
            change_record_zhexian2.setVisibility(View.GONE);
            change_record_zhexian3.setVisibility(View.GONE);
        } else if (index == 1) {
            change_record_zhexian2.setVisibility(View.VISIBLE);
            change_record_zhexian1.setVisibility(View.GONE);
            change_record_zhexian3.setVisibility(View.GONE);
        } else if (index == 2) {
            change_record_zhexian3.setVisibility(View.VISIBLE);
            change_record_zhexian2.setVisibility(View.GONE);
            change_record_zhexian1.setVisibility(View.GONE);
        }
    }

    private void resetMyView(){
        //设置手机分辨率
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;  // 屏幕高度（像素）
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        myview1.YLength = height / 4;
        myview1.YScale = (int) (myview1.YLength / 5);
        myview1.YPoint = myview1.YLength;
        // XLength splits the width right of XPoint into screenCount intervals. vWidth adds room
        // for every label plus 100 pixels, so the 145-label chart is many screens wide and scrolls
        // inside its container.
        myview1.XLength = (width - myview1.XPoint) / screenCount;
        String[] newXLable1 = new String[spaceCount * 24 + 1];   // 实际显示时间点
        myview1.XLable = newXLable1;
        myview1.pointScale = pointScale1;
        myview1.vWidth = (int) (myview1.XLable.length * myview1.XLength + 100);
        // The density is truncated to an int, so 2.75 becomes 2.
        myview1.density = (int) metric.density;

        myview2.YLength = height / 4;
        myview2.YScale = (int) (myview2.YLength / 5);
        myview2.YPoint = myview2.YLength;
        myview2.XLength = (width - myview2.XPoint) / screenCount;
        String[] newXLable2 = new String[spaceCount * 2 + 1];   // 实际显示时间点
        myview2.XLable = newXLable2;
        myview2.pointScale = pointScale2;
        myview2.vWidth = (int) (myview2.XLable.length * myview2.XLength + 100);
        myview2.density = (int) metric.density;

        myview3.YLength = height / 4;
        myview3.YScale = (int) (myview3.YLength / 5);
        myview3.YPoint = myview3.YLength;
        myview3.XLength = (width - myview3.XPoint) / screenCount;
        String[] newXLable3 = new String[spaceCount * 1 + 1];   // 实际显示时间点
        myview3.XLable = newXLable3;
        myview3.pointScale = pointScale3;
        myview3.vWidth = (int) (myview3.XLable.length * myview3.XLength + 100);
        myview3.density = (int) metric.density;
        setViewX(checkTimeHH,checkTimemm);
    }

    //根据时间点刻画虚线,并重新绘制
    private void setViewX(String HH,String MM){
        timeHH = HH;
        timeMM = MM ;
        //10分钟一画
        for (int i =0;i<myview1.XLable.length;i++){
            myview1.XLable[i] = timeHH + ":" + timeMM;
            timeMM = "" + ( Integer.parseInt(timeMM) + timeScale1);
            if (Integer.parseInt(timeMM) < 10) {
                timeMM = "0" + timeMM;
            }
            if (Integer.parseInt(timeMM) >= 60) {
                timeMM = "" + (Integer.parseInt(timeMM) - 60);
                if (Integer.parseInt(timeMM) < 10) {
                    timeMM = "0" + timeMM;
                }
                timeHH   = "" + (Integer.parseInt(timeHH) + 1);
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
            if (Integer.parseInt(timeHH) >= 24) {
                timeHH = "" + (Integer.parseInt(timeHH) - 24);
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
        }
        timeHH = HH;
        timeMM = MM ;

        //2小时一画
        for (int i =0;i<myview2.XLable.length;i++){
            myview2.XLable[i] = timeHH + ":" + timeMM;
            timeHH   = "" + ( Integer.parseInt(timeHH) + timeScale2/60);
            if (Integer.parseInt(timeHH) < 10) {
                timeHH = "0" + timeHH;
            }
            if (Integer.parseInt(timeHH)>= 24) {
                timeHH = "" + (Integer.parseInt(timeHH) - 24);
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
        }
        timeHH = HH;
        timeMM = MM ;

        //4小时一画
        for (int i =0;i<myview3.XLable.length;i++){
            myview3.XLable[i] = timeHH + ":" + timeMM;
            timeHH   = "" + (Integer.parseInt(timeHH) + timeScale3/60);
            if (Integer.parseInt(timeHH) < 10) {
                timeHH = "0" + timeHH;
            }
            if (Integer.parseInt(timeHH) >= 24) {
                timeHH = "" + (Integer.parseInt(timeHH) - 24);
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
            // Each chart is invalidated so it redraws with its new labels.
            myview1.invalidate();
            myview2.invalidate();
            myview3.invalidate();
        }
    }
}
