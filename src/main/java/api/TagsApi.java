/*
 * Reads the company's tags from the server, all of them or those on one estimate or delivery note.
 */
package api;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.tags.Tag;

import java.util.List;

/** Tags of the company, from the server. */
public class TagsApi {
    /**
     * Its enum names go into the query string as they are, e.g. "Estimate".
     */
    public enum TagTarget { Estimate, DeliveryNote }

    public static void loadTags(ApiCallback.Callback<List<Tag>> callback) {
        ApiClient.get("tags", new TypeToken<List<Tag>>() {}.getType(), callback);
    }

    /** The tags put on one document. */
    public static void getTags(TagTarget target, long documentId, ApiCallback.Callback<List<Tag>> callback) {
        // Example: an estimate with id 7 asks for "tags?target=Estimate&documentId=7".
        ApiClient.get("tags?target=" + target + "&documentId=" + documentId, new TypeToken<List<Tag>>() {}.getType(), callback);
    }
}
