package com.valdalix.stick.meecaastickapp.view;

/**
 * Runnable tied to one StethoscopeView. It calls _lambda$null$16 on whichever thread runs or posts
 * it.
 */
final /* synthetic */ class StethoscopeView$$Lambda$38 implements Runnable {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$38(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static Runnable get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$38(stethoscopeView);
    }

    /**
     * Each call returns a new runnable, so two of them are never equal by identity.
     */
    public static Runnable lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$38(stethoscopeView);
    }

    @Override
    public void run() {
        this.arg$1._lambda$null$16();
    }
}
