/*
 * Checks and requests the storage and camera permissions, and interprets permission results.
 * requestStoragePermission and handlePermissionsResult share REQUEST_STORAGE, so the activity must
 * pass its results here. Camera results use a different code and are not handled here.
 */
package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.v2msoft.jalnonix.beta.R;

public class PermissionHelper {
    /**
     * These request codes let a result be matched to the request that caused it.
     */
    private static final int REQUEST_STORAGE = 3001;
    private static final int REQUEST_CAMERA = 3002;

    /** From Android Q on the app writes through the MediaStore and its own folders, which need no permission. */
    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public static boolean hasCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static boolean isPermissionGranted(String permission, String[] permissions, int[] grantResults) {
        // Walks the two arrays in step up to the shorter length, since results arrive paired with
        // permissions by index.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                // The first matching entry decides. A permission missing from the result, as with
                // a cancelled request that returns empty arrays, counts as denied.
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** True when the storage request was granted; a refusal is told to the user. */
    public static boolean handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            // Results for other requests, camera included, return false without any message.
            return false;
        }
        boolean granted = isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults);
        if (!granted) {
            // The denial is only shown in a toast; the caller decides whether to ask again.
            Toast.makeText(activity, R.string.message_permission_denied, Toast.LENGTH_LONG).show();
        }
        return granted;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
