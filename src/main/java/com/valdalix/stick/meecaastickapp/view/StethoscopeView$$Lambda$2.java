package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that forwards the clicked View to _lambda$recordEvent$1 on the StethoscopeView it
 * was created with.
 */
final class StethoscopeView$$Lambda$2 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$2(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$2(stethoscopeView);
    }

    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$2(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$recordEvent$1(v);
    }
}
