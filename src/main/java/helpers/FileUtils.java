/*
 * Cleans file names and chooses where downloaded files are written, depending on the Android
 * version.
 */
package helpers;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Replaces the characters that file systems refuse in a name. */
    public static String sanitizeFileName(String name) {
        // Each backslash, slash, colon, asterisk, question mark, double quote, angle bracket or
        // vertical bar becomes an underscore, so "a/b:c.pdf" becomes "a_b_c.pdf". All other
        // characters and the length are kept.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Where a download goes: below Android Q the public Downloads folder (ending in "/", the caller
     * appends the name); from Q on the whole path of a temporary file, later published through the
     * MediaStore. Empty when no external storage can be written.
     */
    public static String getDownloadPath(String fileName, String tempName, Context context) {
        // Without mounted external storage there is no download location.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                : context.getExternalCacheDir();
        // A missing folder is created, and a failed mkdirs yields an empty path.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return "";
        }
        // Only below Q does the caller append the name; from Q on the result already ends in
        // tempName.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? dir.getPath() + "/" : new File(dir, tempName).getPath();
    }
}
