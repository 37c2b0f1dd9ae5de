/*
 * RxJava error callback that turns any failure into a user-facing dialog on the held Context.
 */
package com.valdalix.stick.meecaastickapp.model.rest.utils;

import android.content.Context;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;

import rx.functions.Action1;

public class ErrorResultAction implements Action1<Throwable> {

    private Context mContext;

    public ErrorResultAction(Context context) {
        mContext = context;
    }

    @Override
    public void call(Throwable throwable) {
        // Ignores the throwable, so every error type shows the same network error text.
        ViewUtils.showDialog(mContext, R.string.network_error);
    }
}
