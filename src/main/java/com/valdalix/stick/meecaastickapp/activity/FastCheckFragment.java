/*
 * Inflates a page holding one clickable text. Its label comes from label() and its check type from
 * type(). A click starts HardCheckActivity with that type as CHECK_TYPE, but only while
 * AudioManager reports a wired headset plugged in.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;

/**
 * 首页体温棒的 "快速测温" 页: 点击开始快速测温, 与 ReadyHardCheckActivity 一样先确认体温棒插在耳机孔上。
 */
public class FastCheckFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_stickcheck, container, false);
        TextView check = (TextView) view.findViewById(R.id.stick_check);
        check.setText(label());
        check.setOnClickListener(v -> {
            //体温棒需插在耳机孔上
            if (!((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
                // With nothing in the jack the click only shows a dialog whose button just
                // dismisses it; no measurement starts.
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("请将体温棒连接手机!")
                        .setPositiveButton("确定", null).show();
                return;
            }
            startActivity(new Intent(getActivity(), HardCheckActivity.class).putExtra("CHECK_TYPE", type()));
        });
        return view;
    }

    /**
     * Package-private hooks that a subclass can override to reuse this page for another check.
     * Here they give the fast label and "FAST", which HardCheckActivity turns into its one-minute
     * run.
     */
    int label() {
        return R.string.fast_check;
    }

    String type() {
        return "FAST";
    }
}
