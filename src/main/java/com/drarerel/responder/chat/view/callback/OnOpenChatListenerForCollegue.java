/*
 * Declares a single callback that opens a chat for a given Colleague.
 */
package com.drarerel.responder.chat.view.callback;

import com.drarerel.responder.chat.model.Colleague;

public interface OnOpenChatListenerForCollegue {

    void openChat(Colleague colleague);
}
