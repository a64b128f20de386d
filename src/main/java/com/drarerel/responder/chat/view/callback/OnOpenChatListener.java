/*
 * Declares a single callback that receives the Gen2MessageGroup whose chat should open.
 */
package com.drarerel.responder.chat.view.callback;

import com.drarerel.responder.chat.model.Gen2MessageGroup;

public interface OnOpenChatListener {

    void openChat(Gen2MessageGroup gen2MessageGroup);
}
