/*
 * Fetches the names the server gives for a culture code.
 */
package api;

import android.net.Uri;

import com.jalnonix.core.api.models.cultures.CulturesCountryNames;

public class CulturesApi {

    public static void getCountryNames(String culture, ApiCallback.Callback<CulturesCountryNames> callback) {
        // The culture is URL-encoded as one path segment.
        ApiClient.get("cultures/" + Uri.encode(culture) + "/names", CulturesCountryNames.class, callback);
    }
}
