/*
 * Serializable tree node with an id, a nombre and the id of its parent. Only the nombre and the
 * parent can be changed, and the parent id is what places the node in the tree.
 */
package com.jalnonix.core.api.models.product;

import java.io.Serializable;

/**
 * A node of the company's category tree: a family (parent_id 0) or a category inside a family.
 */
public class CategoryFamilyProduct implements Serializable {

    private long id;
    private String nombre;
    private long parent_id;

    public long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public long getParentId() {
        return parent_id;
    }

    public void setParentId(long parentId) {
        this.parent_id = parentId;
    }
}
