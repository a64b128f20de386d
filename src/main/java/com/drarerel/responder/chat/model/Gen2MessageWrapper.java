/*
 * Group-list poll reply: the current chat groups plus the server's poll time.
 */
package com.drarerel.responder.chat.model;

import java.util.List;

public class Gen2MessageWrapper {
    public List<Gen2MessageGroup> messageGroups;
    public long pollTime;
}
