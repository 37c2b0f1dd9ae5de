// Stands in for xUtils 2's ResponseInfo (library not served by any registry).
package com.lidroid.xutils.http;

/** The reply of a successful request. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
