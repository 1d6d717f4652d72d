/*
 * Read-only serializable tag: an id plus the name and optional colour string that TagsAdapter
 * draws as a chip.
 */
package com.jalnonix.core.api.models.tags;

import java.io.Serializable;

/** A tag as the server stores it (JSON collection "tags"), with its colour when put on a document. */
public class Tag implements Serializable {
    private long id;
    private String name;
    private String color;

    public String getName() { return name; }
    public String getColor() { return color; }
}
