package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener bound once to a StethoscopeView; every click, including repeated quick ones,
 * reaches _lambda$recordEvent$11 without filtering.
 */
final class StethoscopeView$$Lambda$12 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$12(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$12(stethoscopeView);
    }

    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$12(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$recordEvent$11(v);
    }
}
