package com.jalnonix.core.ui.fragments.catalogo.products;

import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.util.List;

/**
 * What the category family chooser hands back to the screen that opened it.
 */
public interface CategoryCallback {

    /** A family was opened and chosen, with the categories checked inside it (maybe none). */
    void onCategoryFamilySelected(CategoryFamilyProduct family, List<CategoryFamilyProduct> categories);

    /** Categories were checked at the level the chooser was opened on. */
    void onCategoriesSelected(List<CategoryFamilyProduct> categories);
}
