/*
 * Chat room record holding its messages in list order and its approved members; getLastMessage
 * returns the final list element, or an empty placeholder message when the list is empty.
 */
package com.drarerel.responder.chat.model;

import java.util.List;
import java.util.Set;

public class Gen2MessageGroup {
    public int id;
    public long lastUpdate;
    public String roomName;
    public String roomType;
    public String ownerEmail;
    public List<Gen2Message> messages;
    public Set<Identity> approvedUsers;
    public String responderEmailForFirstTime;

    public Gen2Message getLastMessage() {
        return messages.size() > 0
                ? messages.get(messages.size() - 1)
                : Gen2Message.getEmptyMessage();
    }
}
