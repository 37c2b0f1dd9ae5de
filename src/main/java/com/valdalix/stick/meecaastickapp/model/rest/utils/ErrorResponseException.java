/*
 * Unchecked exception that the result functions throw when a server reports failure.
 */
package com.valdalix.stick.meecaastickapp.model.rest.utils;

public class ErrorResponseException extends RuntimeException {

    public ErrorResponseException() {
    }

    /**
     * Package-private, so only this package can attach a server message.
     */
    ErrorResponseException(String detailMessage) {
        super(detailMessage);
    }

}
