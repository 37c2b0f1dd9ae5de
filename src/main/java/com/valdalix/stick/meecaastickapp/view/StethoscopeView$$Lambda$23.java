package com.valdalix.stick.meecaastickapp.view;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Dialog listener that passes the dialog and the reported button or item value unchanged to
 * _lambda$showOTADialog$21 on the captured view.
 */
final class StethoscopeView$$Lambda$23 implements DialogInterface.OnClickListener {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$23(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static DialogInterface.OnClickListener get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$23(stethoscopeView);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$23(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        this.arg$1._lambda$showOTADialog$21(dialogInterface, i);
    }
}
