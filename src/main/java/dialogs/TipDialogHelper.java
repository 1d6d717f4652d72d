/*
 * Shows a tip as a plain dialog.
 */
package dialogs;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.v2msoft.jalnonix.beta.R;

public class TipDialogHelper {

    /** Shows a tip about the feature behind {@code anchor}. */
    public static void showTip(Activity activity, View anchor, int titleRes, int messageRes) {
        // The title and message come from resources, and the button has no listener, so tapping it
        // just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.Aceptar, null)
                .show();
    }
}
