/*
 * Draws a scrolling waveform on a SurfaceView from a ring buffer of samples. onLayout sizes the
 * buffer to one sample per pixel of width, and AddData writes samples at bufhead. Once the surface
 * exists, a background thread repaints the whole line while flag is true, sleeping 1 ms between
 * frames. The UI and drawing threads share databuf, bufhead and flag; clearing flag through
 * clearData or surface destruction ends the loop.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valdalix.stick.meecaastickapp.R;

public class WaveView extends SurfaceView implements SurfaceHolder.Callback {

    /************************************************
     * 通用常数
     */
    private int MIN_VALUE = -128;//Y轴上的最小值坐标
    private int MAX_VALUE = 128;//Y轴上的最大坐标

    private int WAVE_HEIGHT = 256; // 波形的高度

    /**
     * Mirrors databuf, with each sample narrowed to a byte.
     */
    private byte[] data;
    private int[] databuf;  // 待显示缓冲区
    /**
     * Equals the view width in pixels after onLayout, so each buffer slot maps to one x column.
     */
    private int databufsize;

    private int dispgap = 10;//显示延迟，用于区分当前写入数据包位置，即已写入缓冲和未写入缓冲
    private int bufhead = 0;//缓冲头

    public volatile boolean flag = false;//线程启动标志

    private int stepx = 1; // 每个数据点占用的像素数

    private RectF gridarea = new RectF();//网格区域
    private Canvas canvas = null;
    private int clsColor;//显示区域背景色
    private int transparent;

    private SurfaceHolder holder;
    private Paint wavePaint;


    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clsColor = Color.parseColor("#217786");
        transparent = Color.parseColor("#00000000");
        setBackgroundColor(clsColor);
        holder = this.getHolder();
        holder.addCallback(this);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(ContextCompat.getColor(context, R.color.homeblue));
        wavePaint.setStyle(Paint.Style.FILL);  // 填充曲线
    }


    // 布局改变时调用，重新分配数据缓冲区
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        this.gridarea.left = 0;
        this.gridarea.top = 0;
        this.gridarea.right = this.gridarea.left + width;
        this.gridarea.bottom = this.gridarea.top + height;

        this.databufsize = width;
        this.databuf = new int[databufsize];            // 重新分配数据缓冲区
        this.data = new byte[databufsize];
        // Resizing drops earlier samples and restarts writing at slot 0.
        this.bufhead = 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {   // Draw the Plot
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {   // Flag end
        flag = false;
    }


    /**
     * Needs onLayout to have run first, since the buffers are allocated there. bufhead wraps to 0
     * after the last slot, so later samples overwrite the oldest; with a 300 px width, the 301st
     * call writes slot 0 again.
     */
    public void AddData(int ndat) {
        this.databuf[this.bufhead] = ndat;
        this.data[this.bufhead] = (byte) ndat;
        this.bufhead++;
        if (this.bufhead >= this.databufsize) {
            this.bufhead = 0;
        }
    }

    //启动画图线程
    public void draw() {
        // Resetting the write position makes new samples start at the left edge. The thread runs
        // until flag turns false.
        flag = true;
        this.bufhead = 0;            // 数据缓冲区头
        setBackgroundColor(transparent);
        new Thread(new DrawThread()).start();
    }


    /**
     * Does nothing unless drawing is active. Otherwise it zeroes both buffers, stops the draw
     * thread by clearing flag and paints the surface once with the background color.
     */
    public void clearData() {
        if (flag) {
            for (int i = 0; i < databuf.length; i++) {
                databuf[i] = 0;
                data[i] = 0;
            }
            bufhead = 0;
            flag = false;
        } else
            return;
        try {
            canvas = holder.lockCanvas();
            canvas.drawColor(clsColor);
            canvas.drawColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Walks the x columns left to right and reads buffer slots in the same order. Slots from
     * bufhead to bufhead + dispgap are skipped and reset the first-point flag, which leaves a gap
     * marking where new data is being written.
     */
    private void DrawWave(Canvas canvas, int[] wavedat) {
        Boolean firtpoint = true;
        int value, tempx, tempy;
        int curx;
        int lastx = 0;
        int lasty = 0;
        int temprear = 0;

        // 使用曲线画
        for (curx = 0; curx < this.gridarea.right; curx += stepx) {
            // 注意：设这里gridarea左侧为0，右侧为正。
            if (temprear < databufsize) {
                // Example: with bufhead at 50 and dispgap at 10, slots 50–60 draw nothing and the
                // line restarts at slot 61.
                if (temprear <= bufhead + dispgap && temprear >= bufhead) {
                    firtpoint = true;
                } else {
                    value = wavedat[temprear];
                    if (curx >= (0 - stepx) && curx <= (this.gridarea.right + stepx)) {
                        // 当前x坐标为在网格区则进行画图
                        tempx = curx;
                        // Maps the sample range −128..128 onto the full height. In a 256 px view,
                        // 0 becomes y 128, 127 becomes y 1 and −128 the bottom edge.
                        tempy = (int) (this.gridarea.bottom - gridarea.height() * (value - MIN_VALUE)
                                / WAVE_HEIGHT);
                        if (firtpoint) {
                            firtpoint = false;                  // 如果是第一个点只记录不画线
                        } else {
                            // 如果不是第一个点则画从前一个点到此点的线
                            canvas.drawLine(lastx, lasty, tempx, tempy, wavePaint);

                        }
                        lastx = tempx;
                        lasty = tempy;
                    }
                }

                temprear++;
            } else {
                // Wrapping here uses up one x step without drawing.
                temprear = 0;
            }
        }
    }

    class DrawThread implements Runnable {

        @Override
        public void run() {
            // flag is volatile, so a false written from the UI thread stops this loop after the
            // current frame.
            while (flag) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    canvas.drawColor(clsColor);
                    canvas.drawColor(Color.TRANSPARENT);

                    // Only the background is drawn until at least one sample has been added since
                    // the last reset.
                    if (bufhead > 0) {
                        DrawWave(canvas, databuf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }
}
