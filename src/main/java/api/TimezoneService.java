/*
 * Loads the server's time zones and fills the application's TimezoneCache before the caller hears
 * of them.
 */
package api;

import com.google.gson.reflect.TypeToken;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.timezone.Timezone;

import java.util.List;

/**
 * The time zones the server offers.
 */
public final class TimezoneService {

    private TimezoneService() {
    }

    /** Loads the time zones and keeps them in the application's time zone cache. */
    public static void loadTimezones(final ApiCallback.Callback<List<Timezone>> callback) {
        ApiClient.get("timezones", new TypeToken<List<Timezone>>() {}.getType(), new ApiCallback.Callback<List<Timezone>>() {
            @Override
            public void onSuccess(List<Timezone> timezones) {
                // Cached first, so code in the caller's onSuccess can already read the cache.
                JalnonixApplication.getInstance().getTimezoneCache().setTimezones(timezones);
                callback.onSuccess(timezones);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // On failure the cache keeps whatever it held before.
                callback.onError(error, apiError);
            }
        });
    }
}
