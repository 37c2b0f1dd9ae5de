package com.valdalix.stick.meecaastickapp.view;

/**
 * Click callback tied to one StethoscopeView; the clicked guide view is handed to that view's
 * step12.
 */
final /* synthetic */ class StethoscopeView$$Lambda$36 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$36(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$36(stethoscopeView);
    }

    /**
     * Each call returns a new callback, even for the same view.
     */
    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$36(stethoscopeView);
    }

    @Override
    public void onClickedGuideView(GuideView view) {
        this.arg$1.step12(view);
    }
}
