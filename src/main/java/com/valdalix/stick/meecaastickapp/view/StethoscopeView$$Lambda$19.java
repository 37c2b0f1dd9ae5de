package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to _lambda$createMedical$18. The cast checks only for List, not the
 * types of its elements.
 */
final class StethoscopeView$$Lambda$19 implements Action1 {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$19(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static Action1 get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$19(stethoscopeView);
    }

    public static Action1 lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$19(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$createMedical$18((List) obj);
    }
}
