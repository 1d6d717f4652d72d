package com.jalnonix.core.api.models.tags;

import java.io.Serializable;

/** A tag as the server stores it (JSON collection "tags"). */
public class Tag implements Serializable {
    private long id;
    private String name;

    public String getName() { return name; }
}
