package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * Shared stateless error handler: prints the stack trace and does not rethrow or report further.
 */
final class StethoscopeView$$Lambda$22 implements Action1 {
    private static final StethoscopeView$$Lambda$22 instance = new StethoscopeView$$Lambda$22();

    private StethoscopeView$$Lambda$22() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
