package com.valdalix.stick.meecaastickapp.view;

import android.content.DialogInterface;

/**
 * Dialog click handler that keeps the which value given at creation. The constructor is private,
 * so instances come only from create.
 */
final class LocalReceiverDialogClickListener implements DialogInterface.OnClickListener {
    private final StethoscopeView.LocalReceiver receiver;
    private final int which;

    private LocalReceiverDialogClickListener(StethoscopeView.LocalReceiver receiver, int which) {
        this.receiver = receiver;
        this.which = which;
    }

    private static DialogInterface.OnClickListener newInstance(StethoscopeView.LocalReceiver receiver, int which) {
        return new LocalReceiverDialogClickListener(receiver, which);
    }

    public static DialogInterface.OnClickListener create(StethoscopeView.LocalReceiver receiver, int which) {
        return newInstance(receiver, which);
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Forwards the stored which together with the clicked dialog and button.
        receiver._lambda$onReceive$0(which, dialog, button);
    }
}
