package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Forwards a guide click to step3 with the clicked GuideView; a new instance is made on every
 * factory call.
 */
final class StethoscopeView$$Lambda$27 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$27(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$27(stethoscopeView);
    }

    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$27(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClickedGuideView(GuideView guideView) {
        this.arg$1.step3(guideView);
    }
}
