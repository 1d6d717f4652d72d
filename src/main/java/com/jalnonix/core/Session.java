/*
 * Pairs the API token with the user it was opened for, as built by JalnonixApplication.getSession.
 * ApiClient reads the token for the bearer header; company and permissions come from the user and
 * are null while it is not loaded.
 */
package com.jalnonix.core;

import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.Permissions;

/**
 * The signed-in session: the API token and the user, company and permissions it was opened for
 * (null until the user has been loaded).
 */
public class Session {
    private final String token;
    private final MeUser meUser;

    /**
     * Package-private: only code in com.jalnonix.core, such as getSession, builds sessions.
     */
    Session(String token, MeUser meUser) {
        this.token = token;
        this.meUser = meUser;
    }

    public String getToken() {
        return token;
    }

    public Company getCompany() {
        // Null while the user is not loaded, as during sign-in.
        return meUser == null ? null : meUser.getCompany();
    }

    public Permissions getPermissions() {
        return meUser == null ? null : meUser.getPermissions();
    }
}
