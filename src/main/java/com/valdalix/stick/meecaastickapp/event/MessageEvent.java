/*
 * Holder for one text message, set once in the constructor.
 */
package com.valdalix.stick.meecaastickapp.event;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
