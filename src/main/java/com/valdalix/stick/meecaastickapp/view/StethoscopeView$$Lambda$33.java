package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Hands the clicked GuideView to step9; holding the view strongly ties its lifetime to this
 * callback's registration.
 */
final class StethoscopeView$$Lambda$33 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$33(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$33(stethoscopeView);
    }

    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$33(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClickedGuideView(GuideView guideView) {
        this.arg$1.step9(guideView);
    }
}
