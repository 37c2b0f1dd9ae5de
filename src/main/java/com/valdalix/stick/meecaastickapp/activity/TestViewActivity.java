/*
 * Sets up a line-chart view sized to the screen and fills its x-axis with 145 time labels, one
 * every ten minutes, starting from the current time. onCreate calls resetMyView, which derives the
 * axis lengths from DisplayMetrics and reads the current hour and minute. setViewX then walks the
 * label array, advancing a clock for each label.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

import com.valdalix.stick.meecaastickapp.R;

import java.text.SimpleDateFormat;

public class TestViewActivity extends Activity {
    /*
    * 折线view布局
    * */
    private MyZheXianView2 myview1;
    private HorizontalScrollView change_record_zhexian1;
    /*
   * 设置x坐标参数
   * */
    private int xLength = 120;
    private int pointperMin = 12;
    // 横坐标细度　10分钟一个点
    private int timeScale1 = 10;
    private int timeScale2 = 120;
    private int timeScale3 = 240;
    // 每小时的点数
    private int spaceCount = 6;
    // x坐标显示多少屏
    private int screenCount = 7;
    /**
     * At 12 per minute these give 120, 1440 and 2880; resetMyView hands pointScale1 to the view.
     */
    private int pointScale1 = pointperMin * timeScale1;
    private int pointScale2 = pointperMin * timeScale2;
    private int pointScale3 = pointperMin * timeScale3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_view);
        resetMyView();
    }

    /*
    * 当前时间的小时
    * */
    private String checkTimeHH;
    private String checkTimemm;

    public String timeHH;
    public String timeMM;

    private void resetMyView() {
        myview1 = (MyZheXianView2) findViewById(R.id.change_myview111);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels; // 屏幕高度（像素）
        int width = metric.widthPixels;
        // The Y axis uses a quarter of the screen height in five steps; a 1920-pixel screen gives
        // YLength 480, YScale 96 and YPoint 480.
        myview1.YLength = height / 4;
        myview1.YScale = (myview1.YLength) / 5;
        myview1.YPoint = myview1.YLength;
        // The width left after XPoint is split into screenCount (7) intervals, and vWidth then
        // spans all the labels plus 100 pixels.
        myview1.XLength = (width - myview1.XPoint) / screenCount;
        // X坐标时间
        String[] newXLable1 = new String[spaceCount * 24 + 1];
        // The array holds 6*24+1 = 145 labels, which covers 144 ten-minute steps, a full day
        // labelled at both ends.
        myview1.XLable = newXLable1;
        myview1.pointScale = pointScale1;
        myview1.vWidth = myview1.XLable.length * myview1.XLength + 100;
        // The density is truncated to an integer, so 2.75 becomes 2.
        myview1.density = (int) metric.density;
        // 查询当前时间
        SimpleDateFormat formats = new SimpleDateFormat("HH:mm:ss");
        String times = formats.format(System.currentTimeMillis());
        // Splitting "HH:mm:ss" gives hour, minute and second; the seconds are dropped.
        String[] sJumpToday = times.split(":");
        checkTimeHH = sJumpToday[0];
        checkTimemm = sJumpToday[1];
        // 设置X横坐标变量
        setViewX(checkTimeHH, checkTimemm);
    }

    /*
    * 设置横坐标区间及点
    * */
    private void setViewX(String checkTimeHH2, String checkTimemm2) {
        // Each label takes the current time; then the minute advances by timeScale1, rolls over at
        // 60 into the hour, and the hour rolls over at 24, keeping two-digit zero padding. For
        // example, 23:55 is labelled "23:55", then minute 65 becomes "05" and hour 24 becomes
        // "00", giving "00:05". After all 145 labels, timeHH and timeMM hold the start time plus
        // 1450 minutes, so a start of 08:00 leaves 08:10.
        timeHH = checkTimeHH2;
        timeMM = checkTimemm2;
        // 横坐标显示时间
        for (int i = 0; i < myview1.XLable.length; i++) {
            myview1.XLable[i] = timeHH + ":" + timeMM;
            timeMM = (Integer.parseInt(timeMM) + timeScale1) + "";
            if (Integer.parseInt(timeMM) < 10) {
                timeMM = "0" + timeMM;
            }
            // 小时的设置
            if (Integer.parseInt(timeMM) >= 60) {
                timeMM = (Integer.parseInt(timeMM) - 60) + "";
                if (Integer.parseInt(timeMM) < 10) {
                    timeMM = "0" + timeMM;
                }
                timeHH = (Integer.parseInt(timeHH) + 1) + "";
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
            if (Integer.parseInt(timeHH) >= 24) {
                timeHH = (Integer.parseInt(timeHH) - 24) + "";
                if (Integer.parseInt(timeHH) < 10) {
                    timeHH = "0" + timeHH;
                }
            }
        }

    }
}
