/*
 * Looks up entities on the server by tax id.
 */
package api;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.entity.Entity;

import java.util.List;

public class EntityApi {

    public static void findByNif(String nif, ApiCallback.Callback<List<Entity>> callback) {
        // The tax id is URL-encoded; several entities may match, so a list is returned.
        ApiClient.get("entities?nif=" + Uri.encode(nif), new TypeToken<List<Entity>>() {}.getType(), callback);
    }
}
