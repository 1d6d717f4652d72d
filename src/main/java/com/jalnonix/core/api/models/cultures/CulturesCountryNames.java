/*
 * Read-only pair of a language name and a country name, each exposed by a getter.
 */
package com.jalnonix.core.api.models.cultures;

public class CulturesCountryNames {
    private String languageName;
    private String countryName;

    public String getLanguageName() { return languageName; }
    public String getCountryName() { return countryName; }
}
