/*
 * Shows the device-choice layout and closes on the first touch that reaches the activity itself,
 * consuming that touch.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.valdalix.stick.meecaastickapp.R;

public class ChooseDeviceDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_device_dialog);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;//禁止其他事件
    }//点击一下，退出选择设备界面。
}
