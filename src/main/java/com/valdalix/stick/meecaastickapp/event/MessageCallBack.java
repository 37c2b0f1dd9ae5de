/*
 * Callback for receiving one MessageEvent that carries a text message.
 */
package com.valdalix.stick.meecaastickapp.event;

public interface MessageCallBack {

    void onMessage(MessageEvent event);
}
