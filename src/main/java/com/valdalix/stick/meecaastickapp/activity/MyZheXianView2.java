/*
 * Draws a static temperature grid on a SurfaceView. When the surface is created, the grid lines,
 * time labels and red maxTemp marker are rendered once into a bitmap, and a background thread then
 * keeps copying that bitmap onto the surface until the surface is destroyed. The geometry fields
 * YLength, YScale, YPoint, XLable, vWidth, maxTemp and density are set from outside. They must be
 * in place before layout, which builds the Y labels, and before surface creation, which draws the
 * bitmap.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyZheXianView2 extends SurfaceView implements SurfaceHolder.Callback{

    private static final String TAG = "TAG";
    private SurfaceHolder holder;
    private Context mContext;
    public int vWidth;
    /**
     * The Y labels start 100 px left of this margin, and the max-temperature box ends at it.
     */
    public int XPoint = 130;
    public int XScale = 5;
    public int pointScale = 120; //采样点间隔
    public int timeScale = 5;

    int height;
    public int XScales;
    public int XLength = 120;

    public int YScale;
    public int YLength;
    public int YPoint;

    public float maxTemp;

    /**
     * Written from the surface callbacks and read by DrawThread, so volatile makes the stop
     * visible to the loop.
     */
    private volatile boolean flag = true;
    private int beginTemper = 25; //温度纵轴起始值
    private int betweenTemper = 5;
    private float myfloat = 0;
    private int MaxDataSize = 19500;
    private List<Float> data = new ArrayList<Float>();

    public String[] XLable;
    private String[] YLabel;

    public boolean issetX = false;
    private Bitmap bitmapBackground;

    private Paint paint;
    public int density;

    public MyZheXianView2(Context context, AttributeSet attrs){
        super(context, attrs);
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(TAG, "onLayout: ");
        // One label per YScale step of YLength, so YScale must be nonzero by now; YLength 400 and
        // YScale 80 give five labels, 25.0°c to 45.0°c.
        YLabel = new String[YLength/YScale];
        for (int i=0; i <YLabel.length; i++){
            YLabel[i] = beginTemper+betweenTemper * i+".0°c";
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode =  MeasureSpec.getMode(heightMeasureSpec);
        int heightSize =  MeasureSpec.getSize(heightMeasureSpec);

        // The height is kept only for an EXACTLY spec; the width that super measured stays in
        // effect.
        height = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        paint = new Paint();
        // The bitmap is always 500 px tall, and DrawTable needs paint, YLabel and XLable, so
        // layout must already have run.
        bitmapBackground = GenerateBackBitmap(vWidth,500);
        Canvas canvas = holder.lockCanvas();
        canvas.drawBitmap(bitmapBackground,0,0,null);
        holder.unlockCanvasAndPost(canvas);
        // Each surfaceCreated starts another drawing thread, which runs until surfaceDestroyed
        // clears flag.
        flag = true;
        new Thread(new DrawThread()).start();
        Log.e(TAG, "surfaceCreated: "+vWidth+"=="+height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        flag = false;
    }

    class DrawThread implements Runnable{
        @Override
        public void run() {

            Canvas canvas = null;
            // Redraws the same bitmap on every pass with no pause; an exception in a frame is
            // ignored and the loop carries on.
            while(flag){
                try {
                    canvas = holder.lockCanvas();
                    canvas.drawColor(Color.BLACK);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.drawBitmap(bitmapBackground,0,0,null);
                } catch (Exception e) {
                }finally{
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    /**
     * Renders DrawTable into a new ARGB bitmap, with all coordinates in bitmap pixels.
     */
    public Bitmap GenerateBackBitmap(int width,int height){
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        DrawTable(canvas);
        return bitmap;
    }
    private void DrawTable(Canvas canvas){
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#60c8d9")); //项体温明细功能部分最上面表框的缝隙颜色
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(10*density);

        for (int i = 0; i < YLabel.length; i++) {
            paint.setStrokeWidth(1);
            // Grid line i sits 10 px above its label's baseline at YPoint - YScale × i.
            canvas.drawLine(XPoint, YPoint - YScale * i - 10, XPoint + vWidth, YPoint - YScale * i-10, paint);
            paint.setStrokeWidth(0);
            canvas.drawText(YLabel[i],XPoint - 100,YPoint - YScale * i,paint);
        }


        paint.setStrokeWidth(0);
        for (int i = 0; i < XLable.length; i++) {
            canvas.drawText(XLable[i],XPoint + XLength * i -20,YPoint + 25,paint);
            // Vertical lines start 20 px right of XPoint + XLength × i and rise four steps, from
            // the first to the fifth grid line.
            canvas.drawLine( XPoint + XLength * i + 20,YPoint - 10, XPoint + XLength * i + 20, YPoint - YScale * 4 - 10, paint);
        }


        paint.setStyle(Paint.Style.FILL);
        // maxTemp maps to Y0 = YPoint - (maxTemp - 25) × YScale / 5. The red line lies 10 px above
        // Y0, and the 50 px box from Y0 - 35 to Y0 + 15 is centred on that line.
        paint.setColor(Color.RED);
        //描出图中最高点而画的红色连接实线
        canvas.drawLine(XPoint, YPoint - (maxTemp -  beginTemper) * YScale / betweenTemper - 10
                ,  XPoint + vWidth,
                YPoint - (maxTemp - beginTemper) * YScale / betweenTemper - 10, paint);
        RectF rect = new RectF(10, (int) (YPoint - (maxTemp - beginTemper) * YScale / betweenTemper - 35),
                XPoint , (int) (YPoint - (maxTemp - beginTemper) * YScale / betweenTemper + 15));
        canvas.drawRoundRect(rect, 10, 10, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // This uses integer arithmetic: with XPoint 130 the text starts at 120 / 2 - 30 = 30.
        canvas.drawText(maxTemp+"℃",(XPoint-10)/2-30,YPoint - (maxTemp - beginTemper) * YScale / betweenTemper,paint);
    }
}
