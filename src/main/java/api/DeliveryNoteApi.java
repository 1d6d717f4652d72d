package api;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;

import java.util.Collections;

/** The company's delivery notes on the server: fetch one, change its status, delete it. */
public final class DeliveryNoteApi {

    private DeliveryNoteApi() {
    }

    public static void getDeliveryNote(long id, ApiCallback.Callback<DeliveryNote> callback) {
        ApiClient.get("deliverynotes/" + id, DeliveryNote.class, callback);
    }

    public static void changeStatus(DeliveryNote deliveryNote, DeliveryNote.DeliveryNoteStatus status, ApiCallback.Callback<DeliveryNote> callback) {
        ApiClient.put("deliverynotes/" + deliveryNote.getId(), Collections.singletonMap("status", status), DeliveryNote.class, callback);
    }

    public static void delete(DeliveryNote deliveryNote, ApiCallback.Callback<Long> callback) {
        ApiClient.delete("deliverynotes/" + deliveryNote.getId(), Long.class, callback);
    }
}
