package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

/**
 * Click listener tied to one StethoscopeView; the clicked View is passed on to
 * _lambda$recordEvent$4.
 */
final /* synthetic */ class StethoscopeView$$Lambda$5 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$5(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$5(stethoscopeView);
    }

    /**
     * Each call returns a new listener that holds the same view reference.
     */
    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$5(stethoscopeView);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$recordEvent$4(view);
    }
}
