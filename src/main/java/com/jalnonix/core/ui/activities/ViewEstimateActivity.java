/*
 * Shows one estimate, read from the launching intent or from saved state after recreation, and
 * runs every action on it from a speed-dial menu and a delete item in the toolbar. onCreate binds
 * the views, reads the estimate and sets up the menus and broadcast receivers. Each onResume calls
 * showEstimate, which fills the header, totals, lines and client block and starts up to three
 * asynchronous loads, for attachments, tags and culture names. Editing, copying and converting to
 * an invoice or delivery note open other screens with fixed request codes, and onActivityResult
 * maps each code back to a redraw, a status change or closing this screen. Actions that need
 * storage or camera access first store a numeric pendingAction, and onRequestPermissionsResult
 * replays it once the grant arrives.
 */
package com.jalnonix.core.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.EstimatesStatusAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.views.EstimateStatusView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

import java.io.File;
import java.util.Date;
import java.util.List;

import dates.DateUtils;

import api.ApiCallback;
import api.AuthService;
import api.CulturesApi;
import api.EntityApi;
import api.EstimateApi;
import api.TagsApi;
import api.VirtualDiskApi;

import tempfiles.TempFileNameHelper;

import helpers.AttachmentManager;
import helpers.BrowserIntents;
import helpers.FileUtils;
import helpers.HintPrefs;
import helpers.PermissionHelper;
import helpers.VersionUtils;

import dialogs.DialogHelper;
import dialogs.TipDialogHelper;

import pdf.PdfShareHelper;

import logging.Logger;

public class ViewEstimateActivity extends BaseActivity {

    @BindView(R.id.header_container)
    ViewGroup headerLayout;

    @BindView(R.id.textViewNumero)
    TextView estimateNumberTextView;

    @BindView(R.id.textViewFecha)
    TextView estimateDateTextView;

    @BindView(R.id.text_entityName)
    TextView entityNameTextView;

    /**
     * showEstimate hands this view the whole estimate through setEstimate, so it is redrawn after
     * every status change or edit.
     */
    @BindView(R.id.layout_presupuesto_status)
    EstimateStatusView estimateStatusView;

    // =================================================================================================================
    // Client
    // =================================================================================================================

    @BindView(R.id.layoutCliente)
    LinearLayout linearLayoutClient;

    /**
     * showClient fills the client fields below, and each one shows "-" when the target's value is
     * null or empty.
     */
    @BindView(R.id.textViewNombre)
    TextView textNombreRazon;

    @BindView(R.id.textViewNIF)
    TextView textViewNIF;

    @BindView(R.id.textViewDireccion)
    TextView textViewDireccion;

    @BindView(R.id.textViewCodigoPostal)
    TextView textViewCodigoPostal;

    @BindView(R.id.textViewProvincia)
    TextView textViewProvincia;

    @BindView(R.id.textViewPoblacion)
    TextView textViewPoblacion;

    @BindView(R.id.textViewPais)
    TextView textViewPais;

    // =================================================================================================================

    @BindView(R.id.invoice_lines)
    RecyclerView invoiceLinesRecyclerView;

    /**
     * showEstimate writes the totals fields below using the application's currency formatting, and
     * setTotalAmount also colors the grand total.
     */
    @BindView(R.id.total_subtotal)
    TextView total_subtotal;

    /**
     * Gets a leading minus sign only when the retention amount is positive; see showEstimate.
     */
    @BindView(R.id.total_retencion)
    TextView total_retencion;

    @BindView(R.id.total_iva)
    TextView total_iva;

    @BindView(R.id.text_total)
    TextView total_total;

    @BindView(R.id.textViewFechaVencimiento)
    TextView textViewFechaVencimiento;

    @BindView(R.id.textViewRetencion)
    TextView textViewRetencion;

    @BindView(R.id.tituloIVA)
    TextView tituloIVATextView;

    @BindView(R.id.textViewNota)
    TextView notesTextView;

    @BindView(R.id.title_content_notes)
    TextView notesTitleTextView;

    @BindView(R.id.retention_title)
    TextView retentionTitleTextView;

    @BindView(R.id.message_text)
    TextView messageTextView;

    /**
     * setupSpeedDial builds this action menu; it hides while content scrolls down and the back
     * button closes it first.
     */
    @BindView(R.id.speedDial)
    SpeedDialView speedDialView;

