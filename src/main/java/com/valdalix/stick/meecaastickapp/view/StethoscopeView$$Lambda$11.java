package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards each click to _lambda$recordEvent$10. Holding the view strongly keeps it alive for as
 * long as this listener is registered somewhere.
 */
final class StethoscopeView$$Lambda$11 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$11(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$11(stethoscopeView);
    }

    /**
     * A new instance per call; equals is not overridden, so separately built listeners compare
     * unequal.
     */
    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$11(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$recordEvent$10(v);
    }
}
