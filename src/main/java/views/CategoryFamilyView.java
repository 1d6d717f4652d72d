/*
 * Contract between NewCategoryFamilyPresenter and its screen. reloadCategories is expected to lead
 * back to loadCategories for the given level, and the return methods hand the choice to the caller
 * before closeView. The four onCategory methods carry the list's clicks, checks and long clicks
 * and match the presenter's methods of the same names.
 */
package views;

import com.jalnonix.core.ui.fragments.catalogo.products.adapter.CategoryFamilyItem;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.util.List;

/**
 * The category family chooser screen: what its presenter asks of it and what its list reports.
 */
public interface CategoryFamilyView extends BaseView {

    void onCategoriesLoaded();

    void reloadCategories(long parent_id);

    void showNewFamilyDialog();

    void showEditFamilyDialog(String nombre);

    void showConfirmAlert(String message);

    void returnCategoryFamily(CategoryFamilyProduct productFamily, List<CategoryFamilyProduct> productCategories);

    void returnSelectedCategories(List<CategoryFamilyProduct> categoriesSelected);

    void closeView();

    void onCategoryClicked(CategoryFamilyItem category);

    void onCategoryChecked(CategoryFamilyItem category, int position);

    void onCategoryLongClicked(CategoryFamilyItem category);

    void onCategoryOptionsClicked(CategoryFamilyItem category);
}
