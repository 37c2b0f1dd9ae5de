/*
 * Throws NullPointerException, with the given message when one is passed, if the reference is
 * null; otherwise returns with no effect.
 */
package com.valdalix.stick.meecaastickapp.utils;

public final class Asserts {
    public static <T> void checkNotNull(T reference) {
        if(reference == null) {
            throw new NullPointerException();
        }
    }

    public static <T> void checkNotNull(T reference, String errorMessage) {
        if(reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }
}
