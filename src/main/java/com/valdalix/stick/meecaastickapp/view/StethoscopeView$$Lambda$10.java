package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards each click to _lambda$recordEvent$9 on the captured view. The reference is final, so
 * one listener always targets one view.
 */
final class StethoscopeView$$Lambda$10 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$10(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$10(stethoscopeView);
    }

    /**
     * Returns a new listener on every call, so two calls never give the same object; keep the
     * instance that was set to replace it later.
     */
    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$10(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$recordEvent$9(v);
    }
}
