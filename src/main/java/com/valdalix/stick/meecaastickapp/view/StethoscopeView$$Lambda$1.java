package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that hands every click, with its View, to the StethoscopeView given at
 * construction; it keeps that view reachable while registered.
 */
final class StethoscopeView$$Lambda$1 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$1(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$1(stethoscopeView);
    }

    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$1(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$new$0(v);
    }
}
