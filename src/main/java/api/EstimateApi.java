/*
 * Reads, re-statuses, deletes and saves estimates on the server, handing back the server's copy.
 */
package api;

import com.jalnonix.core.api.models.estimate.Estimate;

import java.util.Collections;

public class EstimateApi {

    public static void getById(long id, ApiCallback.Callback<Estimate> callback) {
        ApiClient.get("estimates/" + id, Estimate.class, callback);
    }

    public static void changeStatus(Estimate estimate, Estimate.EstimateStatus status, ApiCallback.Callback<Estimate> callback) {
        // A one-field body carries only the new status; the answer is the updated estimate.
        ApiClient.put("estimates/" + estimate.getId(), Collections.singletonMap("status", status), Estimate.class, callback);
    }

    public static void delete(Estimate estimate, ApiCallback.Callback<Long> callback) {
        // The answer body is parsed as a Long.
        ApiClient.delete("estimates/" + estimate.getId(), Long.class, callback);
    }

    /** Creates the estimate when it has no id yet, else updates it. */
    public static void save(Estimate estimate, ApiCallback.Callback<Estimate> callback) {
        // An id of 0 marks an estimate not yet stored, so it is created with a POST.
        if (estimate.getId() == 0) {
            ApiClient.post("estimates", estimate, Estimate.class, callback);
        } else {
            ApiClient.put("estimates/" + estimate.getId(), estimate, Estimate.class, callback);
        }
    }
}
