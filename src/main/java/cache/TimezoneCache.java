/*
 * Holds the time zone list once TimezoneService has loaded it, for later screens to read without a
 * call.
 */
package cache;

import com.jalnonix.core.api.models.timezone.Timezone;

import java.util.List;

/**
 * The server's time zones, kept once loaded.
 */
public class TimezoneCache {
    /**
     * Stays null until setTimezones is called.
     */
    private List<Timezone> timezones;

    /** The loaded list, or null while not loaded. */
    public List<Timezone> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<Timezone> timezones) {
        // The list is kept as given; a later load replaces it.
        this.timezones = timezones;
    }
}
