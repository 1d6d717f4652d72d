package com.jalnonix.core.api.models.tags;

import java.io.Serializable;

public class Tag implements Serializable {
    private long id;
    private String name;
    private String color;

    public String getName() { return name; }
    public String getColor() { return color; }
}
