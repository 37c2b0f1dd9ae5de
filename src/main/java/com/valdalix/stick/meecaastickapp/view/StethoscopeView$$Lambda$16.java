package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runs _lambda$scanBle$15 on whichever thread executes this Runnable; posting it elsewhere changes
 * the thread the view code runs on.
 */
final class StethoscopeView$$Lambda$16 implements Runnable {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$16(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static Runnable get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$16(stethoscopeView);
    }

    public static Runnable lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$16(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$scanBle$15();
    }
}
