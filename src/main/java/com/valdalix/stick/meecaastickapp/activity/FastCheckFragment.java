package com.valdalix.stick.meecaastickapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;

/**
 * 首页体温棒的 "快速测温" 页: 点击进入 ReadyHardCheckActivity 开始测温。
 */
public class FastCheckFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_stickcheck, container, false);
        TextView check = (TextView) view.findViewById(R.id.stick_check);
        check.setText(label());
        check.setOnClickListener(v -> startActivity(new Intent(getActivity(), ReadyHardCheckActivity.class)));
        return view;
    }

    int label() {
        return R.string.fast_check;
    }
}
