/*
 * Downloads a server-rendered PDF and either offers it to other apps or keeps it as a download.
 * shareOrDownload writes the bytes to the given file. It then shares the file through a
 * FileProvider URI or, from Android Q on, calls publish to copy it into the MediaStore Downloads
 * collection. Any failure, during the download or afterwards, ends in the same cannot-download
 * alert.
 */
package pdf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalnonix.core.api.models.ApiError;
import com.v2msoft.jalnonix.beta.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import api.ApiCallback;
import api.ApiClient;
import dialogs.DialogHelper;

public class PdfShareHelper {

    /**
     * Downloads the PDF the server renders at {@code url} into {@code file} (named {@code tempName} from
     * Android Q on), then shares it through a chooser, or keeps it: below Q the file already is in
     * Downloads; from Q on it is published to the MediaStore's Downloads as {@code name}.
     */
    public static void shareOrDownload(Activity activity, String url, String name, File file, String tempName, boolean share) {
        ApiClient.download(url, new ApiCallback.Callback<byte[]>() {
            @Override
            public void onSuccess(byte[] pdf) {
                try {
                    // The whole PDF is held in memory and written in one call, replacing any
                    // existing file.
                    Files.write(file.toPath(), pdf);
                    if (share) {
                        // The file must lie under a path the app's FileProvider exposes, or
                        // getUriForFile throws and the error alert appears.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(send, name));
                        // Sharing skips the downloaded toast, and a shared file is not published.
                        return;
                    }
                    // Below Q the file was already written straight to Downloads, so there is
                    // nothing to publish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        publish(activity, file, name);
                    }
                    Toast.makeText(activity, activity.getString(R.string.message_pdf_downloaded, name), Toast.LENGTH_LONG).show();
                } catch (IOException | RuntimeException e) {
                    // Write and publish errors reuse the download error path, so the user sees one
                    // message for every failure.
                    onError(e, null);
                }
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                DialogHelper.showDialog(activity.getString(R.string.Atencion), activity.getString(R.string.message_cant_download_file),
                        activity.getString(R.string.Aceptar), null, activity);
            }
        });
    }

    private static void publish(Activity activity, File file, String name) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
        // insert returns null when the MediaStore refuses the row; that becomes an IOException,
        // which the caller's catch handles.
        Uri uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("MediaStore refused " + name);
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // Copies the temporary file into the new MediaStore entry.
            Files.copy(file.toPath(), out);
        }
        // The temporary file is deleted only after the copy has succeeded; an exception leaves it
        // in place.
        file.delete();
    }
}
