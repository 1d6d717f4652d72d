/*
 * Checked exception whose message carries the text to show, so callers must catch or declare it.
 */
package com.jalnonix.core.objets;

/**
 * A rule of the app that the user's data breaks; its message is shown to the user.
 */
public class JalnonixException extends Exception {

    public JalnonixException(String message) {
        super(message);
    }
}
