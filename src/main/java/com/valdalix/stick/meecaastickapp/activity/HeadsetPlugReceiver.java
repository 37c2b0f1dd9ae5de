package com.valdalix.stick.meecaastickapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdalix.stick.meecaastickapp.utils.Constant;

/**
 * 监听耳机孔插拔 (MyHome 以 "android.intent.action.HEADSET_PLUG" 注册): Constant.URL.flag 记录
 * 体温棒是否插在耳机孔上。
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // "state": 1 插入, 0 拔出
        Constant.URL.flag = intent.getIntExtra("state", 0) == 1;
    }
}
