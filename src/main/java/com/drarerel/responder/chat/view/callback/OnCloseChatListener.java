/*
 * Declares two callbacks: one to close a chat and one to disable swiping.
 */
package com.drarerel.responder.chat.view.callback;

public interface OnCloseChatListener {

    void closeChat();

    void disableSwipe();
}
