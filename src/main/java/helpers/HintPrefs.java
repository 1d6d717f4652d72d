/*
 * Remembers, in the private "hints" preferences, whether the estimates hint and the delivery notes
 * hint have been shown. Each flag reads false until its setter stores true. apply writes
 * asynchronously, and nothing here resets the flags.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class HintPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hints", Context.MODE_PRIVATE);
    }

    public static boolean isEstimatesViewHintShown(Context context) {
        return prefs(context).getBoolean("estimates_view", false);
    }

    public static void setEstimatesViewHintShown(Context context) {
        prefs(context).edit().putBoolean("estimates_view", true).apply();
    }

    public static boolean isDeliveryNotesHintShown(Context context) {
        return prefs(context).getBoolean("delivery_notes_view", false);
    }

    public static void setDeliveryNotesHintShown(Context context) {
        prefs(context).edit().putBoolean("delivery_notes_view", true).apply();
    }
}
