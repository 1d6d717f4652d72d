/*
 * Robolectric tests of the settings screen, each against a fresh StubServer: every test signs in,
 * builds ConfigurationActivity, then checks its labels or walks through a child screen built from
 * the intent the activity started. Seed changes made through server.find before signIn reach the
 * app with the signed-in user; changes made later need another signIn. Waiting goes through
 * TestServer.await, because the screens only update as the main looper runs.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.TestServer;
import com.jalnonix.core.ui.activities.ChangePasswordActivity;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.activities.SelectTimezoneActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.v2msoft.jalnonix.beta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    private StubServer server;
    private ActivityController<ConfigurationActivity> controller;
    private ConfigurationActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so the seed edits one test makes never reach another.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        // Signed in before the activity is built, so it starts with the user loaded; the wait
        // covers the timezone labels, which need the cache.
        TestServer.signIn();
        controller = Robolectric.buildActivity(ConfigurationActivity.class,
                ConfigurationActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        activity = controller.get();
        TestServer.await(() -> JalnonixApplication.getInstance().getTimezoneCache().getTimezones() != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets what it posted, such as dialogs and started activities, run
     * before the test reads them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private <T extends android.app.Activity> T next(Class<T> type) {
        // Fails unless the next started activity is of the expected class, then builds and sets up
        // that activity from the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsPlanRegionBillingEmailLanguageTimezonesAndVersion() throws Exception {
        open();
        // The values come from the seeded user and company, and the version label shows the app's
        // version name.
        assertEquals("demo@jalnonix.test", text(R.id.email));
        assertEquals("Estás disfrutando del plan Premium", text(R.id.plan_type_tv));
        assertEquals("Estás trabajando en la región fiscal Península", text(R.id.nombre_region_fiscal));
        assertEquals("Ferretería Demo S.L.\nB12345678\nCalle Mayor 1\nMadrid (España)\n28013 (Madrid)", text(R.id.datos_facturacion));
        assertEquals("Español", text(R.id.language));
        assertEquals("La de la empresa", text(R.id.userTimeZone));
        assertEquals("(UTC+01:00) Madrid", text(R.id.companyTimeZone));
        assertEquals("3.22.0", text(R.id.lbl_app_version));
    }

    @Test
    public void workHoursUserGetsNoBillingBlockAndUnknownZoneShowsItsId() throws Exception {
        // Edited before open, so the signed-in user carries the work-hours permission and a zone
        // id that the screen shows as it is.
        JsonObject user = server.find("users", 1);
        user.add("permissions", JsonParser.parseString("{\"companyUserWorkHoursRegister\": true}"));
        user.addProperty("timezone", "Europe/Paris");
        open();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.configuration_layout).getVisibility());
        assertEquals("Europe/Paris", text(R.id.userTimeZone));
    }

    @Test
    public void editsCompanyRegionAndBillingData() throws Exception {
        open();
        click(R.id.CambiarDatosFacturacion);
        // The billing edit screen is built from the intent the settings screen started.
        CompanyConfigurationActivity edit = next(CompanyConfigurationActivity.class);
        Spinner region = edit.findViewById(R.id.region);
        TestServer.await(() -> region.getAdapter() != null);
        assertEquals("Península", region.getSelectedItem().toString());
        // Row 1 of the region spinner is the one the summary later names Canarias.
        region.setSelection(1);
        ((EditText) edit.findViewById(R.id.nif)).setText("B87654321");
        edit.findViewById(R.id.save).performClick();
        TestServer.await(edit::isFinishing);

        // Pausing and resuming makes the settings screen show the edited company again.
        controller.pause().resume();
        assertEquals("Estás trabajando en la región fiscal Canarias", text(R.id.nombre_region_fiscal));
        assertTrue(text(R.id.datos_facturacion).startsWith("Ferretería Demo S.L.\nB87654321\n"));
    }

    @Test
    public void changesPasswordOnlyWithTheCurrentOne() throws Exception {
        open();
        click(R.id.CambiarPassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.current_password)).setText("mala");
        ((EditText) change.findViewById(R.id.new_password)).setText("nueva5678");
        change.findViewById(R.id.save).performClick();
        // The server refuses a wrong current password with an alert, and the screen stays open.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("La contraseña actual no es correcta", dialogMessage());
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.current_password)).setText("demo1234");
        EditText newPassword = change.findViewById(R.id.new_password);
        newPassword.setText("");
        change.findViewById(R.id.save).performClick();
        // An empty new password is caught in the form with the required-field error, before any
        // request.
        assertEquals(change.getString(R.string.Campo_obligatorio), String.valueOf(newPassword.getError()));
        TestServer.signIn(); // the password is unchanged

        newPassword.setText("nueva5678");
        change.findViewById(R.id.save).performClick();
        TestServer.await(change::isFinishing);
        // Signing in with the new password shows the server stored it.
        TestServer.signIn("demo@jalnonix.test", "nueva5678");
    }

    @Test
    public void changesLanguage() throws Exception {
        open();
        click(R.id.CambiarIdioma);
        // The first click opens the language options and the second picks English; the label and
        // flag follow at once.
        click(R.id.language_en);
        assertEquals("en", JalnonixApplication.getInstance().getLanguage());
        assertEquals("English", text(R.id.language));
        ImageView flag = activity.findViewById(R.id.language_flag);
        assertEquals(R.drawable.flag_english, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsOpenSourceLicences() throws Exception {
        server.find("companies", 1).addProperty("disabledByPendingPayment", true); // settings' own screens still open
        open();
        click(R.id.linearLayoutLicenciasOpenSource);
        assertTrue(text(R.id.licenses_text).contains("Gson\nGoogle · Apache License 2.0"));
    }

    @Test
    public void picksAndSavesUserTimezone() throws Exception {
        open();
        click(R.id.changeCompanyTimezone);
        SelectTimezoneActivity company = Robolectric.buildActivity(SelectTimezoneActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // The company timezone picker opens with its first row checked.
        assertEquals(0, ((ListView) company.findViewById(R.id.list)).getCheckedItemPosition());

        click(R.id.changeUserTimezone);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SelectTimezoneActivity pick = Robolectric.buildActivity(SelectTimezoneActivity.class, request.intent).setup().get();
        // Row 2 of the user picker is Europe/Lisbon, which is saved to the user on the server
        // before the picker finishes.
        shadowOf((ListView) pick.findViewById(R.id.list)).performItemClick(2);
        TestServer.await(pick::isFinishing);
        assertEquals("Europe/Lisbon", server.find("users", 1).get("timezone").getAsString());

        controller.pause();
        // Robolectric does not route the picker's result back by itself, so its code and intent
        // are handed to the paused activity before it resumes.
        shadowOf(activity).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        controller.resume();
        assertEquals("(UTC+00:00) Lisboa", text(R.id.userTimeZone));
    }

    @Test
    public void planDialogsAndPlansPageWithAutologinToken() throws Exception {
        open();
        click(R.id.UpdatePlanType);
        assertEquals("Estás disfrutando del plan Premium hasta el 31/12/2026", dialogMessage());
        // The negative button leads to the plans page, opened with an autologin token and company
        // id 1.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.matches("https://app\\.example/Modulos/Planes\\.aspx\\?token=[-0-9a-f]+&action_cmpSet=1"));

        // With userPaymentType Domiciliacion the dialog shows no end date; signing in again loads
        // the edited user into the app.
        server.find("users", 1).addProperty("userPaymentType", "Domiciliacion");
        TestServer.signIn();
        click(R.id.UpdatePlanType);
        assertEquals("Estás disfrutando del plan Premium", dialogMessage());

        // A Basico user gets the basic-plan message instead.
        server.find("users", 1).addProperty("userType", "Basico");
        TestServer.signIn();
        click(R.id.UpdatePlanType);
        assertEquals("Estás disfrutando del plan básico. Puedes mejorar tu plan en https://app.example.", dialogMessage());
    }

    @Test
    public void logsOutToWelcome() throws Exception {
        open();
        click(R.id.Salir);
        // The positive button confirms the logout.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the logout finish before the session and the next activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JalnonixApplication.getInstance().isLoggedIn());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
