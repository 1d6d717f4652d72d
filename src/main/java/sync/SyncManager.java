package sync;

/**
 * Uploads the pending attachment files to the virtual disk. (Placeholder until the sync job joins.)
 */
public final class SyncManager {

    /** What the sync asks of the screen that shows it. */
    public interface SyncView {
        void showInternetError(ConnectionErrorCallback callback);

        void showConnectionLost(ConnectionErrorCallback callback);

        void confirmUploadOverWifi(UploadConfirmationCallback callback);
    }

    public interface ConnectionErrorCallback {
        void onClose();
    }

    public interface UploadConfirmationCallback {
        void onConfirm();

        void onCancel();
    }

    private static final SyncManager INSTANCE = new SyncManager();
    private SyncView view;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void setView(SyncView view) {
        this.view = view;
    }

    public void release() {
        view = null;
    }

    /**
     * Queues a file attached to a document (documentType "estimate" or "deliveryNote") for upload to the
     * virtual disk. Minimal form until the sync job joins: uploads at once, then broadcasts
     * com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED.
     */
    public void enqueue(java.io.File file, long documentId, String documentType) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        try {
            body.put("content", android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), android.util.Base64.NO_WRAP));
        } catch (java.io.IOException e) {
            logging.Logger.e(e, "Could not read %s", file);
            return;
        }
        body.put("name", file.getName());
        body.put(documentType + "Id", documentId);
        api.ApiClient.post("files", body, com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile.class,
                new api.ApiCallback.Callback<com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile>() {
                    @Override
                    public void onSuccess(com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile result) {
                        android.content.Context context = com.jalnonix.core.JalnonixApplication.getInstance();
                        context.sendBroadcast(new android.content.Intent("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED").setPackage(context.getPackageName()));
                    }

                    @Override
                    public void onError(Throwable error, com.jalnonix.core.api.models.ApiError apiError) {
                        logging.Logger.e(error, "Upload of %s failed", file.getName());
                    }
                });
    }
}
