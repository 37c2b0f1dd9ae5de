package com.valdalix.stick.meecaastickapp.view;

/**
 * Click callback tied to one StethoscopeView; the clicked guide view goes to _lambda$guide13$23.
 */
final /* synthetic */ class StethoscopeView$$Lambda$37 implements GuideView.OnClickCallback {
    private final StethoscopeView arg$1;

    private StethoscopeView$$Lambda$37(StethoscopeView stethoscopeView) {
        this.arg$1 = stethoscopeView;
    }

    private static GuideView.OnClickCallback get$Lambda(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$37(stethoscopeView);
    }

    /**
     * Each call returns a new callback, even for the same view.
     */
    public static GuideView.OnClickCallback lambdaFactory$(StethoscopeView stethoscopeView) {
        return new StethoscopeView$$Lambda$37(stethoscopeView);
    }

    @Override
    public void onClickedGuideView(GuideView view) {
        this.arg$1._lambda$guide13$23(view);
    }
}
