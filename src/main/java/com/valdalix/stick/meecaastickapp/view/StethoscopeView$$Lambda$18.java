package com.valdalix.stick.meecaastickapp.view;

import android.database.Cursor;

import com.valdalix.stick.meecaastickapp.utils.DBUtils;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

/**
 * Holds no state, so one shared instance serves every caller.
 */
final class StethoscopeView$$Lambda$18 implements Func1 {
    private static final StethoscopeView$$Lambda$18 instance = new StethoscopeView$$Lambda$18();

    private StethoscopeView$$Lambda$18() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An item that is not a Cursor throws ClassCastException here.
        return DBUtils.toMedical((Cursor) obj);
    }
}
