/*
 * Draws a wide, scrollable temperature chart on a plain View: five grid lines labelled 25.0°c to
 * 45.0°c, a row of time labels, a red line marking maxTemp, and one dot and faint bar per stored
 * sample. Samples arrive through addData, which stores them and schedules a redraw, or through
 * putData, which only stores them until setData invalidates. Three index-aligned lists hold each
 * sample's value, its high flag (red or blue) and its cache flag. setTimeAxis must run before
 * measuring, because onMeasure takes the width from vWidth, and onLayout builds the labels and
 * Paint that onDraw uses.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyZheXianView extends View {

    public static boolean isCheck = true;
    public float density;
    /**
     * A sample of value t is drawn (t - beginTemper) / betweenTemper grid steps above YPoint.
     */
    private int beginTemper = 25;  //体温图起始值
    private int betweenTemper = 5;     //体温轴值
    /**
     * Number of samples that fill one XLength column: sample 120 lands on the second column's
     * line.
     */
    public float pointScale = 120f;         //采样点间隔
    private String[] YLabel;
    private float myfloat = 0;
    /**
     * Capacity of each sample list; when a list is full, the next add first drops its oldest
     * entry.
     */
    private int MaxDataSize = 19500;
    /**
     * Entry k of data, dataFlag and cacheFlag describes the same sample, and onDraw reads all
     * three at the same index.
     */
    private List<Float> data = new ArrayList<Float>();
    private List<Boolean> dataFlag = new ArrayList<Boolean>();
    private List<Boolean> cacheFlag = new ArrayList<Boolean>();

    public float YScale;
    public int vWidth;
    public float YLength, XLength;
    public float maxTemp;
    public float XPoint, YPoint;
    private float textSize = 0;
    public String[] XLable;

    private int perMincount = 12;
    private Paint paint;

    /**
     * addData requests a redraw through this handler, so invalidate runs on the looper of the
     * thread that built the view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0x1234){
                invalidate();
            }
        }
    };


    public MyZheXianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetViewData(float mfloat){
        myfloat = mfloat;
    }

    /**
     * Only positive values are stored; a zero or negative value still replaces myfloat, and if the
     * lists are full it still drops their oldest entries.
     */
    public void addData(float mfloat,boolean isHigh,boolean isCache){
        myfloat = mfloat;

        if(data.size()>=MaxDataSize){
            data.remove(0);
        }
        //标识温度曲线颜色
        if(dataFlag.size()>=MaxDataSize){
            dataFlag.remove(0);
        }
        if(cacheFlag.size()>=MaxDataSize){
            cacheFlag.remove(0);
        }

        if(myfloat > 0){
            data.add(myfloat);
            //标识温度曲线颜色
            dataFlag.add(isHigh);
            cacheFlag.add(isCache);
            handler.sendEmptyMessage(0x1234);
        }
    }

    /**
     * Same storage rules as addData but with no redraw, so many samples can be loaded before a
     * single setData call.
     */
    public void putData(float mfloat,boolean isHigh,boolean isCache){
        myfloat = mfloat;
        if(data.size()>=MaxDataSize){
            data.remove(0);
        }
        //标识温度曲线颜色
        if(dataFlag.size()>=MaxDataSize){
            dataFlag.remove(0);
        }
        if(cacheFlag.size()>=MaxDataSize){
            cacheFlag.remove(0);
        }

        if(myfloat > 0){
            data.add(myfloat);
            //标识温度曲线颜色
            dataFlag.add(isHigh);
            cacheFlag.add(isCache);
        }
    }

    public void setData(){
        invalidate();
    }

    public int getData(){
        return data.size();
    }

    /**
     * Sizes the chart as ChangeRecordActivity's resetMyView does its 10-minute chart: 24 hours of
     * 10-minute columns labelled from the given time, seven columns to a screen.
     */
    public void setTimeAxis(long start) {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // The density is truncated to a whole number, so 2.75 scales by 2.
        density = (int) metric.density;
        // Seven columns share the width right of XPoint; for example, a 1080-pixel screen with
        // XPoint 120 gives XLength 960 / 7 ≈ 137.1.
        XLength = (metric.widthPixels - XPoint) / 7;
        // Six ten-minute columns per hour over 24 hours, plus one more so that both the start and
        // the 24-hour mark are labelled.
        XLable = new String[6 * 24 + 1];
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < XLable.length; i++) {
            XLable[i] = format.format(start + i * 600000L);
        }
        // With the example above, 145 × 137.1 + 100 ≈ 19985 px, which onMeasure reports as the
        // view's width.
        vWidth = (int) (XLable.length * XLength + 100);
    }

    public void clearData(){
        data.clear();
        dataFlag.clear();
        cacheFlag.clear();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 25 + 5 × i is summed as an int before the suffix is added, so i = 0..4 gives 25.0°c
        // through 45.0°c.
        YLabel = new String[5];
        for (int i=0; i <YLabel.length; i++){
            YLabel[i] = beginTemper+betweenTemper * i+".0°c";
        }

        // A new Paint is built on every layout, and onDraw changes its style, color and alpha, so
        // layout must come before the first draw.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The height is kept only for an EXACTLY spec; otherwise it is 0, and onDraw then has no room
     * to draw.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
        int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

        height = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(vWidth, height);
    }

    public int height; //View的总高度

    /**
     * Returning true claims every touch sequence, so parents never receive it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y =  (int) event.getY();
        switch (action) {
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        XPoint = 40f * density;
        YPoint = height - 10 * density;     //view有顶端和底部的空余区域
        YLength = YPoint;
        // The space above YPoint is split into five steps, but lines are drawn only at steps 0 to
        // 4, which leaves one step of headroom.
        YScale = YLength / 5f;
        textSize = 10 * density;
        //Y轴数字
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#60c8d9"));//项体温明细功能部分最上面表框的缝隙颜色
        for (int i = 0; i < YLabel.length; i++) {
            paint.setStrokeWidth(1);
            canvas.drawLine(XPoint, YPoint - i * YScale,  XPoint + vWidth, YPoint - i * YScale, paint);
            paint.setStrokeWidth(0);
            canvas.drawText(YLabel[i], XPoint - textSize * 3, YPoint - i * YScale + 3 * density, paint);
        }

        //时间轴
        for (int i = 0; i < XLable.length; i++) {
            // Vertical lines sit textSize to the right of each label's start and rise to the top
            // grid line.
            canvas.drawLine( XPoint + i * XLength + textSize,  YPoint, XPoint + i * XLength + textSize,
                    YPoint - 4 * YScale, paint);
            canvas.drawText(XLable[i],XPoint + i * XLength,YPoint + textSize,paint);
        }

        //最大温度表框
        paint.setStyle(Paint.Style.FILL);
        // maxTemp is drawn at YPoint - (maxTemp - 25) × YScale / 5, so 38 lands 2.6 steps up. The
        // red rounded box is 14 units tall and centred on that height.
        paint.setColor(Color.RED);
        //描出图中最高点而画的红色连接实线
        canvas.drawLine(XPoint, YPoint - (maxTemp -  beginTemper) * YScale / betweenTemper
                ,  XPoint + vWidth, YPoint - (maxTemp - beginTemper) * YScale / betweenTemper, paint);
        //圆角
        RectF rect = new RectF(5*density, YPoint - (maxTemp - beginTemper) * YScale / betweenTemper - 7 * density,
               XPoint  - 5 * density, YPoint - (maxTemp - beginTemper) * YScale / betweenTemper + 7 * density);
        canvas.drawRoundRect(rect, 3 * density, 3*density, paint);
        //最大数字
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawText(maxTemp+"℃", 5*density, YPoint - (maxTemp - beginTemper) * YScale / betweenTemper + 3*density, paint);//x轴坐标，右移5dp
        //画线
        if (data.size() >= 1) {
            for (int i = 1; i <= data.size(); i++) {
                if(dataFlag.get(i-1)!=null&&data.get(i-1)!=null&&cacheFlag.get(i-1)!=null) {
                    // setColor also resets alpha, so each sample starts opaque after the previous
                    // bar's alpha of 50.
                    if (dataFlag.get(i - 1)) {
                        paint.setColor(Color.RED);
                    } else {
                        paint.setColor(Color.parseColor("#5cccda"));
                    }

                    paint.setStrokeWidth(0);
                    float temper = 0;
                    //标识缓存的温度点
                    if (cacheFlag.get(i - 1)) {
                        XPoint +=  (int) ((perMincount-1) *XLength* 1F / pointScale);

                        canvas.drawCircle( 20+XPoint+ (i-1) *XLength* 1F / pointScale, YPoint - (data.get(i - 1) -
                                        beginTemper) * YScale / betweenTemper - 10
                                , 1, paint);

                    } else {
                        //限制临时温度点和normal显示温度差异
                        temper = data.get(i - 1);
                        // A value of 50 is clamped to 45 and lands on the top grid line, four
                        // steps up. A value of 20 becomes 25.1, a fiftieth of a step above the
                        // axis.
                        if (temper>=45){
                            temper=45;
                        }
                        if (temper<=25){
                            temper=25.1F;
                        }
                        //避免盖线
                        paint.setAlpha(255);
                        canvas.drawCircle( XPoint + (i-1) * XLength * 1F / pointScale+textSize, YPoint - (temper - beginTemper) * YScale / betweenTemper
                                , 1, paint);
                        paint.setAlpha(50);
                        // The bar runs from the axis up to the dot, at the same x as the dot.
                        canvas.drawLine( XPoint + (i-1) * XLength * 1F / pointScale+ textSize, YPoint, XPoint + (i-1) * XLength * 1F / pointScale+textSize, YPoint - (temper - beginTemper) * YScale / betweenTemper, paint);
                    }
                }
            }
        }
    }
}
