package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Guide callback bound to one view; a click on the guide calls step1 with the same GuideView that
 * was clicked.
 */
final class StethoscopeView$$Lambda$25 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$25(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$25(stethoscopeView);
    }

    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$25(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClickedGuideView(GuideView guideView) {
        this.arg$1.step1(guideView);
    }
}
