/*
 * Reads day dates from the strings the server sends.
 */
package dates;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** The day of an ISO date ("2025-06-30" or "2025-06-30T00:00:00"); null when absent or unreadable. */
    public static Date parseDate(String date) {
        // The pattern matches only the leading day, so any time part after it is ignored. A string
        // the pattern cannot read gives null instead of throwing.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date, new ParsePosition(0));
    }
}
