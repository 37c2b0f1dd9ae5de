package com.valdalix.stick.meecaastickapp.view;

import com.valdalix.stick.meecaastickapp.model.entities.OTAData;

import java.io.File;
import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Captures the File and String when created; every later call reuses those same two values, so
 * changing them needs a new instance.
 */
final class StethoscopeView$$Lambda$20 implements Func1 {
    private final StethoscopeView arg$1;
    private final File arg$2;
    private final String arg$3;

    private StethoscopeView$$Lambda$20(StethoscopeView stethoscopeView, File file, String str) {
        this.arg$1 = stethoscopeView;
        this.arg$2 = file;
        this.arg$3 = str;
    }

    private static Func1 get$Lambda(StethoscopeView stethoscopeView, File file, String str) {
        return new StethoscopeView$$Lambda$20(stethoscopeView, file, str);
    }

    public static Func1 lambdaFactory$(StethoscopeView stethoscopeView, File file, String str) {
        return new StethoscopeView$$Lambda$20(stethoscopeView, file, str);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // Each emitted item must be an OTAData or the cast throws; the result is whatever the view
        // method returns.
        return this.arg$1._lambda$checkOTA$19(this.arg$2, this.arg$3, (OTAData) obj);
    }
}
