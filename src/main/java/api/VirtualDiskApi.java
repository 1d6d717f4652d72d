/*
 * Lists files of the company's virtual disk on the server, all of them or those tied to one
 * document by a field and id.
 */
package api;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;

import java.util.List;

/**
 * The company's virtual disk: its files, all of them or those attached to a document.
 */
public final class VirtualDiskApi {

    private VirtualDiskApi() {
    }

    /** The files whose field (e.g. "estimateId") is the given id; all files when the field is null. */
    public static void listFiles(ApiCallback.Callback<List<VirtualDiskFile>> callback, String field, long id) {
        // Example: field "estimateId" and id 7 give "files?estimateId=7"; a null field ignores the
        // id.
        String path = field == null ? "files" : "files?" + field + "=" + id;
        ApiClient.get(path, new TypeToken<List<VirtualDiskFile>>() { }.getType(), callback);
    }

    /**
     * Shortcut for the files of one estimate.
     */
    public static void listFiles(ApiCallback.Callback<List<VirtualDiskFile>> callback, long estimateId) {
        listFiles(callback, "estimateId", estimateId);
    }
}
