/*
 * Serializable work record with start and end strings; it counts as open while end is null.
 */
package com.jalnonix.core.api.models.workhours;

import java.io.Serializable;

/**
 * One clock-in of the user, with its clock-out once done (times as HH:mm).
 */
public class WorkRecord implements Serializable {
    private long id;
    private String start;
    private String end;

    public boolean isOpen() {
        return end == null;
    }

    @Override
    public String toString() {
        // An open record shows an ellipsis, e.g. "09:00 - …".
        return start + " - " + (end == null ? "…" : end);
    }
}
