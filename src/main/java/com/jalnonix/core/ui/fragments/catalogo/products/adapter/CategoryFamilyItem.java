/*
 * Pairs a category with a checked flag that callers flip through setChecked; the category is fixed
 * when the row is built and the flag starts false.
 */
package com.jalnonix.core.ui.fragments.catalogo.products.adapter;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.io.Serializable;

/**
 * One row of the category family chooser: a category and whether it is checked.
 */
public class CategoryFamilyItem implements Serializable {

    private final CategoryFamilyProduct category;
    /**
     * Defaults to false, so every new row starts unchecked.
     */
    private boolean checked;

    public CategoryFamilyItem(CategoryFamilyProduct category) {
        this.category = category;
    }

    public CategoryFamilyProduct getCategory() {
        return category;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
