package com.valdalix.stick.meecaastickapp.activity;

import com.valdalix.stick.meecaastickapp.R;

/**
 * 首页体温棒的 "标准测温" 页。
 */
public class NormalCheckFragment extends FastCheckFragment {

    @Override
    int label() {
        return R.string.normal_check;
    }

    @Override
    String type() {
        return "NORMAL";
    }
}
