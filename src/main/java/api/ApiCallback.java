/*
 * Defines the result contract for every web API call: onSuccess with the parsed answer, or onError
 * with the failure and, when the server answered, its error body.
 */
package api;

import com.jalnonix.core.api.models.ApiError;

/**
 * Results of calls to the web API, delivered on the main thread.
 */
public interface ApiCallback {

    /**
     * Exactly one of the two methods is called per request by ApiClient.
     */
    interface Callback<T> {
        void onSuccess(T result);

        /**
         * @param error    what failed (its message is the server's message when there is one)
         * @param apiError the server's error body, or null when the server could not be reached
         */
        void onError(Throwable error, ApiError apiError);
    }
}
