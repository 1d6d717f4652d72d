/*
 * Writes debug and error messages to the Android log under one tag.
 */
package logging;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class Logger {
    private static final String TAG = "Jalnonix";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable error, String format, Object... args) {
        // The message is built with String.format, and the throwable is passed on so that its
        // stack trace is logged.
        Log.e(TAG, String.format(format, args), error);
    }
}
