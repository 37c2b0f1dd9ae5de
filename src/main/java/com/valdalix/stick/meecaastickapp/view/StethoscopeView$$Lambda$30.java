package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Guide callback that calls step6 with the clicked GuideView; the target view is final and set
 * only at construction.
 */
final class StethoscopeView$$Lambda$30 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$30(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$30(stethoscopeView);
    }

    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$30(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClickedGuideView(GuideView guideView) {
        this.arg$1.step6(guideView);
    }
}
