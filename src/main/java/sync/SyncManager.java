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
}
