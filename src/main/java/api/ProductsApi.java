/*
 * Reads and saves catalogue products and records stock regularizations on the server. Product
 * updates never carry stock; stock only moves through regularizeStock, whose answer is the product
 * with its new stock.
 */
package api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.product.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Products of the catalogue and their stock regularizations, on the server. */
public class ProductsApi {
    public static void getProducts(ApiCallback.Callback<List<Product>> callback) {
        // The TypeToken lets Gson build a typed list of products.
        ApiClient.get("products", new TypeToken<List<Product>>() {}.getType(), callback);
    }

    public static void getProduct(long id, ApiCallback.Callback<Product> callback) {
        ApiClient.get("products/" + id, Product.class, callback);
    }

    /** Creates the product when it has no id yet, else updates it (all but its stock); the callback gets what the server stored. */
    public static void saveProduct(Product product, ApiCallback.Callback<Product> callback) {
        // An id of 0 means the product is new; a create sends every field, stock included.
        if (product.getId() == 0) ApiClient.post("products", product, Product.class, callback);
        else {
            // Stock changes only through regularizations: an update leaves the stock the server holds.
            JsonObject body = ApiClient.GSON.toJsonTree(product).getAsJsonObject();
            // Removed from the serialized tree, so the product object itself keeps its stock
            // field.
            body.remove("stock");
            ApiClient.put("products/" + product.getId(), body, Product.class, callback);
        }
    }

    /** Records a regularization setting the product's stock to quantity; the callback gets the product with its new stock. */
    public static void regularizeStock(long productId, double quantity, String reason, ApiCallback.Callback<Product> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("productId", productId);
        // Sent as an absolute stock level, not as a change.
        body.put("quantity", quantity);
        body.put("reason", reason);
        ApiClient.post("products/regularize", body, Product.class, callback);
    }
}
