/*
 * Holds an error answer from the web API as a numeric code and a message, both fixed at
 * construction and read through getters.
 */
package com.jalnonix.core.api.models;

/**
 * The error body the web API answers with: a code and a message for the user.
 */
public class ApiError {
    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
