/*
 * Reads, creates and renames product categories on the server. Categories form a tree by parent
 * id, and the server's answer is what each callback receives.
 */
package api;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;

import java.util.List;

/**
 * The company's product categories: the children of a family (families themselves under 0),
 * created and renamed by the server.
 */
public final class CategoriesApi {

    private CategoriesApi() {
    }

    public static void loadCategories(long parentId, ApiCallback.Callback<List<CategoryFamilyProduct>> callback) {
        // A parent of 0 lists the families themselves; the TypeToken lets Gson build a typed list.
        ApiClient.get("categories?parent_id=" + parentId, new TypeToken<List<CategoryFamilyProduct>>() { }.getType(), callback);
    }

    public static void createCategory(CategoryFamilyProduct category, ApiCallback.Callback<CategoryFamilyProduct> callback) {
        // The server's stored category, with its id, comes back in the callback.
        ApiClient.post("categories", category, CategoryFamilyProduct.class, callback);
    }

    public static void updateCategory(CategoryFamilyProduct category, ApiCallback.Callback<CategoryFamilyProduct> callback) {
        // The category's id picks the record to rename; the whole object is sent.
        ApiClient.put("categories/" + category.getId(), category, CategoryFamilyProduct.class, callback);
    }
}
