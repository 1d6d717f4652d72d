package api;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;

public class DeliveryNoteApi {

    /** Creates the delivery note when it has no id yet, else updates it. */
    public static void save(DeliveryNote note, ApiCallback.Callback<DeliveryNote> callback) {
        if (note.getId() == 0) {
            ApiClient.post("deliverynotes", note, DeliveryNote.class, callback);
        } else {
            ApiClient.put("deliverynotes/" + note.getId(), note, DeliveryNote.class, callback);
        }
    }
}
