/*
 * Read-only serializable user with an id, e-mail, name and timezone string, each exposed by a
 * getter and none changeable here.
 */
package com.jalnonix.core.api.models.user;

import java.io.Serializable;

/**
 * The signed-in person.
 */
public class User implements Serializable {
    private long id;
    private String email;
    private String name;
    private String timezone;

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getTimezone() {
        return timezone;
    }
}
