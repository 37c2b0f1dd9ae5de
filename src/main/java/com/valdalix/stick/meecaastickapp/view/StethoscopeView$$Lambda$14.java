package com.valdalix.stick.meecaastickapp.view;

import android.widget.RadioGroup;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Passes the group and the checked id straight through. An id of -1, reported when the selection
 * is cleared, reaches _lambda$initial$13 unchanged.
 */
final class StethoscopeView$$Lambda$14 implements RadioGroup.OnCheckedChangeListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$14(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static RadioGroup.OnCheckedChangeListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$14(stethoscopeView);
    }

    public static RadioGroup.OnCheckedChangeListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$14(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        this.arg$1._lambda$initial$13(radioGroup, i);
    }
}
