/*
 * Keeps one process-wide queue of pending uploads and sends them one at a time. enqueue and
 * setView both call sync, which checks the network and the wifi-only preference before uploadNext
 * starts the chain. Each success or unreadable file removes the queue's head, broadcasts within
 * the app's own package and moves on; a failed post stops the chain with that file still first.
 * The uploading flag keeps a second chain from starting while one runs, and files enqueued
 * meanwhile are picked up by it.
 */
package sync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import api.ApiCallback;
import api.ApiClient;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the pending attachment files, one after another, to the company's virtual disk ("files"),
 * each attached to its document through the field "<documentType>Id" (e.g. "estimateId").
 * With the preference "upload_wifi_only" set, an upload over mobile data asks first.
 */
public final class SyncManager {

    /** What the sync asks of the screen that shows it. */
    public interface SyncView {
        void showInternetError(ConnectionErrorCallback callback);

        void showConnectionLost(ConnectionErrorCallback callback);

        void confirmUploadOverWifi(UploadConfirmationCallback callback);

        void showSyncProgress();

        void hideSyncProgress();
    }

    public interface ConnectionErrorCallback {
        void onClose();
    }

    public interface UploadConfirmationCallback {
        void onConfirm();

        void onCancel();
    }

    public static final String ACTION_UPLOAD_COMPLETED = "com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED";
    public static final String ACTION_UPLOAD_DELETED = "com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED";

    private static final SyncManager INSTANCE = new SyncManager();
    /**
     * Each entry holds "path" and one "<documentType>Id" key; the head is the file being sent.
     */
    private final List<Map<String, Object>> pending = new ArrayList<>();
    private SyncView view;
    private boolean uploading;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    /** Shows the sync on this screen and uploads what is pending. */
    public void setView(SyncView view) {
        this.view = view;
        sync();
    }

    /** Stops showing the sync on this screen, unless another screen has taken it since. */
    public void release(SyncView view) {
        // A screen releasing after another has called setView leaves the newer screen attached.
        if (this.view == view) this.view = null;
    }

    /** Queues a file attached to a document (documentType e.g. "estimate", "deliveryNote") and uploads it. */
    public void enqueue(File file, long documentId, String documentType) {
        Map<String, Object> upload = new HashMap<>();
        upload.put("path", file.getPath());
        // enqueue(file, 42, "estimate") stores {"path": the file's path, "estimateId": 42}.
        upload.put(documentType + "Id", documentId);
        pending.add(upload);
        sync();
    }

    /** Uploads the pending files when there is a usable connection (over mobile data, if allowed). */
    public void sync() {
        // Already sending or nothing queued: a running chain reaches new entries by itself.
        if (uploading || pending.isEmpty()) return;
        Context context = JalnonixApplication.getInstance();
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active or connected network: nothing is sent, and the queue waits for the next sync.
        if (network == null || !network.isConnected()) {
            if (view != null) view.showInternetError(null);
        } else if (network.getType() != ConnectivityManager.TYPE_WIFI
                && JalnonixApplication.getInstance().getPreferences().getBoolean("upload_wifi_only", false)) {
            // Wifi-only on a non-wifi network: uploads start only on confirmation, and with no
            // view attached nothing happens.
            if (view != null) view.confirmUploadOverWifi(new UploadConfirmationCallback() {
                @Override
                public void onConfirm() {
                    uploadNext();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            uploadNext();
        }
    }

    private void uploadNext() {
        if (pending.isEmpty()) {
            uploading = false;
            if (view != null) view.hideSyncProgress();
            return;
        }
        uploading = true;
        if (view != null) view.showSyncProgress();
        final Map<String, Object> upload = pending.get(0);
        File file = new File((String) upload.get("path"));
        // The body is a copy, so the queued entry keeps its path for a retry; in the body the path
        // is swapped for the file name and the bytes.
        Map<String, Object> body = new HashMap<>(upload);
        body.remove("path");
        body.put("name", file.getName());
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
            // adds.
            body.put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
        } catch (IOException e) {
            // The file is gone: it leaves the queue.
            pending.remove(upload);
            broadcast(ACTION_UPLOAD_DELETED);
            uploadNext();
            return;
        }
        ApiClient.post("files", body, VirtualDiskFile.class, new ApiCallback.Callback<VirtualDiskFile>() {
            @Override
            public void onSuccess(VirtualDiskFile result) {
                // The entry is removed, then the next head is sent; an empty queue ends the chain
                // at the top of uploadNext.
                pending.remove(upload);
                broadcast(ACTION_UPLOAD_COMPLETED);
                uploadNext();
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                // The file stays queued for the next sync.
                uploading = false;
                if (view != null) {
                    view.hideSyncProgress();
                    view.showConnectionLost(null);
                }
            }
        });
    }

    private void broadcast(String action) {
        JalnonixApplication app = JalnonixApplication.getInstance();
        // setPackage keeps the broadcast inside this app's package.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
    }
}
