/*
 * Holds the UTF-8 charset for callers that encode text.
 */
package com.valdalix.stick.meecaastickapp.utils;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    private Charsets() {
    }
}
