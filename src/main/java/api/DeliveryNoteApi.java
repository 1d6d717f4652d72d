/*
 * Saves, reads, re-statuses and deletes delivery notes on the server, handing back the server's
 * copy.
 */
package api;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;

import java.util.Collections;

public class DeliveryNoteApi {

    /** Creates the delivery note when it has no id yet, else updates it. */
    public static void save(DeliveryNote note, ApiCallback.Callback<DeliveryNote> callback) {
        // An id of 0 marks a note not yet stored on the server.
        if (note.getId() == 0) {
            ApiClient.post("deliverynotes", note, DeliveryNote.class, callback);
        } else {
            // The id goes in the path and the full note as body.
            ApiClient.put("deliverynotes/" + note.getId(), note, DeliveryNote.class, callback);
        }
    }

    public static void getDeliveryNote(long id, ApiCallback.Callback<DeliveryNote> callback) {
        ApiClient.get("deliverynotes/" + id, DeliveryNote.class, callback);
    }

    public static void changeStatus(DeliveryNote deliveryNote, DeliveryNote.DeliveryNoteStatus status, ApiCallback.Callback<DeliveryNote> callback) {
        // Only the status field is sent; Gson writes it by its enum name.
        ApiClient.put("deliverynotes/" + deliveryNote.getId(), Collections.singletonMap("status", status), DeliveryNote.class, callback);
    }

    public static void delete(DeliveryNote deliveryNote, ApiCallback.Callback<Long> callback) {
        // The answer body is parsed as a Long.
        ApiClient.delete("deliverynotes/" + deliveryNote.getId(), Long.class, callback);
    }
}
