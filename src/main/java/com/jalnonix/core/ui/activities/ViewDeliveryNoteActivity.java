/*
 * Shows one delivery note, received as a serialized extra, and offers actions on it through a
 * speed-dial menu. onCreate restores the note from saved state or the launch extras, builds the
 * attachment manager, menu and transitions, and registers two broadcast receivers. onResume then
 * calls reload, which rebinds every view and starts the attachment, tag and culture requests.
 * Edit, copy, invoicing and status changes go to the server or to other activities, and their
 * results return through onActivityResult, which may replace the held note and bind it again.
 * Actions that need storage or camera access first store a code in pendingPermissionAction, so
 * onRequestPermissionsResult can rerun that action after the grant.
 */
package com.jalnonix.core.ui.activities;

import android.Manifest;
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
import com.jalnonix.core.adapters.DeliveryNotesStatusAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dates.DateUtils;

import api.ApiCallback;
import api.AuthService;
import api.CulturesApi;
import api.DeliveryNoteApi;
import api.EntityApi;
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

/**
 * The held deliveryNote is read by every bind and server call, so restoreState must set it before
 * any other step in onCreate uses it.
 */
public class ViewDeliveryNoteActivity extends BaseActivity {
    /**
     * The same key is used for the launch extra written by newIntent and for the saved instance
     * state, so restoreState reads either bundle the same way.
     */
    private static final String EXTRA_DELIVERY_NOTE = "extra:deliverynote";
    /**
     * Keeps the camera temp-file path across recreation, so a photo result that arrives after the
     * activity is rebuilt can still be matched to its file.
     */
    private static final String EXTRA_PICTURE_TEMP_FILE = "extra:picturetempfile";
    /**
     * Created in onCreate for the current note, then released and set to null in onDestroy; every
     * caller checks it for null before use.
     */
    private AttachmentManager attachmentManager;
    @BindView(R.id.cardViewFicherosAdjuntos)
    CardView cardViewFicherosAdjuntos;
    private DeliveryNote deliveryNote;
    @BindView(R.id.deliveryNoteDateTextView)
    TextView deliveryNoteDateTextView;
    @BindView(R.id.deliveryNoteNumberTextView)
    TextView deliveryNoteNumberTextView;
    @BindView(R.id.deliveryNoteStatusView)
    DeliveryNoteStatusView deliveryNoteStatusView;
    @BindView(R.id.entityNameTextView)
    TextView entityNameTextView;
    @BindView(R.id.ficherosAdjuntosProgressBar)
    ProgressBar ficherosAdjuntosProgressBar;
    @BindView(R.id.headerLayout)
    ViewGroup headerLayout;
    @BindView(R.id.invoiceLinesRecyclerView)
    RecyclerView invoiceLinesRecyclerView;
    @BindView(R.id.messageTextView)
    TextView messageTextView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.notesTextView)
    TextView notesTextView;
    @BindView(R.id.notesTitleTextView)
    TextView notesTitleTextView;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.retentionTitleTextView)
    TextView retentionTitleTextView;
    @BindView(R.id.speedDialOverlayLayout)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.speedDialView)
    SpeedDialView speedDialView;
    @BindView(R.id.textNombreRazon)
    TextView textNombreRazon;
    @BindView(R.id.textViewCodigoPostal)
    TextView textViewCodigoPostal;
    @BindView(R.id.textViewDireccion)
    TextView textViewDireccion;
    @BindView(R.id.textViewFormatNumericCulture)
    TextView textViewFormatNumericCulture;
    @BindView(R.id.textViewFormatNumericCultureTitle)
    TextView textViewFormatNumericCultureTitle;
    @BindView(R.id.textViewInfoAdicionalNota)
    TextView textViewInfoAdicionalNota;
    @BindView(R.id.textViewLanguageCulture)
    TextView textViewLanguageCulture;
    @BindView(R.id.textViewLanguageCultureTitle)
    TextView textViewLanguageCultureTitle;
    @BindView(R.id.textViewNIF)
    TextView textViewNIF;
    @BindView(R.id.textViewPais)
    TextView textViewPais;
    @BindView(R.id.textViewPoblacion)
    TextView textViewPoblacion;
    @BindView(R.id.textViewProvincia)
    TextView textViewProvincia;
    @BindView(R.id.textViewRetencion)
    TextView textViewRetencion;
    @BindView(R.id.textViewTitleInfoAdicionalNota)
    TextView textViewTitleInfoAdicionalNota;
    @BindView(R.id.textViewTitleRetencion)
    TextView textViewTitleRetencion;
    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;
    @BindView(R.id.tituloIVATextView)
    TextView tituloIVATextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.total_iva)
    TextView total_iva;
    @BindView(R.id.total_retencion)
    TextView total_retencion;
    @BindView(R.id.total_subtotal)
    TextView total_subtotal;
    @BindView(R.id.total_total)
    TextView total_total;
    /**
     * Path returned by attachmentManager.takePicture. It is saved in onSaveInstanceState and added
     * to the camera result intent under TEMP_PICTURE_FILE.
     */
    private String pictureTempFile = null;
    // Action to resume once the requested permission has been granted
    private int pendingPermissionAction = 0;
    /**
     * Reloads the attachment list when the upload-completed broadcast arrives. Both receivers are
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive - ViewDeliveryNoteActivity: Received UploadComplete event");
            ViewDeliveryNoteActivity.this.loadAttachments();
        }
    };
    /**
     * Reloads the attachment list when the upload-deleted broadcast arrives, so a removed file
     * disappears from the card.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive - ViewDeliveryNoteActivity: Deleted Complete event");
            ViewDeliveryNoteActivity.this.loadAttachments();
        }
    };

    /**
     * Called from onResume, so the whole screen is rebound, and the attachment, tag and culture
     * requests repeat, each time the activity returns to the foreground.
     */
    private void reload() {
        bindDeliveryNote();
    }

    /**
     * Start the screen with this intent, because restoreState throws when the EXTRA_DELIVERY_NOTE
     * extra is absent or null.
     */
    public static Intent newIntent(Context context, DeliveryNote deliveryNote) {
        Intent intent = new Intent(context, ViewDeliveryNoteActivity.class);
        intent.putExtra(EXTRA_DELIVERY_NOTE, deliveryNote);
        return intent;
    }

    /**
     * Sends the new status to the server while showing progress. On success the returned note
     * replaces the held one and the screen is rebound. On failure only an alert with the
     * throwable's message appears, and the held note stays as it was.
     */
    private void changeStatus(DeliveryNote.DeliveryNoteStatus newStatus) {
        showProgress(true);
        DeliveryNoteApi.changeStatus(this.deliveryNote, newStatus, new ApiCallback.Callback<DeliveryNote>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), th.getMessage());
            }

            @Override
            public void onSuccess(DeliveryNote deliveryNote) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                ViewDeliveryNoteActivity.this.deliveryNote = deliveryNote;
                ViewDeliveryNoteActivity.this.bindDeliveryNote();
            }
        });
    }

    /**
     * Works out a local target file for the note's PDF, choosing a name that does not clash with
     * an existing non-empty file. It then hands the URL, file name, file and temp name to
     * PdfShareHelper, which shares or keeps the result depending on isShare.
     */
    private void shareOrDownloadPdf(boolean isShare) {
        File file;
        String tmpDir = TempFileNameHelper.generateName(".pdf");
        // The note's download URL is relative, so it is prefixed with the configured API base URL.
        String downloadUrl = ApiConfig.getBaseUrl() + this.deliveryNote.getDownloadUrl();
        String fileName = getString(R.string.Albaran) + " " + this.deliveryNote.getNumber() + ".pdf";
        String safeFileName = FileUtils.sanitizeFileName(fileName);
        String mediaStore = FileUtils.getDownloadPath(safeFileName, tmpDir, this);
        // An empty path means no download location could be obtained. The dialog's accept button
        // then opens the delivery notes web page instead, and cancel does nothing.
        if (TextUtils.isEmpty(mediaStore)) {
            String message = isShare ? getString(R.string.message_cant_share_file) : getString(R.string.message_cant_download_file);
            DialogHelper.showDialog(getString(R.string.Atencion), message, this, getString(R.string.Aceptar), (dialog, which) -> openWebDeliveryNotes(dialog, which), getString(R.string.Cancelar), null);
            return;
        }
        // Below Android Q the helper's result is a directory to which the sanitized name is
        // appended; from Q on it is used as the full path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            file = new File(mediaStore + safeFileName);
        } else {
            file = new File(mediaStore);
        }
        // The loop runs only when the first candidate exists and is at least 1 KiB, because
        // integer division gives length / 1024 = 0 for anything smaller. Each pass tries "<label>
        // <number>-i.pdf" in the same parent directory: for number 12 the candidates are "-0",
        // then "-1", and so on. fileSize is computed once from the first candidate.
        int i = 0;
        int fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
        while (file.exists() && fileSize > 0) {
            fileName = getString(R.string.Albaran) + " " + this.deliveryNote.getNumber() + "-" + i + ".pdf";
            safeFileName = FileUtils.sanitizeFileName(fileName);
            file = new File(file.getParent(), safeFileName);
            i++;
        }
        PdfShareHelper.shareOrDownload(this, downloadUrl, fileName, file, tmpDir, isShare);
    }

    /**
     * A null or empty value is shown as a single dash, so empty address fields still show a
     * placeholder.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * showAttachments uses this to choose between creating the list fragment (card gone) and
     * refreshing the one already added.
     */
    private boolean areAttachmentsHidden() {
        return this.cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * Dialog callback that fetches an autologin token and opens the delivery notes web page in a
     * browser. Its parameters only match the listener signature and are not read.
     */
    private void openWebDeliveryNotes(DialogInterface dialog, int i) {
        showProgress(true);
        AuthService.autologin(new ApiCallback.Callback<AutologinToken>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), th.getMessage());
            }

            @Override
            public void onSuccess(AutologinToken autologinToken) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                String token = autologinToken.getToken();
                MeUser user = JalnonixApplication.getInstance().getMeUser();
                // With a signed-in user the URL carries the token and the company id as query
                // parameters. Without one only the bare page is opened, and the token is not used.
                String url = user != null ? String.format("%s%s?token=%s&action_cmpSet=%d", "https://beta.accounting.example", "/Modulos/Contabilidad/Albaranes/Default.aspx", token, user.getCompany().getId()) : String.format("%s%s", "https://beta.accounting.example", "/Modulos/Contabilidad/Albaranes/Default.aspx");
                ViewDeliveryNoteActivity.this.startActivity(BrowserIntents.createViewIntent(url));
            }
        });
    }

    /**
     * When scrollY grows (scrolling down) the speed dial is hidden. Any other change, including
     * scrolling up or no vertical movement, shows it again.
     */
    private void onScrollUpdateSpeedDial(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) {
            this.speedDialView.hide();
        } else {
            this.speedDialView.show();
        }
    }

    /**
     * With a null or empty footer, the additional-info title and text are hidden, and the
     * retention title takes the notes title's padding so the spacing below stays aligned.
     * Otherwise both views are shown and the footer text is filled in; the retention padding is
     * left as it is then.
     */
    private void updateFooter() {
        if (TextUtils.isEmpty(this.deliveryNote.getFooter())) {
            this.textViewTitleInfoAdicionalNota.setVisibility(View.GONE);
            this.textViewInfoAdicionalNota.setVisibility(View.GONE);
            this.textViewTitleRetencion.setPadding(this.notesTitleTextView.getPaddingLeft(), this.notesTitleTextView.getPaddingTop(), this.notesTitleTextView.getPaddingRight(), this.notesTitleTextView.getPaddingBottom());
            return;
        }
        this.textViewTitleInfoAdicionalNota.setVisibility(View.VISIBLE);
        this.textViewInfoAdicionalNota.setVisibility(View.VISIBLE);
        this.textViewInfoAdicionalNota.setText(this.deliveryNote.getFooter());
    }

    /**
     * Accepts either saved state or launch extras. A missing bundle, a missing key or a null note
     * throws, so the screen never runs past this point without a note. The temp picture path is
     * optional and is read only when present.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            throw new IllegalStateException("ViewDeliveryNoteActivity must be started with extras! Use the newIntent method");
        }
        if (!savedInstanceState.containsKey(EXTRA_DELIVERY_NOTE)) {
            throw new IllegalStateException("ViewDeliveryNoteActivity must be started with the EXTRA_DELIVERY_NOTE extra! Use the newIntent method");
        }
        this.deliveryNote = (DeliveryNote) savedInstanceState.getSerializable(EXTRA_DELIVERY_NOTE);
        if (this.deliveryNote == null) {
            throw new IllegalStateException("The delivery note extra must not be null!");
        }
        if (savedInstanceState.containsKey(EXTRA_PICTURE_TEMP_FILE)) {
            this.pictureTempFile = savedInstanceState.getString(EXTRA_PICTURE_TEMP_FILE);
        }
    }

    /**
     * Lists virtual-disk files filtered by this note's id. An error, a null list or an empty list
     * hides the attachment card; a non-empty list shows the card or refreshes the existing list.
     */
    private void loadAttachments() {
        VirtualDiskApi.listFiles(new ApiCallback.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                ViewDeliveryNoteActivity.this.hideAttachments();
            }

            @Override
            public void onSuccess(List<VirtualDiskFile> virtualDiskFiles) {
                if (virtualDiskFiles == null || virtualDiskFiles.size() <= 0) {
                    ViewDeliveryNoteActivity.this.hideAttachments();
                } else {
                    ViewDeliveryNoteActivity.this.showAttachments();
                }
            }
        }, "deliveryNoteId", this.deliveryNote.getId());
    }

    /**
     * Without a target entity the header and address views keep their previous text. The header
     * name gets the raw organization, while the detail fields go through valueOrDash.
     */
    private void bindTarget() {
        Entity target = this.deliveryNote.getTarget();
        if (target == null) {
            return;
        }
        String organization = target.getOrganization();
        this.entityNameTextView.setText(organization);
        this.textNombreRazon.setText(valueOrDash(organization));
        this.textViewNIF.setText(valueOrDash(target.getNif()));
        this.textViewDireccion.setText(valueOrDash(target.getAddress()));
        this.textViewCodigoPostal.setText(valueOrDash(target.getPostalCode()));
        this.textViewProvincia.setText(valueOrDash(target.getProvince()));
        this.textViewPoblacion.setText(valueOrDash(target.getCity()));
        this.textViewPais.setText(valueOrDash(target.getCountry()));
    }

    /**
     * Makes the culture rows visible before the request, then fills the language and country names
     * when the server returns them for the note's UI culture. On error the rows stay visible with
     * their previous text, and the alert shows the API error message when there is one, or else
     * the throwable's.
     */
    private void loadCulture() {
        setCultureVisible(true);
        CulturesApi.getCountryNames(this.deliveryNote.getUiCulture(), new ApiCallback.Callback<CulturesCountryNames>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                String errorMessage = apiError != null ? apiError.getMessage() : th.getMessage();
                ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), errorMessage);
            }

            @Override
            public void onSuccess(CulturesCountryNames result) {
                ViewDeliveryNoteActivity.this.setLanguageText(result.getLanguageName());
                ViewDeliveryNoteActivity.this.setNumericFormatText(result.getCountryName());
            }
        });
    }

    /**
     * Finds the list fragment by the same tag showAttachments uses when adding it and asks it to
     * refresh. Nothing happens when the fragment is absent or of another type.
     */
    private void refreshUploadedList() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment current = fm.findFragmentByTag("FRAGMENT_TAG_VIRTUAL_DISK_ATTACH");
            if (current != null && (current instanceof UploadedListFragment)) {
                UploadedListFragment uploadedListFragment = (UploadedListFragment) current;
                uploadedListFragment.refresh();
            }
        }
    }

    /**
     * Without storage permission it records action 3 and requests the permission;
     * onRequestPermissionsResult calls this method again after a grant. With permission it offers
     * two choices: position 0 takes a photo, position 1 picks a document, and any other position
     * does nothing.
     */
    private void showAttachOptions() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            this.pendingPermissionAction = 3;
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        final String[] attachSource = {getString(R.string.Hacer_foto), getString(R.string.Seleccionar_documento)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, attachSource);
        DialogHelper.showListDialog(R.string.title_attach_document, true, adapter, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != 0) {
                    if (which == 1) {
                        ViewDeliveryNoteActivity.this.pickFromGallery();
                        return;
                    }
                    return;
                }
                ViewDeliveryNoteActivity.this.takePhoto();
            }
        });
    }

    /**
     * Fetches the note again from the server and builds the copy intent from that response, not
     * from the held object. Request code 3996 makes onActivityResult close this screen once the
     * copy returns RESULT_OK.
     */
    private void createCopy() {
        showProgress(true);
        DeliveryNoteApi.getDeliveryNote(this.deliveryNote.getId(), new ApiCallback.Callback<DeliveryNote>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                Logger.e(th, "Error getting delivery note with id [%d]", ViewDeliveryNoteActivity.this.deliveryNote.getId());
                ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), th.getMessage());
            }

            @Override
            public void onSuccess(DeliveryNote deliveryNote) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                Intent intent = CreateEditDeliveryNoteActivity.buildCopyIntent(ViewDeliveryNoteActivity.this, deliveryNote);
                ViewDeliveryNoteActivity.this.startActivityForResult(intent, 3996);
            }
        });
    }

    /**
     * Deletes only after the user confirms. On success it shows a toast and finishes the screen;
     * on failure it shows an alert and the screen stays open. Cancel does nothing.
     */
    private void confirmDelete() {
        String title = getString(R.string.Atencion);
        String message = getString(R.string.Estas_seguro_eliminar_albaran);
        String positiveBtn = getString(R.string.Aceptar);
        String negativeBtn = getString(R.string.Cancelar);
        DialogHelper.showDialog(title, message, this, positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ViewDeliveryNoteActivity.this.showProgress(true);
                DeliveryNoteApi.delete(ViewDeliveryNoteActivity.this.deliveryNote, new ApiCallback.Callback<Long>() {
                    @Override
                    public void onError(Throwable th, ApiError apiError) {
                        ViewDeliveryNoteActivity.this.showProgress(false);
                        ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), th.getMessage());
                    }

                    @Override
                    public void onSuccess(Long id) {
                        ViewDeliveryNoteActivity.this.showProgress(false);
                        ViewDeliveryNoteActivity.this.showToast(ViewDeliveryNoteActivity.this.getString(R.string.Albaran_eliminado_correctamente));
                        ViewDeliveryNoteActivity.this.finish();
                    }
                });
            }
        }, negativeBtn, null);
    }

    /**
     * Runs a three-step chain: fetch the note again, look up entities by the held note's target
     * NIF, then open the invoice editor with a one-item list holding the fetched note. The entity
     * lookup is best effort: if it fails, the editor still opens with the fetched note unchanged.
     */
    private void convertToInvoice() {
        showProgress(true);
        DeliveryNoteApi.getDeliveryNote(this.deliveryNote.getId(), new ApiCallback.Callback<DeliveryNote>() {
            @Override
            public void onError(Throwable th, ApiError apiError) {
                ViewDeliveryNoteActivity.this.showProgress(false);
                Logger.e(th, "Error getting delivery note with id [%d]", ViewDeliveryNoteActivity.this.deliveryNote.getId());
                ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), th.getMessage());
            }

            @Override
            public void onSuccess(final DeliveryNote deliveryNote) {
                // The NIF comes from the held note, not the fetched one, and is null when the held
                // note has no target.
                Entity target = ViewDeliveryNoteActivity.this.deliveryNote.getTarget();
                EntityApi.findByNif(target == null ? null : target.getNif(), new ApiCallback.Callback<List<Entity>>() {
                    @Override
                    public void onError(Throwable th, ApiError apiError) {
                        ArrayList<DeliveryNote> deliveryNotes = new ArrayList<>();
                        deliveryNotes.add(deliveryNote);
                        ViewDeliveryNoteActivity.this.showProgress(false);
                        Intent intent = EditInvoiceActivity.buildIntentFromDeliveryNotes(ViewDeliveryNoteActivity.this, deliveryNotes);
                        ViewDeliveryNoteActivity.this.startActivityForResult(intent, 3995);
                    }

                    @Override
                    public void onSuccess(List<Entity> entities) {
                        // Keeps the first entity of type Customer. For results [Supplier, Customer
                        // A, Customer B] it picks Customer A. A null or empty list, or one with no
                        // customer, leaves the fetched note's own target in place.
                        Entity customerEntity = null;
                        if (entities != null && !entities.isEmpty()) {
                            Iterator<Entity> it = entities.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    Entity entity = it.next();
                                    if (entity.getEntityType() != Entity.TYPE.Customer) {
                                        continue;
                                    } else {
                                        customerEntity = entity;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (customerEntity != null) {
                            deliveryNote.setTarget(customerEntity);
                        }
                        ArrayList<DeliveryNote> deliveryNotes = new ArrayList<>();
                        deliveryNotes.add(deliveryNote);
                        ViewDeliveryNoteActivity.this.showProgress(false);
                        Intent intent = EditInvoiceActivity.buildIntentFromDeliveryNotes(ViewDeliveryNoteActivity.this, deliveryNotes);
                        // Request code 3995 makes onActivityResult set the note's status from the
                        // invoice that was created.
                        ViewDeliveryNoteActivity.this.startActivityForResult(intent, 3995);
                    }
                });
            }
        });
    }

    /**
     * Action code 1 lets the permission callback retry the download after the storage grant.
     */
    private void downloadPdf() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            this.pendingPermissionAction = 1;
            PermissionHelper.requestStoragePermission(this);
        } else {
            shareOrDownloadPdf(false);
        }
    }

    /**
     * Request code 3997 makes onActivityResult replace the held note with the edited one and
     * rebind the screen.
     */
    private void editDeliveryNote() {
        Intent intent = CreateEditDeliveryNoteActivity.buildEditIntent(this, this.deliveryNote);
        startActivityForResult(intent, 3997);
    }

    /**
     * Action code 6. The permission check uses the application context, while the request is made
     * on this activity so its result comes back here.
     */
    private void sendDocument() {
        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            this.pendingPermissionAction = 6;
            PermissionHelper.requestStoragePermission(this);
        } else {
            startActivity(SendDocumentActivity.buildIntent(getApplicationContext(), this.deliveryNote));
        }
    }

    /**
     * Action code 2; like downloadPdf, it is retried from the permission callback after a grant.
     */
    private void sharePdf() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            this.pendingPermissionAction = 2;
            PermissionHelper.requestStoragePermission(this);
        } else {
            shareOrDownloadPdf(true);
        }
    }

    /**
     * The adapter supplies the status rows. The tapped row's status is sent to the server through
     * changeStatus, which rebinds the screen on success.
     */
    private void showStatusDialog() {
        final DeliveryNotesStatusAdapter adapter = new DeliveryNotesStatusAdapter(this);
        DialogHelper.showListDialog(R.string.Albaran_selecciona_estado, true, adapter, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeliveryNote.DeliveryNoteStatus newStatus = adapter.getItem(which).getStatus();
                ViewDeliveryNoteActivity.this.changeStatus(newStatus);
            }
        });
    }

    /**
     * Fills every view from the held note and then starts the attachment, tag and culture
     * requests, so each call makes several network requests. It is the single refresh point after
     * resume, edit and status change.
     */
    private void bindDeliveryNote() {
        JalnonixApplication app = getJalnonixApplication();
        Date date = DateUtils.parseDate(this.deliveryNote.getDeliveryNoteDate());
        this.deliveryNoteNumberTextView.setText(this.deliveryNote.getNumber());
        this.deliveryNoteDateTextView.setText(app.formatDate(date));
        this.deliveryNoteStatusView.setDeliveryNote(this.deliveryNote);
        bindTarget();
        String notes = this.deliveryNote.getNotes();
        if (notes == null || notes.isEmpty()) {
            this.notesTextView.setVisibility(View.GONE);
            this.notesTitleTextView.setVisibility(View.GONE);
            // With the notes hidden, the additional-info title takes the notes title's padding, so
            // the block below keeps the same top spacing.
            this.textViewTitleInfoAdicionalNota.setPadding(this.notesTitleTextView.getPaddingLeft(), this.notesTitleTextView.getPaddingTop(), this.notesTitleTextView.getPaddingRight(), this.notesTitleTextView.getPaddingBottom());
        } else {
            this.notesTextView.setVisibility(View.VISIBLE);
            this.notesTitleTextView.setVisibility(View.VISIBLE);
            this.notesTextView.setText(notes);
        }
        this.total_subtotal.setText(app.formatCurrency(this.deliveryNote.getTotalTaxableAmount()));
        // A positive retention is shown with a leading dash because it reduces the total: 15.0
        // becomes "- " followed by the formatted 15.0. Zero or negative values show their absolute
        // value with no sign.
        if (this.deliveryNote.getRetentionAmount() > 0.0d) {
            this.total_retencion.setText(String.format("- %s", app.formatCurrency(this.deliveryNote.getRetentionAmount())));
        } else {
            this.total_retencion.setText(app.formatCurrency(Math.abs(this.deliveryNote.getRetentionAmount())));
        }
        this.total_iva.setText(app.formatCurrency(this.deliveryNote.getTotalVatAmount()));
        bindTotal(this.deliveryNote.getTotalAmount(), app);
        // The percentage is joined to the string as is, with no currency or number formatting.
        this.textViewRetencion.setText(this.deliveryNote.getRetentionPercentage() + "%");
        updateFooter();
        // showLines finishes this activity and opens the login screen when no current user is
        // available, even though the later requests below are still started.
        showLines(this.deliveryNote.getLines(), getCurrentUser());
        loadAttachments();
        loadTags();
        // The culture rows appear only when the note carries a UI culture. Otherwise they are
        // hidden and no request is made.
        if (!TextUtils.isEmpty(this.deliveryNote.getUiCulture())) {
            loadCulture();
        } else {
            setCultureVisible(false);
        }
    }

    /**
     * The first time attachments appear, it shows the card, hides the spinner and adds a new list
     * fragment with the note id under a fixed tag. Later calls only refresh that fragment, so
     * repeated reloads do not stack fragments.
     */
    private void showAttachments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            if (areAttachmentsHidden()) {
                setAttachmentsVisible(true);
                Bundle fragmentArguments = new Bundle();
                fragmentArguments.putLong("ID_DELIVERY_NOTE", this.deliveryNote.getId());
                Fragment listFragment = new UploadedListFragment();
                listFragment.setArguments(fragmentArguments);
                fm.beginTransaction().replace(R.id.frameLayoutDV, listFragment, "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH").commit();
                return;
            }
            refreshUploadedList();
        }
    }

    /**
     * Hides both the spinner and the card. The hidden card makes areAttachmentsHidden true, so the
     * next non-empty list replaces the fragment with a new one.
     */
    private void hideAttachments() {
        this.ficherosAdjuntosProgressBar.setVisibility(View.GONE);
        this.cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    /**
     * Lays the tags out in a single row that does not wrap.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager myLayout = new FlexboxLayoutManager(this.recyclerViewTags.getContext());
        myLayout.setFlexDirection(FlexDirection.ROW);
        myLayout.setFlexWrap(FlexWrap.NOWRAP);
        this.recyclerViewTags.setLayoutManager(myLayout);
    }

    /**
     * Shows progress while the note's tags are fetched. A non-empty result shows the tag title and
     * list, while an empty or null result hides them. On error an alert shows the API message if
     * there is one, or else the throwable's. With no note the row is hidden and no request is
     * made.
     */
    private void loadTags() {
        if (this.deliveryNote != null) {
            showProgress(true);
            TagsApi.getTags(TagsApi.TagTarget.DeliveryNote, this.deliveryNote.getId(), new ApiCallback.Callback<List<Tag>>() {
                @Override
                public void onError(Throwable th, ApiError apiError) {
                    ViewDeliveryNoteActivity.this.showProgress(false);
                    String results = apiError != null ? apiError.getMessage() : th.getMessage();
                    ViewDeliveryNoteActivity.this.showAlert(ViewDeliveryNoteActivity.this.getString(R.string.Atencion), results);
                }

                @Override
                public void onSuccess(List<Tag> result) {
                    ViewDeliveryNoteActivity.this.showProgress(false);
                    if (result != null && !result.isEmpty()) {
                        ViewDeliveryNoteActivity.this.setTagsVisible(true);
                        ViewDeliveryNoteActivity.this.showTags(result);
                    } else {
                        ViewDeliveryNoteActivity.this.setTagsVisible(false);
                    }
                }
            });
        } else {
            setTagsVisible(false);
        }
    }

    /**
     * The color follows the sign of the total: zero is orange, positive is green and negative is
     * red, so -20.5 is shown in red.
     */
    private void bindTotal(double amount, JalnonixApplication app) {
        int colorId = amount == 0.0d ? R.color.number_orange : amount > 0.0d ? R.color.number_green : R.color.number_red;
        this.total_total.setTextColor(getResources().getColor(colorId));
        this.total_total.setText(app.formatCurrency(amount));
    }

    /**
     * Card and spinner are never both visible: showing the card hides the spinner, and hiding it
     * shows the spinner.
     */
    private void setAttachmentsVisible(boolean visible) {
        this.cardViewFicherosAdjuntos.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.ficherosAdjuntosProgressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Action code 5. The permission callback checks for the write-storage grant in the result
     * arrays before it retries this method.
     */
    private void pickFromGallery() {
        if (!PermissionHelper.hasStoragePermission(this)) {
            this.pendingPermissionAction = 5;
            PermissionHelper.requestStoragePermission(this);
        } else if (this.attachmentManager != null) {
            this.attachmentManager.pickDocument();
        }
    }

    /**
     * Adds the send action only when a note is present. The overlay layout dims the screen behind
     * the open menu.
     */
    private void setupSpeedDial() {
        addSpeedDialAction(R.id.edit_button, R.drawable.edit_white_24, R.string.Editar_albaran);
        addSpeedDialAction(R.id.create_by_copy_button, R.drawable.ic_content_copy, R.string.action_create_copy_delivery_note);
        addSpeedDialAction(R.id.delivery_note_to_invoice_button, R.drawable.ic_shortcut_issue_invoice, R.string.Accion_facturar);
        addSpeedDialAction(R.id.status_button, R.drawable.coins_white, R.string.Accion_cambiar_estado);
        addSpeedDialAction(R.id.download_item, R.drawable.download_white_24, R.string.Accion_descargar_como_pdf);
        addSpeedDialAction(R.id.share_pdf_button, R.drawable.share_white_24, R.string.Accion_compartir_como_pdf);
        addSpeedDialAction(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);
        if (this.deliveryNote != null) {
            addSpeedDialAction(R.id.send_document_button, R.drawable.ic_email, R.string.action_send_delivery_note);
        }
        this.speedDialView.setOverlayLayout(this.speedDialOverlayLayout);
        this.speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                // Maps each item's resource id to its action method; an unknown id does nothing.
                switch (actionItem.getId()) {
                    case R.id.attach_document_button:
                        ViewDeliveryNoteActivity.this.showAttachOptions();
                        return false;
                    case R.id.create_by_copy_button:
                        ViewDeliveryNoteActivity.this.createCopy();
                        return false;
                    case R.id.delivery_note_to_invoice_button:
                        ViewDeliveryNoteActivity.this.convertToInvoice();
                        return false;
                    case R.id.download_item:
                        ViewDeliveryNoteActivity.this.downloadPdf();
                        return false;
                    case R.id.edit_button:
                        ViewDeliveryNoteActivity.this.editDeliveryNote();
                        return false;
                    case R.id.send_document_button:
                        ViewDeliveryNoteActivity.this.sendDocument();
                        return false;
                    case R.id.share_pdf_button:
                        ViewDeliveryNoteActivity.this.sharePdf();
                        return false;
                    case R.id.status_button:
                        ViewDeliveryNoteActivity.this.showStatusDialog();
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Builds one menu item from its id, icon and label string, with the icon tinted white.
     */
    private void addSpeedDialAction(int id, int drawable, int title) {
        this.speedDialView.addActionItem(new SpeedDialActionItem.Builder(id, drawable).setLabel(getString(title)).setFabImageTintColor(ContextCompat.getColor(this, R.color.white)).create());
    }

    /**
     * Gives the header views names for shared-element transitions, but only where VersionUtils
     * reports that transitions are supported.
     */
    private void setupTransitions() {
        if (VersionUtils.supportsTransitions()) {
            ViewCompat.setTransitionName(this.headerLayout, "TRANSITION_PARAM_CONTAINER");
            ViewCompat.setTransitionName(this.deliveryNoteNumberTextView, "TRANSITION_PARAM_TITLE");
            ViewCompat.setTransitionName(this.entityNameTextView, "TRANSITION_PARAM_CLIENT");
            ViewCompat.setTransitionName(this.deliveryNoteDateTextView, "TRANSITION_PARAM_DATE");
            ViewCompat.setTransitionName(this.deliveryNoteStatusView, "TRANSITION_PARAM_STATUS");
        }
    }

    /**
     * Action code 4 uses the camera permission. The returned temp path is kept so the camera
     * result can be forwarded to the attachment manager with its file.
     */
    private void takePhoto() {
        if (!PermissionHelper.hasCameraPermission(this)) {
            this.pendingPermissionAction = 4;
            PermissionHelper.requestCameraPermission(this);
        } else if (this.attachmentManager != null) {
            this.pictureTempFile = this.attachmentManager.takePicture();
        }
    }

    /**
     * Called only on API 23 and up (see onCreate), where View.setOnScrollChangeListener exists.
     */
    private void setupScrollListener() {
        this.nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ViewDeliveryNoteActivity.this.onScrollUpdateSpeedDial(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    /**
     * Toggles the tag title and the tag list together.
     */
    public void setTagsVisible(boolean visible) {
        if (visible) {
            this.textViewTitleTags.setVisibility(View.VISIBLE);
            this.recyclerViewTags.setVisibility(View.VISIBLE);
            return;
        }
        this.textViewTitleTags.setVisibility(View.GONE);
        this.recyclerViewTags.setVisibility(View.GONE);
    }

    /**
     * Toggles all four culture views together, titles and values alike.
     */
    public void setCultureVisible(boolean visible) {
        this.textViewFormatNumericCultureTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.textViewFormatNumericCulture.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.textViewLanguageCulture.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.textViewLanguageCultureTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The first call sets up the flex layout and creates a read-only adapter. Later calls pass the
     * new list to the existing adapter instead of replacing it, so repeated reloads reuse the same
     * adapter.
     */
    public void showTags(List<Tag> tagsList) {
        if (this.recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();
            TagsAdapter adapter = new TagsAdapter(tagsList, TagsAdapter.Mode.VISUALIZE, this, null);
            this.recyclerViewTags.setAdapter(adapter);
        } else if (this.recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) this.recyclerViewTags.getAdapter()).updateTags(tagsList);
        }
    }

    /**
     * Filled by loadCulture's success callback.
     */
    public void setLanguageText(String languageName) {
        this.textViewLanguageCulture.setText(languageName);
    }

    /**
     * With no user, the screen finishes and opens the login screen. Otherwise the VAT label and
     * the currency symbol fall back to fixed defaults when null. A new adapter is set on every
     * bind, and nested scrolling is turned off so the list scrolls with the outer
     * NestedScrollView.
     */
    public void showLines(List<Line> lines, MeUser meUser) {
        if (meUser == null) {
            startActivity(BrowserIntents.buildLoginIntent(this));
            finish();
            return;
        }
        String vat = meUser.getVatName();
        String currency = meUser.getCurrencySymbol();
        if (vat == null) {
            vat = "I.V.A.";
        }
        if (currency == null) {
            currency = "€";
        }
        InvoiceLineAdapter invoiceLineAdapter = new InvoiceLineAdapter(lines, vat, currency, InvoiceLineAdapter.Mode.ViewDocument, null);
        this.invoiceLinesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.invoiceLinesRecyclerView.setAdapter(invoiceLineAdapter);
        ViewCompat.setNestedScrollingEnabled(this.invoiceLinesRecyclerView, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // Code 1998 is handled apart from the other codes because the camera result needs the
            // saved temp path added as TEMP_PICTURE_FILE. A null intent is replaced with a new one
            // so that the path can still be attached.
            switch (requestCode) {
                case 1998:
                    if (this.attachmentManager != null) {
                        if (intent == null) {
                            intent = new Intent();
                        }
                        intent.putExtra("TEMP_PICTURE_FILE", this.pictureTempFile);
                        this.attachmentManager.handleActivityResult(requestCode, resultCode, intent);
                        return;
                    }
                    return;
                // After invoicing, the status becomes Facturado, or Parcial when the invoice's
                // amount to pay is below the note total: an invoice of 80 against a note of 100
                // gives Parcial. A null invoice still sets Facturado; a non-null invoice is then
                // opened in its own screen.
                case 3995:
                    Invoice invoice = EditInvoiceActivity.getResultInvoice(intent);
                    DeliveryNote.DeliveryNoteStatus newStatus = DeliveryNote.DeliveryNoteStatus.Facturado;
                    if (invoice != null && invoice.getTotalAmountPerPay() < this.deliveryNote.getTotalAmount()) {
                        newStatus = DeliveryNote.DeliveryNoteStatus.Parcial;
                    }
                    changeStatus(newStatus);
                    if (invoice != null) {
                        startActivity(ViewInvoiceActivity.buildIntent(this, invoice));
                        return;
                    }
                    return;
                // A saved copy closes this screen.
                case 3996:
                    finish();
                    return;
                // The edited note replaces the held one and is bound again; a null result leaves
                // the screen unchanged.
                case 3997:
                    DeliveryNote dn = CreateEditDeliveryNoteActivity.getResultDeliveryNote(intent);
                    if (dn != null) {
                        this.deliveryNote = dn;
                        bindDeliveryNote();
                        return;
                    }
                    return;
                // Any other request code goes to the attachment manager while it still exists.
                default:
                    if (this.attachmentManager != null) {
                        this.attachmentManager.handleActivityResult(requestCode, resultCode, intent);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Back first closes an open speed-dial menu; only a press with the menu closed leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (this.speedDialView.isOpen()) {
            this.speedDialView.close(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Views are bound before restoreState runs. The note must be restored before AttachmentManager
     * is built with it and before the title is set. The receivers are registered here so onDestroy
     * can unregister them. Filling the views with data is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_delivery_note);
        ButterKnife.bind(this);
        // Saved state takes precedence over the launch extras, so a note updated by edit or status
        // change survives recreation.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            restoreState(savedInstanceState);
        }
        this.attachmentManager = new AttachmentManager(this.deliveryNote);
        this.attachmentManager.attach(this, this);
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(this.deliveryNote.getNumber());
        }
        setupSpeedDial();
        setupTransitions();
        registerUploadReceivers();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollListener();
        }
    }

    /**
     * Adds the delete item, which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the attachment manager and unregisters both receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.attachmentManager != null) {
            this.attachmentManager.release();
        }
        this.attachmentManager = null;
        unregisterReceiver(this.uploadReceiver);
        unregisterReceiver(this.deleteReceiver);
    }

    /**
     * Home finishes the screen, and delete asks for confirmation before anything is removed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.delete_action) {
            confirmDelete();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the stored action code rather than on requestCode. Codes 4 and 5 check their
     * specific permission in the result arrays. The other codes need
     * PermissionHelper.handlePermissionsResult to return true, and then rerun the matching method,
     * which checks the permission again itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (this.pendingPermissionAction) {
            case 4:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    takePhoto();
                }
                break;
            case 5:
                if (PermissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                    pickFromGallery();
                }
                break;
            default:
                if (PermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults)) {
                    switch (this.pendingPermissionAction) {
                        case 1:
                            downloadPdf();
                            break;
                        case 2:
                            sharePdf();
                            break;
                        case 3:
                            showAttachOptions();
                            break;
                        case 6:
                            sendDocument();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Rebinds the note on every resume. The delivery-notes tip is shown only once, because it is
     * marked as shown in preferences right after it appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
        boolean hintShown = HintPrefs.isDeliveryNotesHintShown(this);
        if (!hintShown) {
            TipDialogHelper.showTip(this, this.speedDialView, R.string.Hint_Sabias_que_title, R.string.Hint_Delivery_Notes_view);
            HintPrefs.setDeliveryNotesHintShown(this);
        }
    }

    /**
     * Saves the current note, including updates from activity results, so restoreState can rebuild
     * the screen from it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.deliveryNote != null) {
            outState.putSerializable(EXTRA_DELIVERY_NOTE, this.deliveryNote);
        }
        if (this.pictureTempFile != null) {
            outState.putString(EXTRA_PICTURE_TEMP_FILE, this.pictureTempFile);
        }
    }

    /**
     * Listens for the upload-completed and upload-deleted broadcasts; each one triggers
     * loadAttachments through its receiver.
     */
    private void registerUploadReceivers() {
        registerReceiver(this.uploadReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        registerReceiver(this.deleteReceiver, new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * Filled by loadCulture's success callback with the country name for the note's culture.
     */
    public void setNumericFormatText(String countryName) {
        this.textViewFormatNumericCulture.setText(countryName);
    }
}
