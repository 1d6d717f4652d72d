/*
 * Exercises MainActivity's toolbar period selector, SyncManager's upload queue with its
 * connectivity prompts, and the invoice, detail-invoice, expense and footer editors, each against
 * a local server started fresh for every test. start builds the activity and idles the main looper
 * so work posted during setup has run before any assertion; click idles the same way after every
 * tap, while type only sets text. alert fetches the latest dialog, asserts that it is showing with
 * the expected message and returns it, so a test can dismiss it or press one of its buttons.
 * Uploads are checked both through broadcasts the application recorded and through the server's
 * files collection.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.TestServer;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.InvoiceFooterFragment;
import com.v2msoft.jalnonix.beta.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;
import sync.SyncManager;

/** Period controls, file sync and the invoice editors with the footer form, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PeriodSyncFooterTest {

    /**
     * The wifi-only prompt's exact text; alert compares it verbatim, so any change to the app's
     * wording fails these tests.
     */
    private static final String WIFI = "Ha indicado que solo desea subir ficheros por WiFi, pero actualmente se encuentra conectado por red m\u00f3vil. \u00bfDesea realmente iniciar la subida?";
    private StubServer server;
    private JalnonixApplication app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Taken after the server has started; the tests use it for the current period,
        // preferences, the cache directory and broadcasts.
        app = JalnonixApplication.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Does not sign in: each test signs in first, because the activity reads the signed-in account
     * while it is being set up.
     */
    private ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static AlertDialog alert(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Fails if the latest dialog is already dismissed or shows another message; the cast gives
        // callers getButton.
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) d;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the tap runs handlers and dialogs posted by the click before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle here: setting text has no posted work that the tests wait on.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    @Config(qualifiers = "w280dp") // Robolectric's text is narrower than a device's: the controls need more room than there is, as at 360 dp on a device
    public void periodMenuAcceptsCancelsAndSurvivesRecreation() throws Exception {
        TestServer.signIn();
        ActivityController<MainActivity> c = start(MainActivity.createIntent(app));
        MainActivity a = c.get();
        // Opening the period item reveals the quarter spinner, the year box and the accept and
        // cancel buttons inside the toolbar.
        shadowOf(a).clickMenuItem(R.id.period);
        Spinner quarter = a.findViewById(R.id.spinnerTrimestre);
        assertEquals(View.VISIBLE, quarter.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // For each control, the left edge must be at or right of zero and the right edge within
        // the toolbar's width, so no control is clipped or squeezed to zero width.
        for (int id : new int[] {R.id.spinnerTrimestre, R.id.editTextAno, R.id.imageButtonAceptar, R.id.imageButtonCancelar}) {
            View v = a.findViewById(id); // each shows whole in the toolbar
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && v.getWidth() > 0 && at[0] + v.getWidth() <= a.getToolbar().getWidth());
        }
        // The period item hides while its controls are open.
        assertFalse(a.getToolbar().getMenu().findItem(R.id.period).isVisible());

        // A year containing a letter makes accept raise the invalid-year alert and leaves the
        // controls open for another try.
        type(a.getToolbar(), R.id.editTextAno, "20x");
        click(a.getToolbar(), R.id.imageButtonAceptar);
        alert(a.getString(R.string.message_error_year_not_valid)).dismiss();
        type(a.getToolbar(), R.id.editTextAno, "2023");
        // Spinner position 1 is the second quarter, so accepting gives a period ending in "-T2"
        // after the year: the quarter number is the position plus one.
        quarter.setSelection(1);
        click(a.getToolbar(), R.id.imageButtonAceptar);
        assertEquals("2023-T2", app.getCurrentPeriod());
        // A valid accept closes the controls.
        assertEquals(View.GONE, quarter.getVisibility());

        shadowOf(a).clickMenuItem(R.id.period);
        // Reopening fills the year box with the accepted year.
        assertEquals("2023", ((EditText) a.findViewById(R.id.editTextAno)).getText().toString());
        type(a.getToolbar(), R.id.editTextAno, "2021");
        // Cancel throws away the typed year: the period and the closed controls are as they were
        // before.
        click(a.getToolbar(), R.id.imageButtonCancelar);
        assertEquals("2023-T2", app.getCurrentPeriod());
        assertEquals(View.GONE, quarter.getVisibility());

        shadowOf(a).clickMenuItem(R.id.period);
        // The controls are left open across recreation and must come back visible with the same
        // quarter selected.
        a = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.spinnerTrimestre).getVisibility());
        assertEquals(1, ((Spinner) a.findViewById(R.id.spinnerTrimestre)).getSelectedItemPosition());
    }

    @Test
    public void basicUserKeepsThePeriodAndIsSentToTheWebPortal() throws Exception {
        TestServer.signIn("basico@jalnonix.test", "basico1234");
        MainActivity a = start(MainActivity.createIntent(app)).get();
        String current = app.getCurrentPeriod();
        shadowOf(a).clickMenuItem(R.id.period);
        type(a.getToolbar(), R.id.editTextAno, "2020");
        click(a.getToolbar(), R.id.imageButtonAceptar);
        // A basic account cannot change the period; pressing the alert's positive button leaves
        // the period unchanged and leads to the web portal.
        alert(a.getString(R.string.message_basic_user_change_period_not_valid)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(current, app.getCurrentPeriod());

        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // below still returns it.
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        String url = shadowOf(a).getNextStartedActivity().getDataString();
        // The address must carry a hex-and-dash token and company set 1; the url is the failure
        // message so a mismatch shows it.
        assertTrue(url, url.matches("https://beta.ledger.example\\?token=[-0-9a-f]+&action_cmpSet=1"));
    }

    /**
     * Writes the four ASCII bytes of the word into the cache directory, which is why the stored
     * size is 4 below.
     */
    private File file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), "hola".getBytes());
        return f;
    }

    /**
     * Scans every broadcast the application has sent during the test, not only the latest one.
     */
    private boolean broadcast(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void pendingFileUploadsToTheVirtualDisk() throws Exception {
        TestServer.signIn();
        start(MainActivity.createIntent(app));
        // The number becomes the link field named after the type: "estimate" with 7 gives
        // estimateId 7, and "deliveryNote" gives deliveryNoteId further down.
        SyncManager.getInstance().enqueue(file("ticket.txt"), 7, "estimate");

        TestServer.await(() -> broadcast(SyncManager.ACTION_UPLOAD_COMPLETED));
        // Index 2 because the server already holds two files; this upload is the third.
        JsonObject stored = server.collection("files").get(2).getAsJsonObject();
        assertEquals("ticket.txt", stored.get("name").getAsString());
        assertEquals(7, stored.get("estimateId").getAsLong());
        assertEquals(4, stored.get("size").getAsInt());
    }

    @Test
    public void noConnectionWifiOnlyAndDroppedUploadKeepTheFileQueued() throws Exception {
        TestServer.signIn();
        ActivityController<MainActivity> replaced = start(MainActivity.createIntent(app));
        MainActivity a = start(MainActivity.createIntent(app)).get();
        // The prompts below are raised while an earlier screen has already been torn down, and
        // they must still show on the surviving one.
        replaced.pause().stop().destroy(); // the screen a changed-company intent replaces closes after the new one started
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the mobile network can be restored after the no-connection case.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        // With no active network, enqueueing asks the user to check the connection instead of
        // uploading.
        shadowOf(cm).setActiveNetworkInfo(null);
        SyncManager.getInstance().enqueue(file("a.txt"), 3, "deliveryNote");
        alert(a.getString(R.string.Asegurese_internet)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(cm).setActiveNetworkInfo(mobile);
        // Wifi-only turned on while the active network is mobile makes every sync ask first.
        app.getPreferences().edit().putBoolean("upload_wifi_only", true).apply();
        SyncManager.getInstance().sync();
        alert(WIFI)
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SyncManager.getInstance().sync();
        alert(WIFI)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting uploads it: the files collection grows from two entries to three.
        TestServer.await(() -> server.collection("files").size() == 3);
        assertEquals(3, server.collection("files").get(2).getAsJsonObject().get("deliveryNoteId").getAsLong());

        app.getPreferences().edit().putBoolean("upload_wifi_only", false).apply();
        String url = System.getProperty("jalnonix.api.url");
        // Port 1 on the loopback address accepts no connection, so this upload fails and raises
        // the lost-connection dialog.
        System.setProperty("jalnonix.api.url", "http://127.0.0.1:1/api/");
        File dropped = file("b.txt");
        SyncManager.getInstance().enqueue(dropped, 3, "deliveryNote");
        TestServer.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && a.getString(R.string.Se_ha_perdido_conexion).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The API address is restored before the next sync so later work reaches the server again.
        System.setProperty("jalnonix.api.url", url);
        // Deleting the local file makes the following sync drop its queue entry and broadcast the
        // deletion; the server keeps three files.
        assertTrue(dropped.delete());
        SyncManager.getInstance().sync();
        assertTrue(broadcast(SyncManager.ACTION_UPLOAD_DELETED));
        assertEquals(3, server.collection("files").size());
    }

    @Test
    public void invoiceEditorOpensTheFooterFormAndSaves() throws Exception {
        TestServer.signIn();
        // Shortcut 1 opens the invoice editor, found by its fragment tag.
        MainActivity a = start(MainActivity.createShortcutIntent(app, 1)).get();
        Fragment editor = a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_INVOICE");
        click(editor.getView(), R.id.btn_new_footer);
        Fragment footer = editor.getChildFragmentManager().findFragmentByTag("FRAGMENT_INVOICE_FOOTER");
        // The footer form opens as a dialog themed with DialogFragmentStyle.
        assertEquals(R.style.DialogFragmentStyle, ((ContextThemeWrapper) ((DialogFragment) footer).getDialog().getContext()).getThemeResId());
        // Saving with no title raises the required-title alert and keeps the form open.
        click(footer.getView(), R.id.boton_accion);
        alert(a.getString(R.string.error_titulo_pie_obligatorio)).dismiss();
        type(footer.getView(), R.id.titulo, "Pie legal");
        type(footer.getView(), R.id.description, "Inscrita en el Registro Mercantil");
        click(footer.getView(), R.id.boton_accion);
        // A successful save removes the footer fragment from the editor's child manager; the test
        // waits for that.
        TestServer.await(() -> editor.getChildFragmentManager().findFragmentByTag("FRAGMENT_INVOICE_FOOTER") == null);
        assertEquals("Pie legal", server.collection("invoiceFooters").get(0).getAsJsonObject().get("title").getAsString());

        type(editor.getView(), R.id.et_client, "Ana Ruiz");
        type(editor.getView(), R.id.et_amount, "121.5");
        // An invoice saved from shortcut 1 is stored with the typed amount and marked issued.
        click(editor.getView(), R.id.btn_save);
        TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_INVOICE") == null);
        JsonObject invoice = server.collection("invoices").get(0).getAsJsonObject();
        assertEquals("Ana Ruiz", invoice.get("client").getAsString());
        assertEquals(121.5, invoice.get("amount").getAsDouble(), 0);
        assertTrue(invoice.get("issued").getAsBoolean());
    }

    @Test
    public void footerFormEmbeddedInAScreenWithoutActionBarSaves() throws Exception {
        TestServer.signIn();
        // A plain host without the app's toolbar checks that the footer form does not depend on
        // MainActivity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment footer = new InvoiceFooterFragment();
        Bundle args = new Bundle();
        // false makes the form embed in the host instead of opening as a dialog.
        args.putBoolean("PARAM_IS_DIALOG", false);
        footer.setArguments(args);
        // Added to the back stack so that saving, which pops it, brings the count to zero for the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, footer).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        type(footer.getView(), R.id.titulo, "Pie");
        click(footer.getView(), R.id.boton_accion);
        TestServer.await(() -> host.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("Pie", server.collection("invoiceFooters").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void detailInvoiceAndExpenseShortcutsSave() throws Exception {
        TestServer.signIn();
        // Shortcut 2 opens the detail invoice editor, which hides the amount and computes it from
        // the lines: 3 × 2.5 stores 7.5, and the invoice is not issued.
        ActivityController<MainActivity> c = start(MainActivity.createShortcutIntent(app, 2));
        View editor = c.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_INVOICE").getView();
        assertEquals(View.GONE, editor.findViewById(R.id.et_amount).getVisibility());
        type(editor, R.id.et_concept, "Tornillos");
        type(editor, R.id.et_quantity, "3");
        type(editor, R.id.et_price, "2.5");
        click(editor, R.id.btn_save);
        TestServer.await(() -> c.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_INVOICE") == null);
        JsonObject invoice = server.collection("invoices").get(0).getAsJsonObject();
        assertEquals(7.5, invoice.get("amount").getAsDouble(), 0);
        assertFalse(invoice.get("issued").getAsBoolean());

        c.newIntent(MainActivity.createShortcutIntent(app, 3));
        // newIntent does not idle the looper the way start does, so the expense editor is only
        // found after this.
        shadowOf(Looper.getMainLooper()).idle();
        View expense = c.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_EXPENSE").getView();
        type(expense, R.id.et_supplier, "Suministros Sur");
        type(expense, R.id.et_amount, "40");
        click(expense, R.id.btn_save);
        TestServer.await(() -> c.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_EDIT_EXPENSE") == null);
        assertEquals("Suministros Sur", server.collection("expenses").get(0).getAsJsonObject().get("supplier").getAsString());
    }
}
