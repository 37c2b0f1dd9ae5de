// Stands in for mlsdev's RxImagePicker (not served by any registry): the system's camera or gallery
// is started from HiddenActivity, which hands the result back here.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxImagePicker {

    private static PublishSubject<Uri> pending;
    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    /**
     * On subscription, starts the picker; emits the picture's Uri and completes, or only completes
     * when the user cancels.
     */
    public Observable<Uri> requestImage(Sources source) {
        PublishSubject<Uri> subject = PublishSubject.create();
        return subject.doOnSubscribe(() -> {
            pending = subject;
            Intent intent = new Intent(context, HiddenActivity.class).putExtra(HiddenActivity.EXTRA_SOURCE, source);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    static void onResult(Uri uri) {
        PublishSubject<Uri> subject = pending;
        pending = null;
        if (subject != null) {
            if (uri != null) {
                subject.onNext(uri);
            }
            subject.onCompleted();
        }
    }
}
