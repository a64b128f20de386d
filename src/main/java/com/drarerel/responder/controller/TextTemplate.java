package com.drarerel.responder.controller;

/**
 * A message template offered for one-off messages, read by Jackson from "name" and "content".
 */
public class TextTemplate {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
