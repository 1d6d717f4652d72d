/*
 * Carries a single token string, readable only through getToken.
 */
package com.jalnonix.core.api.models.auth;

/**
 * One-time token that opens the web portal already signed in.
 */
public class AutologinToken {
    private String token;

    public String getToken() {
        return token;
    }
}
