/*
 * RxJava map step that checks the status of a `ValdalixResponse` and emits only its data payload.
 */
package com.valdalix.stick.meecaastickapp.model.rest.utils;

import com.valdalix.stick.meecaastickapp.model.entities.ValdalixResponse;

import rx.functions.Func1;

public class ValdalixResultFunc<T> implements Func1<ValdalixResponse<T>, T> {
    @Override
    public T call(ValdalixResponse<T> response) {
        if (response == null) {
            throw new NullPointerException();
        }
        // Here 0 means failure, the reverse of `HttpResultFunc`'s error field. Any other status,
        // such as 1, returns the data, which may be null.
        if (response.getStatus() == 0) {
            throw new ErrorResponseException(response.getMsg());
        }
        return response.getData();
    }
}
