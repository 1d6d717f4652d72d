/*
 * Drives the estimate viewer end to end against a stub server: each test signs in, opens a stored
 * estimate through the same intent the list uses, and acts through the speed-dial actions, menu
 * and dialogs. Editors and other screens the viewer starts are run as real activities, and their
 * results are handed back to the viewer. Checks read both the viewer's widgets and the records the
 * server holds afterwards. Server calls finish asynchronously, so every check that follows a
 * request polls with TestServer.await instead of asserting at once. Helpers keep the open viewer
 * in a field, so each test must call open first.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.jalnonix.core.TestServer;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewEstimateActivityTest {
    private StubServer server;
    private ViewEstimateActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Storage must read as mounted for downloads and sharing; one test unmounts it on purpose
        // to reach the web fallback.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots statically, but each test gets new storage folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        TestServer.signIn();
    }

    @After
    public void tearDown() {
        // The download test lowers SDK_INT to reach the runtime storage permission; it is set back
        // here so later tests run at 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        server.stop();
    }

    /** Opens the viewer as the estimates list does, with the estimate the server holds. */
    private void open(long id) {
        // Reads the server's JSON record into the model, so the viewer starts from the same data
        // the server will later be asked about.
        Estimate e = ApiClient.GSON.fromJson(server.find("estimates", id), Estimate.class);
        activity = Robolectric.buildActivity(ViewEstimateActivity.class,
                ViewEstimateActivity.buildIntent(RuntimeEnvironment.getApplication(), e)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void action(int id) {
        ((FabWithLabelView) activity.findViewById(id)).getFab().performClick();
    }

    private String message() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Scans from the newest dialog backwards and returns the first AlertDialog still showing, so a
     * dismissed hint is skipped; fails the test when none is showing.
     */
    private AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no alert");
    }

    private void pick(int row) {
        ListView list = alert().getListView();
        // Clicks the row as a user would, so the dialog's item listener runs with that position.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private String status(long id) {
        // Reads the status the server stored, not the viewer's label, to prove the change reached
        // the server.
        return server.find("estimates", id).get("status").getAsString();
    }

    private Intent started() throws Exception {
        // Started activities appear only after a server round trip; peek waits without consuming,
        // and the next call takes the intent so a later call sees the following one.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the started editor, saves it and hands its result back to the viewer. */
    private void save(Intent request, Class<? extends Activity> editor, String notes) throws Exception {
        Activity screen = Robolectric.buildActivity(editor, request).setup().get();
        if (notes != null) ((EditText) screen.findViewById(R.id.edit_notes)).setText(notes);
        screen.findViewById(R.id.button_save).performClick();
        TestServer.await(screen::isFinishing);
        // receiveResult matches the original request intent, so the viewer gets the result under
        // the request code it used to start the editor.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void showsTheEstimateAndTheHintOnce() throws Exception {
        open(1);
        // The culture row is filled last, once the async load is done; waiting on it means the
        // other fields are already set.
        TestServer.await(() -> !text(R.id.textViewLanguageCulture).isEmpty());
        assertEquals("P-2024/001", text(R.id.textViewNumero));
        assertEquals("100,00 €", text(R.id.line_total));
        // Each action's placeholder icon has a colour of its own; the main button has an icon.
        SpeedDialView dial = activity.findViewById(R.id.speedDial);
        assertNotNull(dial.getMainFab().getDrawable());
        // Collects each action's placeholder colour; nine distinct values means no two of the nine
        // actions share one.
        assertEquals(9, dial.getActionItems().stream().map(i -> ((GradientDrawable) i.getFabImageDrawable(activity)).getColor()).distinct().count());
        assertEquals("Construcciones Norte", text(R.id.text_entityName));
        assertEquals("-", text(R.id.textViewDireccion));
        // Estimate 1 has a withholding, shown as a subtracted amount with a leading minus and
        // space.
        assertTrue(text(R.id.total_retencion).startsWith("- "));
        assertEquals(activity.getColor(R.color.number_green), ((TextView) activity.findViewById(R.id.text_total)).getCurrentTextColor());
        assertEquals("Entrega en obra", text(R.id.textViewNota));
        assertEquals("Catalán", text(R.id.textViewLanguageCulture));
        assertEquals("España", text(R.id.textViewFormatNumericCulture));
        TestServer.await(() -> activity.findViewById(R.id.tags).getVisibility() == View.VISIBLE);
        // The hint shows on the first opening of the viewer.
        assertEquals(activity.getString(R.string.Hint_Estimates_view), message());

        alert().dismiss();
        open(2);
        // Still one AlertDialog after opening estimate 2, so the hint was not shown a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        // Estimate 2 has no customer: the name falls back to a placeholder and the customer block
        // is hidden.
        assertEquals(activity.getString(R.string.Sin_cliente), text(R.id.text_entityName));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCliente).getVisibility());
        assertEquals("-", text(R.id.textViewFechaVencimiento));
        // Without a withholding the amount carries no minus, and the total turns orange instead of
        // green.
        assertFalse(text(R.id.total_retencion).startsWith("-"));
        assertEquals(activity.getColor(R.color.number_orange), ((TextView) activity.findViewById(R.id.text_total)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewLanguageCulture).getVisibility());
    }

    @Test
    public void editsAndInvoicesWithTheCustomerFoundByNif() throws Exception {
        open(1);
        action(R.id.edit_button);
        save(started(), CreateEditEstimateActivity.class, "Entregar el lunes");
        // Saving the editor with new notes refreshes the viewer from the result intent.
        assertEquals("Entregar el lunes", text(R.id.textViewNota));

        action(R.id.estimate_to_invoice_button);
        Intent request = started();
        assertEquals(EditInvoiceActivity.class.getName(), request.getComponent().getClassName());
        save(request, EditInvoiceActivity.class, null);
        // The viewer shows "-" for the estimate's address, yet the stored invoice has one, so the
        // invoice's customer data came from the server's customer record.
        assertEquals("Calle Mayor 3", server.find("invoices", 1).getAsJsonObject("target").get("address").getAsString());
        TestServer.await(() -> text(R.id.layout_presupuesto_status).equals(activity.getString(R.string.Estado_facturado)));
        assertEquals("Facturado", status(1));
        // After invoicing, the viewer moves on to the new invoice's viewer.
        assertEquals("com.jalnonix.core.ui.activities.ViewInvoiceActivity", started().getComponent().getClassName());
    }

    @Test
    public void statusFollowsTheAmountOfTheReturnedDocument() throws Exception {
        open(1);
        DeliveryNote note = new DeliveryNote();
        note.setTotalAmount(100);
        // Request codes are passed straight to onActivityResult, skipping the editors; a delivery
        // note of 100 leaves the estimate partly delivered.
        activity.onActivityResult(2994, Activity.RESULT_OK, new Intent().putExtra("extra:deliverynote", note));
        TestServer.await(() -> "ParcialAlbaranado".equals(status(1)));
        assertTrue(started().getComponent().getClassName().endsWith("ViewDeliveryNoteActivity"));

        Invoice invoice = new Invoice();
        invoice.setTotalAmountPerPay(159);
        // An invoice of 159, the estimate's total as printed in its PDF, marks it fully invoiced.
        activity.onActivityResult(2995, Activity.RESULT_OK, new Intent().putExtra("extra:invoice", invoice));
        TestServer.await(() -> "Facturado".equals(status(1)));

        // This request code finishes the viewer even with no result data.
        activity.onActivityResult(2996, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changesStatusAndDeletes() throws Exception {
        open(1);
        action(R.id.status_button);
        // Row 2 of the status list is the rejected status, as the server and label checks below
        // confirm.
        pick(2);
        TestServer.await(() -> "Rechazado".equals(status(1)));
        TestServer.await(() -> text(R.id.layout_presupuesto_status).equals(activity.getString(R.string.Estado_rechazado)));

        shadowOf(activity).clickMenuItem(R.id.delete_action);
        // Deletion needs the confirmation dialog; only after it does the server drop the record
        // and the viewer close with a toast.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.Presupuesto_eliminado_correctamente), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("estimates", 1));
    }

    @Test
    public void downloadsAfterThePermissionWithNumberedNames() throws Exception {
        // SDK 28 is below scoped storage, so writing to Downloads first asks for the storage
        // permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        open(1);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The number "P-2024/001" becomes "P-2024_001" in the file name, since a slash cannot
        // appear in it.
        File first = new File(downloads, "Presupuesto P-2024_001.pdf");
        action(R.id.download_item);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself; granting and then calling back with
        // the same request code resumes the pending download.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestServer.await(() -> ShadowToast.shownToastCount() == 1);
        // ISO-8859-1 maps each byte to one char, so the PDF's binary parts cannot break the search
        // for its text.
        assertTrue(new String(Files.readAllBytes(first.toPath()), "ISO-8859-1").contains("(Total: 159)"));

        // A file under 1 KB is overwritten; a bigger one makes the next name "-0".
        action(R.id.download_item);
        TestServer.await(() -> ShadowToast.shownToastCount() == 2);
        File numbered = new File(downloads, "Presupuesto P-2024_001-0.pdf");
        // The first file is under 1 KB, so the second download overwrote it instead of taking a
        // numbered name.
        assertFalse(numbered.exists());
        Files.write(first.toPath(), new byte[2048]);
        action(R.id.download_item);
        TestServer.await(() -> numbered.length() > 0);
        // A 2048-byte file is kept as it is and the new download goes to the "-0" name.
        assertEquals(2048, first.length());
    }

    @Test
    public void sharesThePdfOrOffersTheWebWithoutStorage() throws Exception {
        open(1);
        action(R.id.share_pdf_button);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a PDF send intent in a system chooser.
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        action(R.id.download_item);
        // With storage unmounted the viewer cannot save the PDF and offers, after confirmation, to
        // open the estimate on the web with a token.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String url = started().getDataString();
        assertTrue(url, url.contains("Presupuestos/Default.aspx?token=") && url.endsWith("&action_cmpSet=1"));
    }

    @Test
    public void attachesADocumentAndListsIt() throws Exception {
        open(1);
        // The attachments card stays hidden while the estimate has no files.
        assertEquals(View.GONE, activity.findViewById(R.id.cardViewFicherosAdjuntos).getVisibility());
        action(R.id.attach_document_button);
        // Row 1 of the attach dialog opens the system document picker.
        pick(1);
        Intent request = started();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        File doc = File.createTempFile("albaran", ".txt");
        Files.write(doc.toPath(), "hola".getBytes());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        TestServer.await(() -> activity.findViewById(R.id.cardViewFicherosAdjuntos).getVisibility() == View.VISIBLE
                && ((ListView) activity.findViewById(R.id.list_files)).getCount() == 1);
        // The stub assigns id 3 to the new file; it is stored against estimate 1.
        assertEquals(1, server.find("files", 3).get("estimateId").getAsLong());

        // A second file: the card shows both rows.
        action(R.id.attach_document_button);
        pick(1);
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        ListView list = activity.findViewById(R.id.list_files);
        TestServer.await(() -> list.getCount() == 2 && !list.isLayoutRequested());
        assertEquals(2, list.getChildCount());
        // The last row's bottom equals the list's height, so the list is sized to show every row
        // rather than scroll.
        assertEquals(list.getHeight(), list.getChildAt(1).getBottom());
    }

    @Test
    public void sendsByEmail() throws Exception {
        open(1);
        action(R.id.send_document_button);
        Activity send = Robolectric.buildActivity(SendDocumentActivity.class, started()).setup().get();
        EditText to = send.findViewById(R.id.edit_to);
        // The recipient is prefilled from the estimate's customer.
        assertEquals("obra@norte.test", to.getText().toString());
        // An empty recipient is refused on the screen.
        to.setText("");
        send.findViewById(R.id.button_send).performClick();
        assertEquals(send.getString(R.string.Campo_obligatorio), String.valueOf(to.getError()));
        to.setText("obra@norte.test");
        send.findViewById(R.id.button_send).performClick();
        TestServer.await(send::isFinishing);
        // Only the valid send reaches the server: the refused empty one stored nothing.
        assertEquals(1, server.collection("sendings").size());
        assertEquals("Presupuesto P-2024/001", server.find("sendings", 1).get("subject").getAsString());
    }

    @Test
    public void unknownCultureShowsTheServerMessage() throws Exception {
        // An unknown culture code makes the server answer with an error, shown in an alert; the
        // culture row stays visible.
        server.find("estimates", 1).addProperty("uiCulture", "xx-XX");
        open(1);
        TestServer.await(() -> "Cultura desconocida".equals(message()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLanguageCulture).getVisibility());
    }
}
