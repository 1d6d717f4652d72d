/*
 * Keeps one level of the category tree in categories, refilled by CategoriesApi.loadCategories
 * whenever the view is asked to reloadCategories for a level. Opening a row moves parentId to it
 * and remembers it as family, checking toggles rows in place, and create and rename go to the
 * server and reload the level on success. onSelectClicked reads the checked rows of the shown
 * level only. saveState and restoreState carry the list, level, opened family and changed flag
 * across recreation. attachView must come first, and loadCategories before the select and cancel
 * messages, because it sets context.
 */
package presenters;

import android.content.Context;
import android.os.Bundle;

import api.ApiCallback;
import api.CategoriesApi;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.ui.fragments.catalogo.products.adapter.CategoryFamilyItem;
import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import views.CategoryFamilyView;

/**
 * The category family chooser: loads one level of the category tree, opens families, keeps the
 * checked rows, creates and renames families through the server and returns the choice.
 */
public class NewCategoryFamilyPresenter {

    private static final String STATE = "NewCategoryFamilyPresenter.state";

    private CategoryFamilyView view;
    private Context context;
    private ArrayList<CategoryFamilyItem> categories = new ArrayList<>();
    /** The level shown: the opened family's id, 0 for the families. */
    private long parentId;
    /** The family opened in the chooser, null while on the level it was opened on. */
    private CategoryFamilyProduct family;
    /**
     * Row whose options were opened last; editFamily renames its category, so it needs
     * onCategoryOptionsClicked to have run first.
     */
    private CategoryFamilyItem editing;
    /**
     * Set by any check toggle, even one undone later; while it is true, onCancelClicked asks
     * before closing.
     */
    private boolean changed;

    public void attachView(CategoryFamilyView view) {
        this.view = view;
    }

    public void setCategoryId(long categoryId) {
        parentId = categoryId;
    }

    /** The level shown: the opened family's id, 0 for the families. */
    public long getParentId() {
        return parentId;
    }

    public List<CategoryFamilyItem> getCategories() {
        return categories;
    }

    /** Loads the shown level; rows checked before (same id) stay checked. */
    public void loadCategories(Context ctx) {
        // Kept as the application context; the select and cancel messages read their strings from
        // it.
        context = ctx.getApplicationContext();
        view.showLoading();
        CategoriesApi.loadCategories(parentId, new ApiCallback.Callback<List<CategoryFamilyProduct>>() {
            @Override
            public void onSuccess(List<CategoryFamilyProduct> result) {
                // Ids checked in the old list carry over: with 4 and 7 checked and a new level of
                // 7 and 9, row 7 comes back checked and 4 is gone from categories, so
                // onSelectClicked no longer sees it.
                Set<Long> checked = new HashSet<>();
                for (CategoryFamilyProduct c : checkedCategories()) checked.add(c.getId());
                categories.clear();
                for (CategoryFamilyProduct c : result) {
                    CategoryFamilyItem item = new CategoryFamilyItem(c);
                    item.setChecked(checked.contains(c.getId()));
                    categories.add(item);
                }
                view.onCategoriesLoaded();
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                fail(error);
            }
        });
    }

    /**
     * Opening a family is a level change: the view is asked to reload, which brings the new level
     * back through loadCategories with the new parentId.
     */
    public void onCategoryClicked(CategoryFamilyItem category) {
        family = category.getCategory();
        parentId = family.getId();
        view.reloadCategories(parentId);
    }

    public void onCategoryChecked(CategoryFamilyItem category, int position) {
        category.setChecked(!category.isChecked());
        changed = true;
    }

    public void onCategoryLongClicked(CategoryFamilyItem category) {
        onCategoryOptionsClicked(category);
    }

    public void onCategoryOptionsClicked(CategoryFamilyItem category) {
        editing = category;
        view.showEditFamilyDialog(category.getCategory().getNombre());
    }

    public void createFamily(String nombre) {
        CategoryFamilyProduct c = new CategoryFamilyProduct();
        c.setNombre(nombre);
        c.setParentId(parentId);
        // The new family goes under the shown level; saved() reloads that level once the server
        // accepts it.
        CategoriesApi.createCategory(c, saved());
    }

    public void editFamily(String nombre) {
        CategoryFamilyProduct c = editing.getCategory();
        c.setNombre(nombre);
        CategoriesApi.updateCategory(c, saved());
    }

    /** Inside an opened family: the family and its checked categories; else the checked ones, if any. */
    public void onSelectClicked() {
        List<CategoryFamilyProduct> checked = checkedCategories();
        if (family != null) {
            view.returnCategoryFamily(family, checked);
        } else if (checked.isEmpty()) {
            // Nothing checked on the families level: the error is shown and the view stays open.
            view.showError(context.getString(R.string.error_no_category_selected));
            return;
        } else {
            view.returnSelectedCategories(checked);
        }
        view.closeView();
    }

    public void onCancelClicked() {
        if (changed) {
            view.showConfirmAlert(context.getString(R.string.msg_discard_category_changes));
        } else {
            view.closeView();
        }
    }

    public void onAlertAccepted() {
        view.closeView();
    }

    public void saveState(Bundle bundle) {
        // The slots' order is the one restoreState reads back: list, level (boxed to Long), opened
        // family, changed flag. Context and editing are not kept.
        Object[] state = {categories, parentId, family, changed};
        bundle.putSerializable(STATE, state);
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Bundle bundle) {
        // No bundle, or no saved array under STATE, leaves the fresh defaults in place.
        Object[] state = bundle == null ? null : (Object[]) bundle.getSerializable(STATE);
        if (state == null) return;
        categories = (ArrayList<CategoryFamilyItem>) state[0];
        parentId = (Long) state[1];
        family = (CategoryFamilyProduct) state[2];
        changed = (Boolean) state[3];
    }

    private List<CategoryFamilyProduct> checkedCategories() {
        List<CategoryFamilyProduct> checked = new ArrayList<>();
        for (CategoryFamilyItem item : categories) {
            if (item.isChecked()) checked.add(item.getCategory());
        }
        return checked;
    }

    private ApiCallback.Callback<CategoryFamilyProduct> saved() {
        return new ApiCallback.Callback<CategoryFamilyProduct>() {
            @Override
            public void onSuccess(CategoryFamilyProduct result) {
                view.reloadCategories(parentId);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                fail(error);
            }
        };
    }

    /**
     * Used for both load and save failures: hides the loading state and shows the throwable's
     * message.
     */
    private void fail(Throwable error) {
        view.hideLoading();
        view.showError(error.getMessage());
    }
}
