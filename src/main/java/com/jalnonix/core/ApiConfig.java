/*
 * Gives the API base URL, always ending in a slash so ApiClient can append relative paths.
 */
package com.jalnonix.core;

import com.v2msoft.jalnonix.beta.R;

/**
 * Where the web API lives: the system property {@code jalnonix.api.url} when set, else the
 * {@code api_base_url} string resource.
 */
public final class ApiConfig {

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        // A system property set to an empty string counts as unset.
        String url = System.getProperty("jalnonix.api.url");
        if (url == null || url.isEmpty()) {
            url = JalnonixApplication.getInstance().getString(R.string.api_base_url);
        }
        // Example: a base of ".../api" becomes ".../api/"; one already ending in "/" is unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
