/*
 * Lets a document viewer attach a photo or a picked file to an estimate or delivery note. The
 * resulting local file goes to SyncManager together with the document's id and type. The caller
 * must attach an activity before takePicture, pickDocument or handleActivityResult, forward its
 * activity results here, and call release when done. Picked content is first copied into the cache
 * directory, because the queue takes a File.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import logging.Logger;
import sync.SyncManager;
import tempfiles.TempFileNameHelper;

/**
 * Attaches files to a document: takes a photo (request 1998) or picks a document (request 1999),
 * then queues the file for SyncManager to upload to the document's folder of the virtual disk.
 */
public class AttachmentManager {
    /**
     * The type key sent with each queued file: "estimate" or "deliveryNote", depending on the
     * constructor used.
     */
    private final String documentType;
    private final long documentId;
    private Activity activity;
    /**
     * Holds the application context, so keeping it does not keep the activity alive.
     */
    private Context context;

    public AttachmentManager(Estimate estimate) {
        this("estimate", estimate.getId());
    }

    public AttachmentManager(DeliveryNote deliveryNote) {
        this("deliveryNote", deliveryNote.getId());
    }

    private AttachmentManager(String documentType, long documentId) {
        this.documentType = documentType;
        this.documentId = documentId;
    }

    /**
     * Must run before the other calls, since takePicture, pickDocument and handleActivityResult
     * dereference these fields.
     */
    public void attach(Activity activity, Context context) {
        this.activity = activity;
        this.context = context.getApplicationContext();
    }

    /**
     * After release, the other methods fail on the null fields until attach is called again.
     */
    public void release() {
        activity = null;
        context = null;
    }

    /** Starts the camera writing into a new temporary file and returns that file's path. */
    public String takePicture() {
        File file = new File(context.getCacheDir(), TempFileNameHelper.generateName(".jpg"));
        // The authority is the package name plus ".fileprovider", which must match the
        // FileProvider declared for this app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // The write grant lets the camera app fill the cache file through the content URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1998);
        // The file stays empty until the camera returns.
        return file.getPath();
    }

    public void pickDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        activity.startActivityForResult(intent, 1999);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled request, or one with no result intent, queues nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // For a photo, the path is read from the result's TEMP_PICTURE_FILE extra; without that
        // extra nothing is queued.
        if (requestCode == 1998 && data.getStringExtra("TEMP_PICTURE_FILE") != null) {
            SyncManager.getInstance().enqueue(new File(data.getStringExtra("TEMP_PICTURE_FILE")), documentId, documentType);
        } else if (requestCode == 1999 && data.getData() != null) {
            // The copy is named after the document's display name, so picking two files with the
            // same name overwrites the first copy.
            File file = new File(context.getCacheDir(), displayName(data.getData()));
            try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                SyncManager.getInstance().enqueue(file, documentId, documentType);
            } catch (Exception e) {
                // A read failure is only logged: nothing is queued and the user is not told.
                Logger.e(e, "Could not read the picked document %s", data.getData());
            }
        }
    }

    private String displayName(Uri uri) {
        // try-with-resources closes the cursor even when the name is returned from inside the
        // block.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return FileUtils.sanitizeFileName(c.getString(0));
            }
        }
        // With no cursor or no row, a generated name without an extension is used.
        return TempFileNameHelper.generateName("");
    }
}
