package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

/**
 * Click listener tied to one StethoscopeView; the clicked View is passed on to
 * _lambda$recordEvent$8.
 */
final /* synthetic */ class StethoscopeView$$Lambda$9 implements View.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$9(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static View.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$9(stethoscopeView);
    }

    /**
     * Each call returns a new listener that holds the same view reference.
     */
    public static View.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$9(stethoscopeView);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$recordEvent$8(view);
    }
}
