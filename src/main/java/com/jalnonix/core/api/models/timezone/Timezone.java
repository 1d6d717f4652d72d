/*
 * Serializable pair of a time zone id and its display name. It offers a linear lookup by id over a
 * list, and its toString gives the display name.
 */
package com.jalnonix.core.api.models.timezone;

import java.io.Serializable;
import java.util.List;

/**
 * A time zone the server offers: its id (e.g. "Europe/Madrid") and the name shown to the user.
 */
public class Timezone implements Serializable {
    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The time zone with the given id, or null when the list has none. */
    public static Timezone findById(List<Timezone> timezones, String id) {
        for (Timezone t : timezones) {
            // The first match wins; an empty list or a list with no match gives null.
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    /** The name the pick list shows. */
    @Override
    public String toString() {
        return displayName;
    }
}