    @BindView(R.id.speed_dial_overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * setAttachmentsVisible toggles this progress bar and the card below as opposites, while
     * hideAttachments hides both.
     */
    @BindView(R.id.progress_ficheros_adjuntos)
    ProgressBar ficherosAdjuntosProgressBar;

    @BindView(R.id.cardViewFicherosAdjuntos)
    CardView cardViewFicherosAdjuntos;

    @BindView(R.id.tags_title)
    TextView textViewTitleTags;

    @BindView(R.id.tags)
    RecyclerView recyclerViewTags;

    @BindView(R.id.presupuesto_footer)
    TextView textViewInfoAdicionalNota;

    @BindView(R.id.presupuesto_footer_title)
    TextView textViewTitleInfoAdicionalNota;

    /**
     * setCultureVisible shows or hides the culture rows below together; setCountry fills the
     * numeric-format value row with the country name.
     */
    @BindView(R.id.textViewFormatNumericCultureTitle)
    TextView textViewFormatNumericCultureTitle;

    @BindView(R.id.textViewFormatNumericCulture)
    TextView textViewFormatNumericCulture;

    @BindView(R.id.textViewLanguageCulture)
    TextView textViewLanguageCulture;

    @BindView(R.id.textViewLanguageCultureTitle)
    TextView textViewLanguageCultureTitle;

    /**
     * Scroll changes here drive onNestedScroll, and the listener is registered only on API 23 and
     * later.
     */
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Created in onCreate from the estimate, then released and set to null in onDestroy, which is
     * why every use checks for null first.
     */
    private AttachmentManager attachmentManager;

    /**
     * Current estimate: replaced by the server's copy after a status change and by the edited
     * estimate returned from the edit screen, and written in onSaveInstanceState so that
     * recreation keeps the latest one.
     */
    private Estimate estimate;

    /**
     * Path returned by AttachmentManager.takePicture. It is kept in saved state so it survives
     * recreation while the picture is being taken, and it is handed back as TEMP_PICTURE_FILE when
     * result 1998 arrives.
     */
    private String pictureTempFile;

    /**
     * Used only when asking for permissions, to execute the requested action after we know we have the required permissions
     * (1 download, 2 share, 3 attach, 4 camera, 5 pick file, 6 send)
     */
    private int pendingAction;

    /**
     * Registered in onCreate and unregistered in onDestroy. Each matching broadcast re-queries the
     * attachment list, so the card appears, refreshes or hides to match.
     */
    private BroadcastReceiver uploadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive - ViewEstimateActivity: Received UploadComplete event");
            loadAttachments();
        }
    };

    /**
     * Uses the same reload path as the upload receiver, so deleting the last file makes
     * loadAttachments hide the attachment section.
     */
    private BroadcastReceiver deleteCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive - ViewEstimateActivity: Deleted Complete event");
            loadAttachments();
        }
    };

    /**
     * Called from onResume, so the whole view, network loads included, is rebuilt each time the
     * screen returns to the foreground.
     */
    private void reloadEstimateView() {
        showEstimate();
    }

    /**
     * Hides both the progress bar and the card, unlike setAttachmentsVisible(false), which shows
     * the progress bar instead.
     */
    private void hideAttachments() {
        ficherosAdjuntosProgressBar.setVisibility(View.GONE);
        cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    /**
     * Builds one speed-dial entry, tints its icon white and adds it; the action listener in
     * setupSpeedDial later matches the entry by this id.
     */
    private void addSpeedDialAction(int id, int iconId, int labelId) {
        SpeedDialActionItem item = new SpeedDialActionItem.Builder(id, iconId)
                .setLabel(getString(labelId))
                .setFabImageTintColor(ContextCompat.getColor(this, R.color.white))
                .create();
        speedDialView.addActionItem(item);
    }

    /**
     * These action strings must match the ones sent by the upload and delete code. onDestroy
     * undoes both registrations, and the two must stay paired, because unregistering a receiver
     * that was never registered throws.
     */
    private void registerReceivers() {
        registerReceiver(uploadCompleteReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        registerReceiver(deleteCompleteReceiver, new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * Stores the estimate under the key that readExtras requires, so starting this screen without
     * going through this method makes onCreate throw.
     */
    public static Intent buildIntent(Context context, Estimate estimate) {
        Intent intent = new Intent(context, ViewEstimateActivity.class);
        intent.putExtra("extra:estimate", estimate);
        return intent;
    }

    /**
     * Shows progress while the server changes the status, then replaces the local estimate with
     * the returned one and redraws. On failure it shows only the exception message, not the
     * ApiError.
     */
    private void changeStatus(Estimate.EstimateStatus status) {
        showProgress(true);
        EstimateApi.changeStatus(estimate, status, new ApiCallback.Callback<Estimate>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                ViewEstimateActivity.this.showProgress(false);
                String title = ViewEstimateActivity.this.getString(R.string.Atencion);
                showAlert(title, t.getMessage());
            }

            @Override
            public void onSuccess(Estimate result) {
                ViewEstimateActivity.this.showProgress(false);
                ViewEstimateActivity.this.estimate = result;
                showEstimate();
            }
        });
    }

    /**
     * Downloads or shares the estimate PDF. The visible name is the estimate label, a space, the
     * estimate number and ".pdf", passed through sanitizeFileName. When getDownloadPath returns
     * null or empty, a dialog offers the web page instead. Otherwise the target file is built from
     * the returned path and moved past any earlier copy, and then PdfShareHelper fetches the URL.
     */
    private void shareOrDownloadPdf(final boolean share) {
        String extension = ".pdf";
        // Generated temporary name with the .pdf extension, passed to PdfShareHelper separately
        // from the user-visible name.
        final String clean_name = TempFileNameHelper.generateName(extension);
        // The estimate's download URL is relative, so it is joined to the API base URL.
        String url = ApiConfig.getBaseUrl() + estimate.getDownloadUrl();
        String name = getString(R.string.Presupuesto) + " " + this.estimate.getNumber() + extension;
        final String sanitizeName = FileUtils.sanitizeFileName(name);
        String fullPath = FileUtils.getDownloadPath(sanitizeName, clean_name, this);
        if (TextUtils.isEmpty(fullPath)) {
            String message = share ? getString(R.string.message_cant_share_file) : getString(R.string.message_cant_download_file);
            // Accepting opens the estimates page in a browser through openWebEstimates; the
            // negative button has a null listener, so cancelling only closes the dialog.
            DialogHelper.showDialog(
                    getString(R.string.Atencion),
                    message,
                    this,
                    getString(R.string.Aceptar),
                    (dialog, which) -> openWebEstimates(dialog, which),
                    getString(R.string.Cancelar),
                    null);
        } else {
            File file;
            // Before Android 10 the returned path is a directory prefix and the sanitized name is
            // appended by plain string concatenation, so the path must end with a separator; from
            // Android 10 on, it is already the full file path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                file = new File(fullPath + sanitizeName);
            } else {
                file = new File(fullPath);
            }
            // Size in whole kilobytes by integer division, taken once from the first candidate. A
            // file under 1024 bytes gives 0, so an existing tiny or empty file skips the loop
            // below and is not renamed.
            int size_file = Integer.parseInt(String.valueOf(file.length() / 1024));
            int i = 0;
            // size_file is never recomputed, so the loop stops only at a name that does not exist.
            // Example for number 12 with a 5 KB file already present: it tries "label 12-0.pdf",
            // then "label 12-1.pdf", and so on in the same folder until one is free.
            while (file.exists() && size_file > 0) {
                name = getString(R.string.Presupuesto) + " " + this.estimate.getNumber() + "-" + i + extension;
                file = new File(file.getParent(), FileUtils.sanitizeFileName(name));
                i++;
            }

            // name is the last unsanitized candidate, while file uses its sanitized form.
            PdfShareHelper.shareOrDownload(this, url, name, file, clean_name, share);
        }

    }

    /**
     * A null or empty date shows "-"; any other string is parsed by DateUtils and formatted with
     * the application's date format.
     */
    private String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "-";
        }
        return JalnonixApplication.getInstance().formatDate(DateUtils.parseDate(date));
    }

    /**
     * Maps null or empty text to "-" so that client fields never appear blank.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * The card's visibility also serves as the flag for whether the attachment fragment has been
     * added; see showAttachments.
     */
    private boolean isAttachmentsHidden() {
        return cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * Requests a one-time autologin token and opens the web estimates page in a browser. When the
     * current user is known, the URL carries the token and the user's company id as query
     * parameters; with no user, the page opens without a token. The dialog and which parameters
     * are unused and exist only to match the click-listener signature.
     */
    private void openWebEstimates(DialogInterface dialog, int which) {
        showProgress(true);
        AuthService.autologin(new ApiCallback.Callback<AutologinToken>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(AutologinToken result) {
                showProgress(false);
                String token = result.getToken();
                MeUser user = JalnonixApplication.getInstance().getMeUser();
                String url;
                if (null != user) {
                    url = String.format("%s%s?token=%s&action_cmpSet=%d", "https://beta.ledger.example", "/Modulos/Contabilidad/Presupuestos/Default.aspx", token, user.getCompany().getId());
                } else {
                    url = String.format("%s%s", "https://beta.ledger.example", "/Modulos/Contabilidad/Presupuestos/Default.aspx");
                }
                startActivity(BrowserIntents.createViewIntent(url));
            }
        });
    }

    /**
     * Hides the speed dial while content scrolls down (scrollY growing) and shows it on any other
     * change, including scrolling up.
     */
    private void onNestedScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) {
            speedDialView.hide();
        } else {
            speedDialView.show();
        }
    }

    /**
     * The title and the footer text are shown or hidden together, so an empty footer leaves no
     * stray title.
     */
    private void showFooter() {
        if (TextUtils.isEmpty(estimate.getFooter())) {
            textViewTitleInfoAdicionalNota.setVisibility(View.GONE);
            textViewInfoAdicionalNota.setVisibility(View.GONE);
        } else {
            textViewTitleInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setVisibility(View.VISIBLE);
            textViewInfoAdicionalNota.setText(estimate.getFooter());
        }
    }

    /**
     * Checks the bundle taken from the intent or from saved state. Each failure throws
     * IllegalStateException and so stops onCreate: a null or empty bundle, a missing estimate key,
     * or a null estimate value. The picture path is optional and is present only if
     * onSaveInstanceState stored one.
     */
    private void readExtras(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            throw new IllegalStateException("ViewEstimateActivity must be started with extras! Use the buildIntent method");
        }

        if (!bundle.containsKey("extra:estimate")) {
            throw new IllegalStateException("ViewEstimateActivity must be started with the EXTRA_ESTIMATE extra! Use the buildIntent method");
        } else {
            estimate = (Estimate) bundle.getSerializable("extra:estimate");
            if (estimate == null) {
                throw new IllegalStateException("The delivery note extra must not be null!");
            }
        }

        if (bundle.containsKey("extra:picturetempfile")) {
            pictureTempFile = bundle.getString("extra:picturetempfile");
        }
    }

    /**
     * Asks the virtual disk for the files linked to this estimate id. A non-empty list adds or
     * refreshes the attachment fragment; an empty or null list, or any error, hides the whole
     * section.
     */
    private void loadAttachments() {
        VirtualDiskApi.listFiles(new ApiCallback.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                hideAttachments();
            }

            @Override
            public void onSuccess(List<VirtualDiskFile> result) {
                if (result != null && result.size() > 0) {
                    showAttachments();
                } else {
                    hideAttachments();
                }
            }
        }, estimate.getId());
    }

    /**
     * With a target, the header shows its organization and the client block shows each field or
     * "-". Without one, the block is hidden and the header shows the no-client text.
     */
    private void showClient() {
        Entity target = estimate.getTarget();
        if (target != null) {
            String organization = target.getOrganization();
            entityNameTextView.setText(organization);

            linearLayoutClient.setVisibility(View.VISIBLE);

            textNombreRazon.setText(valueOrDash(organization));
            textViewNIF.setText(valueOrDash(target.getNif()));
            textViewDireccion.setText(valueOrDash(target.getAddress()));
            textViewCodigoPostal.setText(valueOrDash(target.getPostalCode()));
            textViewProvincia.setText(valueOrDash(target.getProvince()));
            textViewPoblacion.setText(valueOrDash(target.getCity()));
            textViewPais.setText(valueOrDash(target.getCountry()));
        } else {
            linearLayoutClient.setVisibility(View.GONE);
            entityNameTextView.setText(R.string.Sin_cliente);
        }

    }

    /**
     * Runs only when the estimate has a UI culture. The rows are made visible before the request,
     * so on failure they stay visible without new values, while an alert shows the ApiError
     * message, or the exception message when no ApiError came back.
     */
    private void loadCulture() {
        showProgress(true);
        setCultureVisible(true);
        CulturesApi.getCountryNames(estimate.getUiCulture(), new ApiCallback.Callback<CulturesCountryNames>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                String msg = apiError != null ? apiError.getMessage() : t.getMessage();
                showAlert(getString(R.string.Atencion), msg);

            }

            @Override
            public void onSuccess(CulturesCountryNames model) {
                showProgress(false);
                setLanguage(model.getLanguageName());
                setCountry(model.getCountryName());
            }
        });
    }

    /**
     * Same as changeStatus, but it also logs failures with the estimate id. onActivityResult uses
     * it after conversions, where the new status depends on the returned document's total.
     */
    private void changeStatusAndRefresh(Estimate.EstimateStatus status) {
        showProgress(true);
        EstimateApi.changeStatus(estimate, status, new ApiCallback.Callback<Estimate>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                Logger.e(t, "Error changing the status of estimate [%d]", estimate.getId());
                String title = ViewEstimateActivity.this.getString(R.string.Atencion);
                showAlert(title, t.getMessage());
            }

            @Override
            public void onSuccess(Estimate result) {
                showProgress(false);
                ViewEstimateActivity.this.estimate = result;
                showEstimate();
            }
        });
    }

    /**
     * Finds the fragment by the tag that showAttachments used and asks it to refresh; nothing
     * happens if it is absent or of another type.
     */
    private void refreshAttachmentsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment f = fm.findFragmentByTag("FRAGMENT_TAG_VIRTUAL_DISK_ATTACH");
            if (f != null) {
                if (f instanceof UploadedListFragment) {
                    ((UploadedListFragment) f).refresh();
                }
            }
        }
    }

    /**
     * Storage permission is required before the choice is offered; without it, pendingAction 3
     * makes onRequestPermissionsResult reopen this dialog after a grant. Item 0 takes a photo and
     * item 1 picks a file.
     */
    private void showAttachDialog() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            pendingAction = 3;
            PermissionHelper.requestStoragePermission(this);
            return;
        }

        final String[] options = {
                getString(R.string.Hacer_foto),
                getString(R.string.Seleccionar_documento)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        DialogHelper.showListDialog(R.string.title_attach_document, true, adapter, this, (dialog, which) -> {
            switch (which) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    pickFile();
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Fetches the estimate again by id so the copy is built from the server's current data, then
     * opens the editor in copy mode with request code 2996; a successful result finishes this
     * screen.
     */
    private void copyEstimate() {
        showProgress(true);
        EstimateApi.getById(estimate.getId(), new ApiCallback.Callback<Estimate>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                Logger.e(t, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(Estimate result) {
                showProgress(false);
                Intent intent = CreateEditEstimateActivity.buildCopyIntent(ViewEstimateActivity.this, result);
                ViewEstimateActivity.this.startActivityForResult(intent, 2996);
            }
        });
    }

    /**
     * Asks for confirmation. On acceptance the estimate is deleted on the server and, after a
     * toast, this screen finishes; cancelling passes a null listener, so the dialog just closes.
     */
    private void confirmDelete() {
        String title = getString(R.string.Atencion);
        String content = getString(R.string.Estas_seguro_eliminar_presupuesto);
        String positiveButtonText = getString(R.string.Aceptar);
        String negativeButtonText = getString(R.string.Cancelar);
        DialogHelper.showDialog(title, content, this, positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress(true);
                EstimateApi.delete(estimate, new ApiCallback.Callback<Long>() {
                    @Override
                    public void onError(Throwable t, ApiError apiError) {
                        showProgress(false);
                        String title = getString(R.string.Atencion);
                        String msg = t.getMessage();
                        showAlert(title, msg);
                    }

                    @Override
                    public void onSuccess(Long result) {
                        showProgress(false);
                        String msg = getString(R.string.Presupuesto_eliminado_correctamente);
                        showToast(msg);
                        finish();
                    }
                });
            }
        }, negativeButtonText, null);

    }

    /**
     * Without storage permission, pendingAction 1 replays this download after the grant.
     */
    private void downloadPdf() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            pendingAction = 1;
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        shareOrDownloadPdf(false);
    }


    /**
     * With request code 2997, onActivityResult takes the edited estimate from the result and
     * redraws.
     */
    private void editEstimate() {
        Intent intent = CreateEditEstimateActivity.buildEditIntent(this, estimate);
        this.startActivityForResult(intent, 2997);
    }

    /**
     * Fetches the current estimate, then opens the delivery note editor with request code 2994.
     * When both the fetched and the local estimate have a target, it searches the entities sharing
     * the local target's NIF, and the first one of Customer type replaces the fetched target; for
     * example, [supplier, customer A, customer B] gives customer A. A failed search, or no
     * customer among the matches, keeps the fetched target as it is.
     */
    private void convertToDeliveryNote() {
        showProgress(true);
        EstimateApi.getById(estimate.getId(), new ApiCallback.Callback<Estimate>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                Logger.e(t, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(final Estimate result) {
                // A fetched estimate without a target skips the NIF lookup and opens the editor at
                // once.
                if (result.getTarget() == null) {
                    showProgress(false);
                    Intent intent = CreateEditDeliveryNoteActivity.buildIntentFromEstimate(
                            ViewEstimateActivity.this,
                            result);
                    ViewEstimateActivity.this.startActivityForResult(intent, 2994);
                } else {

                    // The lookup uses the local estimate's target, which may differ from the one
                    // just fetched.
                    if (ViewEstimateActivity.this.estimate.getTarget() != null) {
                        EntityApi.findByNif(ViewEstimateActivity.this.estimate.getTarget().getNif(), new ApiCallback.Callback<List<Entity>>() {
                            @Override
                            public void onError(Throwable t, ApiError apiError) {
                                showProgress(false);
                                Intent intent = CreateEditDeliveryNoteActivity.buildIntentFromEstimate(
                                        ViewEstimateActivity.this,
                                        result);
                                ViewEstimateActivity.this.startActivityForResult(intent, 2994);
                            }

                            @Override
                            public void onSuccess(List<Entity> entities) {
                                Entity target = null;
                                // Takes the first Customer entity in list order and skips entities
                                // of any other type.
                                if (entities != null && !entities.isEmpty()) {
                                    for (Entity e : entities) {
                                        if (e.getEntityType() == Entity.TYPE.Customer) {
                                            target = e;
                                            break;
                                        }
                                    }
                                }
                                if (target != null) {
                                    result.setTarget(target);
                                }
                                showProgress(false);
                                Intent intent = CreateEditDeliveryNoteActivity.buildIntentFromEstimate(
                                        ViewEstimateActivity.this,
                                        result);
                                ViewEstimateActivity.this.startActivityForResult(intent, 2994);
                            }
                        });
                    } else {
                        showProgress(false);
                        Intent intent = CreateEditDeliveryNoteActivity.buildIntentFromEstimate(
                                ViewEstimateActivity.this,
                                result);
                        ViewEstimateActivity.this.startActivityForResult(intent, 2994);
                    }


                }
            }
        });
    }

    /**
     * Same flow as convertToDeliveryNote, but it opens the invoice editor with request code 2995,
     * which onActivityResult maps to a fully or partly invoiced status.
     */
    private void convertToInvoice() {
        showProgress(true);
        EstimateApi.getById(estimate.getId(), new ApiCallback.Callback<Estimate>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                Logger.e(t, "Error getting estimate with id [%d]", estimate.getId());
                showAlert(getString(R.string.Atencion), t.getMessage());
            }

            @Override
            public void onSuccess(final Estimate result) {
                if (result.getTarget() == null) {
                    showProgress(false);
                    Intent intent = EditInvoiceActivity.buildIntentFromEstimate(
                            ViewEstimateActivity.this,
                            result);
                    ViewEstimateActivity.this.startActivityForResult(intent, 2995);
                } else {
                    if (ViewEstimateActivity.this.estimate.getTarget() != null) {
                        EntityApi.findByNif(ViewEstimateActivity.this.estimate.getTarget().getNif(), new ApiCallback.Callback<List<Entity>>() {
                            @Override
                            public void onError(Throwable t, ApiError apiError) {
                                showProgress(false);
                                Intent intent = EditInvoiceActivity.buildIntentFromEstimate(
                                        ViewEstimateActivity.this,
                                        result);
                                ViewEstimateActivity.this.startActivityForResult(intent, 2995);
                            }

                            @Override
                            public void onSuccess(List<Entity> entities) {
                                Entity target = null;
                                if (entities != null && !entities.isEmpty()) {
                                    for (Entity e : entities) {
                                        if (e.getEntityType() == Entity.TYPE.Customer) {
                                            target = e;
                                            break;
                                        }
                                    }
                                }
                                if (target != null) {
                                    result.setTarget(target);
                                }
                                showProgress(false);
                                Intent intent = EditInvoiceActivity.buildIntentFromEstimate(
                                        ViewEstimateActivity.this,
                                        result);
                                ViewEstimateActivity.this.startActivityForResult(intent, 2995);
                            }
                        });
                    } else {
                        showProgress(false);
                        Intent intent = EditInvoiceActivity.buildIntentFromEstimate(
                                ViewEstimateActivity.this,
                                result);
                        ViewEstimateActivity.this.startActivityForResult(intent, 2995);
                    }
                }
            }
        });
    }

    /**
     * Checks storage permission against the application context; pendingAction 6 reopens the send
     * screen after a grant.
     */
    private void sendDocument() {
        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            pendingAction = 6;
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        startActivity(SendDocumentActivity.buildIntent(getApplicationContext(), estimate));
    }

    /**
     * Needs storage permission. onRequestPermissionsResult handles pendingAction 5 on its own
     * branch, which checks WRITE_EXTERNAL_STORAGE directly.
     */
    private void pickFile() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            pendingAction = 5;
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        if (attachmentManager != null) {
            attachmentManager.pickDocument();
        }
    }

    /**
     * Same as downloadPdf, but with pendingAction 2 and share set to true.
     */
    private void sharePdf() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            pendingAction = 2;
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        shareOrDownloadPdf(true);
    }

    /**
     * The adapter is built with the current status; choosing an item sends that item's status to
     * the server through changeStatus.
     */
    private void showStatusDialog() {
        final EstimatesStatusAdapter adapter = new EstimatesStatusAdapter(this, estimate.getStatus());
        DialogHelper.showListDialog(R.string.Presupuesto_selecciona_estado, true, adapter, this,
                (dialog, which) -> {
                    Estimate.EstimateStatus status = adapter.getItem(which).getEstimateStatus();
                    changeStatus(status);
                });
    }

    /**
     * Fills every static field from the current estimate, then starts the attachment and tag
     * requests, plus the culture request when a UI culture is set; otherwise it hides the culture
     * rows.
     */
    private void showEstimate() {
        JalnonixApplication application = getJalnonixApplication();
        Date date = DateUtils.parseDate(estimate.getPresupuestoDate());

        estimateNumberTextView.setText(estimate.getNumber());
        estimateDateTextView.setText(application.formatDate(date));

        estimateStatusView.setEstimate(estimate);

        String notes = estimate.getNotes();
        if (notes == null || notes.isEmpty()) {
            notesTextView.setVisibility(View.GONE);
            notesTitleTextView.setVisibility(View.GONE);
        } else {
            notesTextView.setVisibility(View.VISIBLE);
            notesTitleTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(notes);
        }


        this.total_subtotal.setText(application.formatCurrency(estimate.getTotalTaxableAmount()));

        // A positive retention gets a leading "- ": 15 becomes "- " followed by the formatted 15.
        // Zero or a negative value is shown as its absolute value, with no sign.
        if (estimate.getRetentionAmount() > 0) {
            this.total_retencion.setText(String.format("- %s", application.formatCurrency(estimate.getRetentionAmount())));
        } else {
            this.total_retencion.setText(application.formatCurrency(Math.abs(estimate.getRetentionAmount())));
        }

        this.total_iva.setText(application.formatCurrency(estimate.getTotalVatAmount()));
        setTotalAmount(estimate.getTotalAmount(), application);
        textViewFechaVencimiento.setText(formatDate(estimate.getExpirationDate()));
        // The percentage is joined to "%" with no number formatting.
        textViewRetencion.setText(estimate.getRetentionPercentage() + "%");

        showFooter();

        // showLines may open the login page and finish this screen when there is no current user,
        // but the calls after it still run.
        showLines(estimate.getLines(), getCurrentUser());
        showClient();
        loadAttachments();
        loadTags();
        if (!TextUtils.isEmpty(estimate.getUiCulture())) {
            loadCulture();
        } else {
            setCultureVisible(false);
        }
    }

    /**
     * The first call, while the card is hidden, makes the card visible and adds an
     * UploadedListFragment for this estimate id into frameLayoutDV under the shared tag. Later
     * calls, while the card is visible, only refresh that fragment.
     */
    private void showAttachments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            if (isAttachmentsHidden()) {
                setAttachmentsVisible(true);
                Bundle args = new Bundle();
                args.putLong("ID_ESTIMATE", estimate.getId());
                Fragment f = new UploadedListFragment();
                f.setArguments(args);
                fm.beginTransaction().replace(R.id.frameLayoutDV, f, "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH").commit();
            } else {
                refreshAttachmentsFragment();
            }
        }
    }

    /**
     * Lays the tags out in a single row, without wrapping.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager mgr = new FlexboxLayoutManager(this.recyclerViewTags.getContext());
        mgr.setFlexDirection(FlexDirection.ROW);
        mgr.setFlexWrap(FlexWrap.NOWRAP);
        this.recyclerViewTags.setLayoutManager(mgr);
    }

    /**
     * Colors the grand total: exactly 0 is orange, above 0 is green and below 0 is red, so -20 is
     * shown in red.
     */
    private void setTotalAmount(double final_total, JalnonixApplication application) {
        int total_colorId;
        if (final_total == 0.00) {
            total_colorId = R.color.number_orange;
        } else if (final_total > 0) {
            total_colorId = R.color.number_green;
        } else {
            total_colorId = R.color.number_red;
        }
        this.total_total.setTextColor(getResources().getColor(total_colorId));
        this.total_total.setText(application.formatCurrency(final_total));
    }

    /**
     * Showing the card hides the progress bar, and hiding the card shows the progress bar.
     */
    private void setAttachmentsVisible(boolean visible) {
        cardViewFicherosAdjuntos.setVisibility(visible ? View.VISIBLE : View.GONE);
        ficherosAdjuntosProgressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs camera permission; pendingAction 4 retries after the CAMERA grant. The returned
     * temporary path is stored so that result 1998 can pass it to the attachment manager.
     */
    private void takePhoto() {
        if (!PermissionHelper.hasCameraPermission(this)) {
            pendingAction = 4;
            PermissionHelper.requestCameraPermission(this);
            return;
        }
        if (attachmentManager != null) {
            pictureTempFile = attachmentManager.takePicture();
        }
    }

    /**
     * A null estimate hides the tag section without a request. Otherwise a null or empty list
     * hides the section, any tags are shown, and an error shows an alert while leaving the
     * visibility unchanged.
     */
    private void loadTags() {
        if (estimate == null) {
            setTagsVisible(false);
            return;
        }

        showProgress(true);
        TagsApi.getTags(TagsApi.TagTarget.Estimate, estimate.getId(), new ApiCallback.Callback<List<Tag>>() {
            @Override
            public void onError(Throwable t, ApiError apiError) {
                showProgress(false);
                String msg = apiError != null ? apiError.getMessage() : t.getMessage();
                showAlert(getString(R.string.Atencion), msg);
            }

            @Override
            public void onSuccess(List<Tag> result) {
                showProgress(false);
                if (result == null || result.isEmpty()) {
                    setTagsVisible(false);
                } else {
                    setTags(result);
                    setTagsVisible(true);
                }
            }
        });

    }

    /**
     * Adds the menu entries in display order; the send entry is added only when an estimate is
     * present. The listener dispatches by item id, and ids without a case are ignored.
     */
    private void setupSpeedDial() {
        addSpeedDialAction(R.id.edit_button, R.drawable.edit_white_24, R.string.Editar_presupuesto);
        addSpeedDialAction(R.id.create_by_copy_button, R.drawable.ic_content_copy, R.string.Accion_crear_por_copia);
        addSpeedDialAction(R.id.estimate_to_invoice_button, R.drawable.ic_shortcut_issue_invoice, R.string.Accion_facturar);
        addSpeedDialAction(R.id.estimate_to_delivery_note_button, R.drawable.ic_shortcut_delivery_note, R.string.Accion_albaranar);
        addSpeedDialAction(R.id.status_button, R.drawable.coins_white, R.string.Accion_cambiar_estado);
        addSpeedDialAction(R.id.download_item, R.drawable.download_white_24, R.string.Accion_descargar_como_pdf);
        addSpeedDialAction(R.id.share_pdf_button, R.drawable.share_white_24, R.string.Accion_compartir_como_pdf);
        addSpeedDialAction(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);
        // readExtras sets the estimate before onCreate calls this method.
        if (this.estimate != null)
            addSpeedDialAction(R.id.send_document_button, R.drawable.ic_email, R.string.action_send_estimate);

        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {

                switch (actionItem.getId()) {
                    case R.id.edit_button:
                        editEstimate();
                        break;
                    case R.id.send_document_button:
                        sendDocument();
                        break;
                    case R.id.create_by_copy_button:
                        copyEstimate();
                        break;
                    case R.id.estimate_to_invoice_button:
                        convertToInvoice();
                        break;
                    case R.id.attach_document_button:
                        showAttachDialog();
                        break;
                    case R.id.estimate_to_delivery_note_button:
                        convertToDeliveryNote();
                        break;
                    case R.id.status_button:
                        showStatusDialog();
                        break;
                    case R.id.download_item:
                        downloadPdf();
                        break;
                    case R.id.share_pdf_button:
                        sharePdf();
                        break;
                }
                // Returning false tells the speed-dial library not to keep the menu open after the
                // choice.
                return false;
            }
        });
    }

    /**
     * Shared-element names are set only where transitions are supported; the launching screen must
     * use the same names for the header views to animate between the two screens.
     */
    private void setupTransitions() {
        if (VersionUtils.supportsTransitions()) {
            ViewCompat.setTransitionName(headerLayout, "TRANSITION_PARAM_CONTAINER");
            ViewCompat.setTransitionName(estimateNumberTextView, "TRANSITION_PARAM_TITLE");
            ViewCompat.setTransitionName(entityNameTextView, "TRANSITION_PARAM_CLIENT");
            ViewCompat.setTransitionName(estimateDateTextView, "TRANSITION_PARAM_DATE");
            ViewCompat.setTransitionName(estimateStatusView, "TRANSITION_PARAM_STATUS");
        }
    }

    /**
     * The cast selects the View.OnScrollChangeListener overload, which exists only from API 23,
     * matching the version check in onCreate.
     */
    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Opens the invoice created from this estimate; onActivityResult calls it right after
     * requesting the status update.
     */
    public void openInvoice(Invoice invoice) {
        Intent intent = ViewInvoiceActivity.buildIntent(this, invoice);
        startActivity(intent);
    }

    /**
     * The tag title and the tag list always change visibility together.
     */
    public void setTagsVisible(boolean visible) {
        if (visible) {
            textViewTitleTags.setVisibility(View.VISIBLE);
            recyclerViewTags.setVisibility(View.VISIBLE);
        } else {
            textViewTitleTags.setVisibility(View.GONE);
            recyclerViewTags.setVisibility(View.GONE);
        }
    }

    /**
     * All four culture views change visibility together.
     */
    public void setCultureVisible(boolean visible) {
        if (visible) {
            textViewFormatNumericCultureTitle.setVisibility(View.VISIBLE);
            textViewFormatNumericCulture.setVisibility(View.VISIBLE);
            textViewLanguageCulture.setVisibility(View.VISIBLE);
            textViewLanguageCultureTitle.setVisibility(View.VISIBLE);
        } else {
            textViewFormatNumericCultureTitle.setVisibility(View.GONE);
            textViewFormatNumericCulture.setVisibility(View.GONE);
            textViewLanguageCulture.setVisibility(View.GONE);
            textViewLanguageCultureTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The first call installs the flexbox layout and a view-only TagsAdapter; later calls reuse
     * that adapter and only swap its tags.
     */
    public void setTags(List<Tag> data) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();
            recyclerViewTags.setAdapter(new TagsAdapter(data, TagsAdapter.Mode.VISUALIZE, this, null));
        } else if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            TagsAdapter adapter = (TagsAdapter) recyclerViewTags.getAdapter();
            adapter.updateTags(data);
        }
    }

    /**
     * Writes the language name returned for the estimate's UI culture.
     */
    public void setLanguage(String language) {
        this.textViewLanguageCulture.setText(language);
    }

    /**
     * Only RESULT_OK is handled, so cancelled results are ignored. The codes map to the screens
     * opened here: 2997 edit, 2996 copy, 2994 delivery note, 2995 invoice and 1998 photo; any
     * other code goes to the attachment manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The edit screen may return no estimate, and then the current one is kept.
                case 2997:
                    Estimate est = CreateEditEstimateActivity.getResultEstimate(data);
                    if (est != null) {
                        estimate = est;
                        showEstimate();
                    }
                    break;
                // A successful copy closes this screen.
                case 2996:
                    finish();
                    break;
                case 2994:
                    DeliveryNote note = CreateEditDeliveryNoteActivity.getResultDeliveryNote(data);
                    // A null result returns at once, with no status change and no navigation.
                    if (note == null) {
                        return;
                    }
                    // A delivery note total equal to or above the estimate total marks the
                    // estimate fully delivered, and a smaller one partly: 100 against 150 gives
                    // ParcialAlbaranado, and 150 gives Albaranado. The status request runs while
                    // the delivery note screen opens.
                    if (note.getTotalAmount() >= estimate.getTotalAmount()) {
                        changeStatusAndRefresh(Estimate.EstimateStatus.Albaranado);
                    } else {
                        changeStatusAndRefresh(Estimate.EstimateStatus.ParcialAlbaranado);
                    }
                    openDeliveryNote(note);
                    break;
                case 2995:
                    Invoice invoice = EditInvoiceActivity.getResultInvoice(data);
                    if (invoice == null) {
                        return;
                    }
                    // The invoice's amount per pay is compared with the estimate total: 150
                    // against 150 gives Facturado, and 90 against 150 gives Parcial.
                    if (invoice.getTotalAmountPerPay() >= estimate.getTotalAmount()) {
                        changeStatusAndRefresh(Estimate.EstimateStatus.Facturado);
                    } else {
                        changeStatusAndRefresh(Estimate.EstimateStatus.Parcial);
                    }
                    openInvoice(invoice);
                    break;


                case 1998:
                    if (attachmentManager != null) {
                        // The result intent may be null, so a new one is made to carry the stored
                        // photo path under TEMP_PICTURE_FILE.
                        if (data == null) {
                            data = new Intent();
                        }
                        data.putExtra("TEMP_PICTURE_FILE", pictureTempFile);
                        attachmentManager.handleActivityResult(requestCode, resultCode, data);
                    }
                    break;
                // Every other request code belongs to the attachment manager.
                default:
                    if (attachmentManager != null) {
                        attachmentManager.handleActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * An open speed dial is closed with animation instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (speedDialView.isOpen()) {
            speedDialView.close(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saved state takes precedence over the intent, because onSaveInstanceState writes the newest
     * estimate under the same key. The attachment manager needs the estimate, so it is created
     * only after readExtras, and the view itself is filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_estimate);
        ButterKnife.bind(this);
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        readExtras(bundle);

        attachmentManager = new AttachmentManager(estimate);
        attachmentManager.attach(this, this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar title is the estimate number.
            actionBar.setTitle(estimate.getNumber());
        }

        setupSpeedDial();
        setupTransitions();
        registerReceivers();
        // The listener type used in setupScrollListener exists only from API 23, so on older
        // devices scrolling never hides the speed dial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollListener();
        }
    }

    /**
     * Adds the delete action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the attachment manager before dropping it, then unregisters both receivers added in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (attachmentManager != null) {
            attachmentManager.release();
        }
        attachmentManager = null;

        unregisterReceiver(uploadCompleteReceiver);
        unregisterReceiver(deleteCompleteReceiver);
    }

    /**
     * The home case has no break but is the last case, so both cases reach the super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_action:
                confirmDelete();
                break;

            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on pendingAction, not on requestCode. Codes 5 and 4 check their single permission
     * directly; every other code goes through handlePermissionsResult and, when that reports
     * success, reruns download, share, attach or send, each of which checks permission again
     * before acting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (pendingAction) {
            case 5:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                    pickFile();
                }
                break;
            case 4:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    takePhoto();
                }
                break;
            default:
                if (PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults)) {
                    // All required permissions are granted, now execute the requested action
                    switch (pendingAction) {
                        case 1:
                            downloadPdf();
                            break;
                        case 2:
                            sharePdf();
                            break;
                        case 3:
                            showAttachDialog();
                            break;
                        case 6:
                            sendDocument();
                            break;
                    }
                }
        }
    }

    /**
     * Redraws from the current estimate on every resume, including the one that follows
     * onActivityResult, and shows the speed-dial tip once, storing a flag so it is not shown
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reloadEstimateView();

        // show hint if needed
        if (!HintPrefs.isEstimatesViewHintShown(this)) {
            TipDialogHelper.showTip(this, speedDialView, R.string.Hint_Sabias_que_title, R.string.Hint_Estimates_view);
            HintPrefs.setEstimatesViewHintShown(this);
        }
    }

    /**
     * The keys match the ones readExtras reads, so a recreated activity restores the same estimate
     * and any pending photo path.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (estimate != null) {
            outState.putSerializable("extra:estimate", estimate);
        }
        if (pictureTempFile != null) {
            outState.putString("extra:picturetempfile", pictureTempFile);
        }
    }

    /**
     * The country name returned for the UI culture goes into the numeric-format row.
     */
    public void setCountry(String country) {
        this.textViewFormatNumericCulture.setText(country);
    }

    /**
     * Opens the delivery note created from this estimate, right after its status request is sent.
     */
    public void openDeliveryNote(DeliveryNote note) {
        Intent intent = ViewDeliveryNoteActivity.newIntent(this, note);
        startActivity(intent);
    }

    /**
     * Without a current user, the login page is opened and this screen finishes. A missing VAT
     * name or currency symbol falls back to a fixed default before the lines adapter is built in
     * view-document mode. Nested scrolling is turned off so the list scrolls with the outer
     * NestedScrollView instead of on its own.
     */
    public void showLines(List<Line> lines, MeUser user) {
        if (user == null) {
            startActivity(BrowserIntents.buildLoginIntent(this));
            finish();
            return;
        }

        String vatName = user.getVatName();
        String currencySymbol = user.getCurrencySymbol();

        if (vatName == null) {
            vatName = "I.V.A.";
        }
        if (currencySymbol == null) {
            currencySymbol = "\u20ac";
        }

        final InvoiceLineAdapter adapter = new InvoiceLineAdapter(lines, vatName, currencySymbol, InvoiceLineAdapter.Mode.ViewDocument, null);

        invoiceLinesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        invoiceLinesRecyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(invoiceLinesRecyclerView, false);
    }
}
