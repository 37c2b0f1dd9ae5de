/*
 * Single-method callback that receives one result value of type T.
 */
package com.valdalix.stick.meecaastickapp.model.rest.utils;

public interface SubscriberOnNextListener<T> {

    void onNext(T t);

}
