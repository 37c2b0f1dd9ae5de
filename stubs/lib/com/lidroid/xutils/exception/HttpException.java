// Stands in for xUtils 2's HttpException (library not served by any registry).
package com.lidroid.xutils.exception;

/** A failed request: the HTTP status code, or 0 when no reply came. */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
