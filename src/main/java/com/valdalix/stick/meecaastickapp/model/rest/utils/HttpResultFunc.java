/*
 * RxJava map step that passes a server response through only when its error code marks success.
 */
package com.valdalix.stick.meecaastickapp.model.rest.utils;

import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;

import rx.functions.Func1;

public class HttpResultFunc<T extends ChunYuResponse> implements Func1<T, T> {
    @Override
    public T call(T chunYuResponse) {
        if (chunYuResponse == null) {
            throw new NullPointerException();
        }
        // Any nonzero code, such as 1 or -1, fails the stream with the server's message; only 0
        // passes.
        if (chunYuResponse.getError() != 0) {
            throw new ErrorResponseException(chunYuResponse.getError_msg());
        }
        return chunYuResponse;
    }
}
