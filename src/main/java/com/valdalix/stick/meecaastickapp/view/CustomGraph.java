/*
 * Shows a scrolling waveform on a SurfaceView, fed one sample at a time. AddData writes each
 * sample into a ring buffer as wide as the view in pixels, one sample per pixel column. starData
 * raises the volatile flag and starts a background DrawThread, which redraws the whole buffer in a
 * loop until clearData or surfaceDestroyed lowers the flag. DrawWave leaves a short gap just after
 * the write position, so the newest and oldest samples are not joined. An 8-bit mono AudioTrack is
 * created with the view and released when the view leaves the window.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CustomGraph extends SurfaceView implements SurfaceHolder.Callback{
    private int[] databuf;
    private byte[] data;

    private int databufsize;
    /**
     * Sample range mapped onto the full view height; WAVE_HEIGHT is its span, 256.
     */
    private int MIN_VALUE = -128;
    private int MAX_VALUE = 128;
    private int WAVE_HEIGHT = MAX_VALUE - MIN_VALUE;
    /**
     * Columns from the write position through dispgap after it are left blank, 11 columns in all.
     */
    private int dispgap = 10;
    private int bufhead = 0;

    /**
     * Keeps the draw loop running; it is volatile so that a change made on the UI thread is seen
     * by DrawThread.
     */
    public volatile boolean flag = false;
    private int stepx = 1;
    private RectF gridarea = new RectF();

    private SurfaceHolder holder;
    private Canvas canvas = null;
    private Paint wavePaint;
    private int sampleRateInHz = 4000;
    private final int audioChannel = AudioFormat.CHANNEL_OUT_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_8BIT;
    private int bufferSizeInBytes = 0;

    private AudioTrack audioTrack;

    public CustomGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Smallest stream buffer the platform accepts for 4000 Hz mono 8-bit PCM.
        bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz,
                audioChannel, audioFormat);
        holder = getHolder();
        holder.addCallback(this);
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.GREEN);
        wavePaint.setStyle(Paint.Style.FILL);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                audioChannel, audioFormat, bufferSizeInBytes,
                AudioTrack.MODE_STREAM);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;

        gridarea.left = 0;
        gridarea.top = 0;
        gridarea.right = gridarea.left + width;
        gridarea.bottom = gridarea.top + height;

        // Buffer length equals the width in pixels, so the buffers exist only after the first
        // layout, and AddData or clearData need that layout first; each new layout also discards
        // every stored sample.
        databufsize = width;
        databuf = new int[databufsize];
        data = new byte[databufsize];
        bufhead = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the native player when the view leaves the window; the track cannot be used
        // after this.
        audioTrack.release();
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the draw loop so it no longer tries to lock this surface.
        flag = false;
    }

    public void AddData(int dat) {
        databuf[bufhead] = dat;
        // The byte copy keeps only the low 8 bits of the sample.
        data[bufhead] = (byte) dat;
        bufhead = bufhead + 1;
        // Wraps to the start once the last column is written, so the next sample overwrites the
        // oldest one.
        if (bufhead >= databufsize) {
            bufhead = 0;
        }
    }

    public void starData() {
        flag = true;
        // Each call starts another DrawThread, and the write position restarts at the left edge.
        bufhead = 0;
        new Thread(new DrawThread()).start();
    }

    public void clearData() {
        for (int i=0;i<databuf.length;i++) {
            databuf[i] = 0;
            data[i] = 0;
        }
        bufhead = 0;
        // Lowering the flag ends the draw loop after its current frame; one more frame, painted
        // black, then replaces the old wave.
        flag = false;
        try {
            // lockCanvas can return null, for example before the surface exists; the resulting
            // exception is caught and printed, and the null check in finally skips the unlock.
            canvas = holder.lockCanvas();
            canvas.drawColor(Color.BLACK);
            canvas.drawColor(Color.TRANSPARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void DrawWave(Canvas canvas, int[] wavedat) {
        Boolean firtpoint = true;
        int lastx=0; int lasty=0;
        int curx; int cury;
        int tempdat;
        int temprear = 0;
        // Column x reads buffer index x, because temprear advances once per column on every path.
        for (curx=0;curx < (int)gridarea.right;curx=curx+stepx) {
            if (temprear < databufsize) {
                // Columns bufhead through bufhead+dispgap are skipped and restart the line, which
                // leaves the blank gap; with bufhead 50, columns 50 to 60 stay empty.
                if (temprear <= bufhead+dispgap && temprear>=bufhead) {
                    temprear=temprear+1;
                    firtpoint=true;
                    continue;
                }
                tempdat = wavedat[temprear];
                temprear=temprear+1;
            }
            else {
                temprear = 0;
                continue;
            }
            if (curx>=-stepx && curx<=gridarea.right+stepx) {
                // Maps MIN_VALUE to the bottom edge and MAX_VALUE to the top. Example: with height
                // 256, sample 0 gives 256 - 256*128/256 = 128, the middle.
                cury = (int) (gridarea.bottom - (gridarea.height() * (tempdat-MIN_VALUE))/ WAVE_HEIGHT);
                // The first point after a gap only sets where the next segment starts.
                if (firtpoint) {
                    firtpoint = false;
                } else {
                    canvas.drawLine(lastx, lasty, curx, cury, wavePaint);
                }
                lastx = curx;
                lasty = cury;
            }
        }
    }

    class DrawThread implements Runnable {

        public void run() {
            while (flag) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    canvas.drawColor(Color.BLACK);
                    canvas.drawColor(Color.TRANSPARENT);
                    // Nothing is drawn until a sample arrives after starData; when the write
                    // position wraps back to 0, the frame stays blank until the next sample.
                    if (bufhead > 0) {
                        DrawWave(canvas, databuf);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
