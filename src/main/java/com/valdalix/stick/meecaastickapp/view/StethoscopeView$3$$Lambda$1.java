package com.valdalix.stick.meecaastickapp.view;

/**
 * Holds one short value and its StethoscopeView$3, then passes that value to
 * _lambda$onCharacteristicChanged$0 when run.
 */
final /* synthetic */ class StethoscopeView$3$$Lambda$1 implements Runnable {
    private final StethoscopeView$3 arg$1;
    private final short arg$2;

    private StethoscopeView$3$$Lambda$1(StethoscopeView$3 stethoscopeView$3, short s) {
        this.arg$1 = stethoscopeView$3;
        // Stored as a primitive copy, so the value is fixed at creation.
        this.arg$2 = s;
    }

    private static Runnable get$Lambda(StethoscopeView$3 stethoscopeView$3, short s) {
        return new StethoscopeView$3$$Lambda$1(stethoscopeView$3, s);
    }

    public static Runnable lambdaFactory$(StethoscopeView$3 stethoscopeView$3, short s) {
        return new StethoscopeView$3$$Lambda$1(stethoscopeView$3, s);
    }

    @Override
    public void run() {
        this.arg$1._lambda$onCharacteristicChanged$0(this.arg$2);
    }
}
