package com.valdalix.stick.meecaastickapp.view;

import android.view.View;

/**
 * View click handler bound to one LocalReceiver. Instances come only from create.
 */
final class LocalReceiverViewClickListener implements View.OnClickListener {
    private final StethoscopeView.LocalReceiver receiver;

    private LocalReceiverViewClickListener(StethoscopeView.LocalReceiver receiver) {
        this.receiver = receiver;
    }

    private static View.OnClickListener newInstance(StethoscopeView.LocalReceiver receiver) {
        return new LocalReceiverViewClickListener(receiver);
    }

    public static View.OnClickListener create(StethoscopeView.LocalReceiver receiver) {
        return newInstance(receiver);
    }

    @Override
    public void onClick(View clickedView) {
        // Passes the clicked view on unchanged.
        receiver._lambda$onReceive$1(clickedView);
    }
}
