/*
 * Tells whether the device runs Lollipop or newer, where activity transitions exist.
 */
package helpers;

import android.os.Build;

public class VersionUtils {

    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
