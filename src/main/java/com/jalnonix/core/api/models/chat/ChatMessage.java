/*
 * Serializable chat message whose text is set at construction and which toString formats for
 * display.
 */
package com.jalnonix.core.api.models.chat;

import java.io.Serializable;

/**
 * A message of the company's chat; the server sets its author and time.
 */
public class ChatMessage implements Serializable {
    private long id;
    private String userName;
    private String text;
    private String time;

    public ChatMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // There are two spaces after the time, e.g. "10:02  ops: hi"; any unset field prints as
        // null.
        return time + "  " + userName + ": " + text;
    }
}
