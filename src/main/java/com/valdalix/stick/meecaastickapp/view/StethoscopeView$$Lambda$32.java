package com.valdalix.stick.meecaastickapp.view;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Guide callback for step8, passing along the same GuideView that was clicked, on the view
 * captured at creation.
 */
final class StethoscopeView$$Lambda$32 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$32(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$32(stethoscopeView);
    }

    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$32(stethoscopeView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClickedGuideView(GuideView guideView) {
        this.arg$1.step8(guideView);
    }
}
