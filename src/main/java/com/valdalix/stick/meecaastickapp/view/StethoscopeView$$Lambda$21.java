package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * Action that forwards each emitted Boolean to _lambda$checkOTA$20 on the captured view.
 */
final class StethoscopeView$$Lambda$21 implements Action1 {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$21(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static Action1 get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$21(stethoscopeView);
    }

    public static Action1 lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$21(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-Boolean item throws ClassCastException; a null item passes the cast and arrives as
        // null.
        this.arg$1._lambda$checkOTA$20((Boolean) obj);
    }
}
