package stub;

import com.google.gson.JsonObject;

/**
 * Stand-in routes of the catalogue (part of the stand-in server, not the real API): a stock
 * regularization is recorded in "stock_regularizations" and sets the product's stock.
 */
class CatalogRoutes {
    static void register(StubServer s) {
        s.route("POST", "products/regularize", r -> {
            JsonObject body = r.body.getAsJsonObject();
            JsonObject product = s.find("products", body.get("productId").getAsLong());
            if (product == null) throw new StubServer.Failure(404, "No existe el producto");
            double before = product.has("stock") ? product.get("stock").getAsDouble() : 0, after = body.get("quantity").getAsDouble();
            JsonObject reg = new JsonObject();
            reg.addProperty("productId", product.get("id").getAsLong());
            reg.addProperty("previousStock", before);
            reg.addProperty("quantity", after);
            reg.addProperty("difference", after - before);
            reg.add("reason", body.get("reason"));
            reg.addProperty("userId", r.user.get("id").getAsLong());
            s.insert("stock_regularizations", reg);
            product.addProperty("stock", after);
            return product;
        });
    }
}
