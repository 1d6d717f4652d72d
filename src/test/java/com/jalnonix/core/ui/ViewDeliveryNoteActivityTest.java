/*
 * Tests ViewDeliveryNoteActivity: the fields it shows, the hint shown once, and its speed-dial
 * actions for editing, copying, invoicing, status changes, deletion, PDF sharing, attachments and
 * sending. setUp starts the server, signs in and reports external storage as mounted for every
 * test. open fetches a note through DeliveryNoteApi, builds the viewer from it and then waits a
 * fixed half second. Editors launched for a result are run by saveIn, which sets the document
 * number, saves and hands the editor's result back through receiveResult, so the viewer handles it
 * as it would on a device. status reads the stored note's status straight from the server.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnonix.core.TestServer;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.SendDocumentActivity;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.ViewInvoiceActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import api.ApiCallback;
import api.DeliveryNoteApi;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ViewDeliveryNoteActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the viewer as the app does, with a note fetched from the stand-in, once tags and culture have loaded. */
    private ViewDeliveryNoteActivity open(long id) throws Exception {
        // The one-element array lets the anonymous callback hand its result to this method.
        DeliveryNote[] note = {null};
        DeliveryNoteApi.getDeliveryNote(id, new ApiCallback.Callback<DeliveryNote>() {
            public void onSuccess(DeliveryNote result) { note[0] = result; }
            public void onError(Throwable error, ApiError apiError) { throw new AssertionError(error); }
        });
        TestServer.await(() -> note[0] != null);
        ViewDeliveryNoteActivity a = Robolectric.buildActivity(ViewDeliveryNoteActivity.class,
                ViewDeliveryNoteActivity.newIntent(RuntimeEnvironment.getApplication(), note[0])).setup().get();
        // A fixed wall-clock wait through await's polling rather than a condition, so a load
        // taking longer than 500 ms would race the assertions.
        long until = System.currentTimeMillis() + 500;
        TestServer.await(() -> System.currentTimeMillis() > until);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void action(Activity a, int id) {
        // The click goes to the inner FAB, since the labelled wrapper itself is not what a user
        // taps.
        TestServer.click(((FabWithLabelView) a.findViewById(id)).getFab());
    }

    private static ShadowActivity.IntentForResult started(Activity a) throws Exception {
        ShadowActivity.IntentForResult[] r = {null};
        // getNextStartedActivityForResult consumes the entry, so the value is captured inside the
        // lambda as it is polled.
        TestServer.await(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return r[0];
    }

    /** Runs the editor the intent opens, saves, and hands its result back to the viewer. */
    private static Intent saveIn(Class<? extends Activity> editor, ShadowActivity.IntentForResult r, Activity viewer) throws Exception {
        Activity e = Robolectric.buildActivity(editor, r.intent).setup().get();
        ((EditText) e.findViewById(R.id.edit_number)).setText("A-2024/009");
        TestServer.click(e.findViewById(R.id.button_save));
        TestServer.await(e::isFinishing);
        Intent result = shadowOf(e).getResultIntent();
        // The original request intent is passed so the result is matched to the request the viewer
        // made.
        shadowOf(viewer).receiveResult(r.intent, Activity.RESULT_OK, result);
        return result;
    }

    private String status(long id) {
        return server.find("deliverynotes", id).get("status").getAsString();
    }

    @Test
    public void showsTheNoteAndTheHintOnce() throws Exception {
        ViewDeliveryNoteActivity a = open(1);
        // Note 1 has every optional part: additional notes, a 15% retention subtracted from the
        // total, tags and a language culture.
        assertEquals("A-2024/001", text(a, R.id.deliveryNoteNumberTextView));
        assertEquals(a.getString(R.string.Estado_pendiente), text(a, R.id.deliveryNoteStatusView));
        assertEquals("Construcciones Norte", text(a, R.id.entityNameTextView));
        assertEquals("B87654321", text(a, R.id.textViewNIF));
        assertEquals("Mercancía revisada", text(a, R.id.textViewInfoAdicionalNota));
        assertEquals("15.0%", text(a, R.id.textViewRetencion));
        assertTrue(text(a, R.id.total_retencion).startsWith("- "));
        TextView total = a.findViewById(R.id.total_total);
        // A non-zero total is drawn green; note 2's zero total is drawn orange below.
        assertEquals(a.getColor(R.color.number_green), total.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerViewTags).getVisibility());
        assertEquals("Catalán", text(a, R.id.textViewLanguageCulture));
        // The attachments card stays hidden while the note has no files.
        assertEquals(View.GONE, a.findViewById(R.id.cardViewFicherosAdjuntos).getVisibility());
        assertNotNull(((SpeedDialView) a.findViewById(R.id.speedDialView)).getMainFab().getDrawable());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.Hint_Delivery_Notes_view), ((TextView) hint.findViewById(android.R.id.message)).getText().toString());

        // No footer, notes, tags or culture; zero total; the hint is not shown again.
        ViewDeliveryNoteActivity b = open(2);
        // Across both viewers only one AlertDialog was ever shown, so the second viewer skipped
        // the hint.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertEquals(View.GONE, b.findViewById(R.id.textViewInfoAdicionalNota).getVisibility());
        // With the notes hidden, the notes title and the retention title get the same top padding.
        assertEquals(b.findViewById(R.id.notesTitleTextView).getPaddingTop(), b.findViewById(R.id.textViewTitleRetencion).getPaddingTop());
        assertEquals(View.GONE, b.findViewById(R.id.recyclerViewTags).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.textViewLanguageCulture).getVisibility());
        assertEquals(b.getColor(R.color.number_orange), ((TextView) b.findViewById(R.id.total_total)).getCurrentTextColor());
    }

    @Test
    public void editReplacesTheNoteAndASavedCopyClosesTheViewer() throws Exception {
        ViewDeliveryNoteActivity a = open(1);
        action(a, R.id.edit_button);
        saveIn(CreateEditDeliveryNoteActivity.class, started(a), a);
        // After the edit is saved, the viewer shows the new number, and the server holds it as
        // well.
        TestServer.await(() -> "A-2024/009".equals(text(a, R.id.deliveryNoteNumberTextView)));
        assertEquals("A-2024/009", server.find("deliverynotes", 1).get("number").getAsString());

        action(a, R.id.create_by_copy_button);
        saveIn(CreateEditDeliveryNoteActivity.class, started(a), a);
        // The saved copy adds a third note to the two already stored, and the viewer closes.
        assertEquals(3, server.collection("deliverynotes").size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void invoicingUsesTheCustomerAndSetsTheStatusByAmount() throws Exception {
        ViewDeliveryNoteActivity a = open(1);
        action(a, R.id.delivery_note_to_invoice_button);
        ShadowActivity.IntentForResult r = started(a);
        assertEquals(EditInvoiceActivity.class.getName(), r.intent.getComponent().getClassName());
        Invoice invoice = EditInvoiceActivity.getResultInvoice(saveIn(EditInvoiceActivity.class, r, a));
        // The invoice's customer is the note's customer, id 2.
        assertEquals(2, invoice.getTarget().getId());
        TestServer.await(() -> a.getString(R.string.Estado_facturado).equals(text(a, R.id.deliveryNoteStatusView)));
        // After invoicing, the viewer opens the new invoice.
        assertEquals(ViewInvoiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // An invoice paying less than the note's total leaves it partly invoiced.
        invoice.setTotalAmountPerPay(50);
        // The changed invoice is delivered again under the same request intent, using the key the
        // editor result uses.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("extra:invoice", invoice));
        TestServer.await(() -> "Parcial".equals(status(1)));
        TestServer.await(() -> a.getString(R.string.Estado_parcial).equals(text(a, R.id.deliveryNoteStatusView)));
    }

    @Test
    public void aNoteWithoutClientGoesToTheInvoiceEditorWithoutOne() throws Exception {
        // The customer is removed from the stored note before it is fetched, so the viewer gets a
        // note with no target.
        server.find("deliverynotes", 2).remove("target");
        ViewDeliveryNoteActivity a = open(2);
        action(a, R.id.delivery_note_to_invoice_button);
        assertNull(EditInvoiceActivity.getResultInvoice(saveIn(EditInvoiceActivity.class, started(a), a)).getTarget());
    }

    @Test
    public void changesStatusAndDeletes() throws Exception {
        ViewDeliveryNoteActivity a = open(1);
        action(a, R.id.status_button);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the status list sets the note to invoiced on the server and in the view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TestServer.await(() -> "Facturado".equals(status(1)));
        TestServer.await(() -> a.getString(R.string.Estado_facturado).equals(text(a, R.id.deliveryNoteStatusView)));

        shadowOf(a).clickMenuItem(R.id.delete_action);
        // Confirming deletion finishes the viewer, shows a success toast and removes the note from
        // the server.
        TestServer.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        TestServer.await(a::isFinishing);
        assertEquals(a.getString(R.string.Albaran_eliminado_correctamente), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("deliverynotes", 1));
    }

    @Test
    public void pdfAttachAndSend() throws Exception {
        ViewDeliveryNoteActivity a = open(1);
        action(a, R.id.share_pdf_button);
        Intent[] chooser = {null};
        // Sharing the PDF starts a chooser; the intent is polled for and captured in the array.
        TestServer.await(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());

        action(a, R.id.attach_document_button);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 1 of the attach dialog opens the system document picker.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult pick = started(a);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        File doc = File.createTempFile("albaran", ".txt");
        Files.write(doc.toPath(), "firmado".getBytes());
        // Returning a file address attaches it: the card becomes visible and the server goes from
        // two files to three.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        TestServer.await(() -> a.findViewById(R.id.cardViewFicherosAdjuntos).getVisibility() == View.VISIBLE);
        assertEquals(3, server.collection("files").size());

        action(a, R.id.send_document_button);
        // Sending opens SendDocumentActivity with the document type, and that screen titles itself
        // for a delivery note.
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(SendDocumentActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("DeliveryNote", send.getStringExtra("documentType"));
        assertEquals(a.getString(R.string.action_send_delivery_note),
                Robolectric.buildActivity(SendDocumentActivity.class, send).setup().get().getTitle().toString());
    }
}
