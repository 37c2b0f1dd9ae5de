/*
 * Runs a timed measurement on TestCheckActivity's timer-driven capture. onCreate starts the
 * inherited timer and schedules showRecord after one or five minutes, depending on CHECK_TYPE.
 * Each valid reading that passes through getTemp1 is collected. showRecord then stops the timer
 * and hands the highest reading and the full series to AddRecordActivity, or shows a toast if
 * there were none. onDestroy cancels both pending callbacks.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.record.AddRecordActivity;
import com.valdalix.stick.meecaastickapp.activity.testcheck.TestCheckActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 体温棒测温 (extra CHECK_TYPE: FAST 或 NORMAL)。测量就是 TestCheckActivity 的流程: 每 1.2 秒
 * 播放触发音、录下 MIC、用 DecoderCore2 解码、getTemp1 得出读数, 读数显示在 editText2。
 * 测满本类型的时长后带着读数打开 AddRecordActivity。
 */
public class HardCheckActivity extends TestCheckActivity {

    /**
     * 1 minute = 60000 ms for FAST; 5 minutes = 300000 ms for any other type.
     */
    private static final long FAST_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private static final long NORMAL_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Readings in arrival order, read once by showRecord.
     */
    private final List<Float> temps = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Kept as one instance so that onDestroy can remove exactly this callback.
     */
    private final Runnable finishCheck = this::showRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard_check);
        // Any CHECK_TYPE other than exactly "FAST", including a missing one, runs the five-minute
        // normal check.
        boolean fast = "FAST".equals(getIntent().getStringExtra("CHECK_TYPE"));
        ((TextView) findViewById(R.id.check_type)).setText(fast ? R.string.fast_check : R.string.normal_check);
        enabletimer = true;
        // enabletimer is set first, so the inherited timer is already on when its first tick runs
        // after 900 ms.
        timerhandler.postDelayed(timerrunnable, 900);
        handler.postDelayed(finishCheck, fast ? FAST_MILLIS : NORMAL_MILLIS);
    }

    /** Keeps each decoded reading; 0 (silence) and 88 (checksum mismatch) are not readings. */
    @Override
    public float getTemp1(short[] byteTemp) {
        float temp = super.getTemp1(byteTemp);
        if (temp > 0 && temp != 88) {
            temps.add(temp);
        }
        return temp;
    }

    /** The readings stay in memory; no test log file. */
    @Override
    public void writetempDateTOFile(String str) {
    }

    /** TEMPERAURE is the highest reading, TEMPERAURES the whole series. */
    private void showRecord() {
        enabletimer = false;
        if (temps.isEmpty()) {
            Toast.makeText(this, R.string.no_reading, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, AddRecordActivity.class);
            // Example: readings 36.5, 37.2 and 37.0 give TEMPERAURE "37.2" and TEMPERAURES {36.5,
            // 37.2, 37.0}.
            intent.putExtra("TEMPERAURE", String.valueOf(Collections.max(temps)));
            // Copied into a float[] because an Intent extra takes a primitive array, not a
            // List<Float>.
            float[] values = new float[temps.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = temps.get(i);
            }
            intent.putExtra("TEMPERAURES", values);
            startActivity(intent);
        }
        // finish runs in both branches, so a run with no readings closes the screen after the
        // toast.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        enabletimer = false;
        // Removing finishCheck keeps showRecord from opening AddRecordActivity after the user has
        // left early.
        handler.removeCallbacks(finishCheck);
        timerhandler.removeCallbacks(timerrunnable);
    }
}
