package com.valdalix.stick.meecaastickapp.model.rest.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;

import rx.Subscriber;

/**
 * Shows a progress dialog while the request runs, hands each result to the listener and shows
 * the error (the server's message, or a network error) in a dialog.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final Context mContext;
    private final SubscriberOnNextListener<T> mListener;
    private ProgressDialog mDialog;

    public ProgressSubscriber(Context context, SubscriberOnNextListener<T> listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onStart() {
        mDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.progress_loading), true, false);
    }

    @Override
    public void onCompleted() {
        mDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        mDialog.dismiss();
        if (e instanceof ErrorResponseException) {
            ViewUtils.showDialog(mContext, e.getMessage());
        } else {
            ViewUtils.showDialog(mContext, R.string.network_error);
        }
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }
}
