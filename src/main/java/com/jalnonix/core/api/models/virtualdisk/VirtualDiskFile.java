/*
 * Read-only serializable file entry: an id, a name and a url string.
 */
package com.jalnonix.core.api.models.virtualdisk;

import java.io.Serializable;

/**
 * A file kept in the company's virtual disk, possibly attached to a document.
 */
public class VirtualDiskFile implements Serializable {
    private long id;
    private String name;
    private String url;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
