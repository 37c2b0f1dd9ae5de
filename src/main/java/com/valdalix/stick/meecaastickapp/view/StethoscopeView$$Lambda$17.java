package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Calls _lambda$writeToFile$17 on the captured view, on the thread that runs it; nothing here
 * switches threads or catches exceptions.
 */
final class StethoscopeView$$Lambda$17 implements Runnable {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$17(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static Runnable get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$17(stethoscopeView);
    }

    public static Runnable lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$17(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$writeToFile$17();
    }
}
