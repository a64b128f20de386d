/*
 * Chat message record whose content is shown as text only when contentType is exactly "Text"; any
 * other type is shown as the app's audio-message string.
 */
package com.drarerel.responder.chat.model;

import android.content.Context;

import com.drarerel.responder.R;

public class Gen2Message {
    public String senderEmail;
    public String senderDisplayImage;
    public String senderDisplayName;
    public long messageTime;
    public String contentType;
    public String content;

    /**
     * Placeholder with empty strings, zero time and Text type, so getTextContent on it returns an
     * empty string.
     */
    public static Gen2Message getEmptyMessage() {
        Gen2Message ret = new Gen2Message();

        ret.senderEmail = "";
        ret.senderDisplayImage = "";
        ret.senderDisplayName = "";
        ret.messageTime = 0;
        ret.contentType = "Text";
        ret.content = "";

        return ret;
    }

    public String getTextContent(Context context) {
        // equals is called on the literal, so a null contentType counts as non-text instead of
        // throwing.
        boolean isText = "Text".equals(contentType);

        if (isText) {
            return content;
        } else {
            return context.getString(R.string.audioMessage);
        }
    }
}
