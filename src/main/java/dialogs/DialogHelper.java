/*
 * Wraps AlertDialog.Builder for the app's message, choice and list dialogs, and hides the soft
 * keyboard. All the message overloads funnel into one showDialog, which refuses a missing or
 * finishing activity and returns null then, so callers must handle a null dialog. For a
 * non-activity context, hideKeyboard uses the activity that RESUMED tracks, which works only once
 * the application has registered RESUMED for activity lifecycle callbacks.
 */
package dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows the app's alert dialogs, and hides the soft keyboard.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** A message with one button; nothing is shown when the activity is gone. */
    public static AlertDialog showDialog(String title, String message, String button,
                                         DialogInterface.OnClickListener listener, Activity activity) {
        // The argument order differs from the main overload: here the button and its listener come
        // before the activity.
        return showDialog(title, message, activity, button, listener, null, null);
    }

    /** A message with a positive and, when given, a negative button. */
    public static AlertDialog showDialog(String title, String message, Activity activity,
                                         String positive, DialogInterface.OnClickListener positiveListener,
                                         String negative, DialogInterface.OnClickListener negativeListener) {
        // A missing or finishing activity gets no dialog, and the null return is the only signal
        // of that.
        if (activity == null || activity.isFinishing()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener);
        // Without a negative label the dialog shows only the positive button.
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.show();
    }

    public static AlertDialog showInfoDialog(Activity activity, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        // Same as the main overload with no negative button.
        return showDialog(title, message, activity, button, listener, null, null);
    }

    public static AlertDialog showChoiceDialog(Activity activity, String title, String message,
                                               String positive, DialogInterface.OnClickListener positiveListener,
                                               String negative, DialogInterface.OnClickListener negativeListener) {
        // Passes straight through to the main overload, with the activity moved to the front.
        return showDialog(title, message, activity, positive, positiveListener, negative, negativeListener);
    }

    /** Hides the keyboard of the given activity's window, or of the resumed one's for another context. */
    public static void hideKeyboard(Context context) {
        // An Activity context uses its own window. Any other context falls back to the activity
        // that RESUMED holds, which is null between a pause and the next resume, and then nothing
        // happens.
        Activity activity = context instanceof Activity ? (Activity) context : RESUMED.activity;
        if (activity == null) return;
        View window = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A flags value of 0 sets no HIDE_IMPLICIT_ONLY restriction, so an explicitly shown
            // keyboard is hidden too.
            imm.hideSoftInputFromWindow(window.getWindowToken(), 0);
        }
    }

    /** Keeps the resumed activity (registered by the application), so hideKeyboard works from any context. */
    public static final ResumedActivity RESUMED = new ResumedActivity();

    public static final class ResumedActivity implements Application.ActivityLifecycleCallbacks {
        /**
         * Read only by hideKeyboard, and set only while an activity is resumed.
         */
        private Activity activity;

        @Override public void onActivityResumed(Activity a) { activity = a; }
        /**
         * Cleared only when the paused activity is the one being held, so a late pause of another
         * activity does not drop a newer resumed one.
         */
        @Override public void onActivityPaused(Activity a) { if (activity == a) activity = null; }
        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    /** A list to pick one row from; the listener gets the row's position. */
    public static AlertDialog showListDialog(int titleRes, boolean cancelable, android.widget.ListAdapter adapter,
                                             Context context, DialogInterface.OnClickListener listener) {
        // Unlike showDialog, this has no activity check. The listener's which argument is the row
        // position in the adapter.
        return new AlertDialog.Builder(context).setTitle(titleRes).setCancelable(cancelable)
                .setAdapter(adapter, listener).show();
    }
}
