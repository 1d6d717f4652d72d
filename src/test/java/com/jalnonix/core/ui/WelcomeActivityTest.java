/*
 * Tests the launch and sign-in screen against a stub server: a signed-out launch shows the login
 * options, the form validates and signs in, a signed-in launch goes straight to the main screen,
 * and the register link and login fragment's pending text are handled. Server calls run
 * asynchronously, so each check that follows a click or launch polls with TestServer.await before
 * reading the result. Sign-in state is read from the application singleton, which the tests change
 * through real sign-ins or TestServer.signIn.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.TestServer;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.fragments.LoginFragment;
import com.v2msoft.jalnonix.beta.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String alertMessage() {
        // Takes the newest dialog of any kind; the callers have just caused the alert they expect.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signedOutShowsLoginOptionsAndSignsIn() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("v3.22.0", ((TextView) activity.findViewById(R.id.lbl_app_version)).getText().toString());
        assertEquals(activity.getString(R.string.Register_message),
                ((TextView) activity.findViewById(R.id.tv_register_message)).getText().toString());
        View form = activity.findViewById(R.id.layout_login_form);
        // The login form is hidden until the user says they already have an account.
        assertEquals(View.GONE, form.getVisibility());

        TestServer.click(activity.findViewById(R.id.tv_already_have_account));
        assertEquals(View.VISIBLE, form.getVisibility());
        ((EditText) activity.findViewById(R.id.et_email)).setText("demo@jalnonix.test");
        ((EditText) activity.findViewById(R.id.et_password)).setText("demo1234");
        TestServer.click(activity.findViewById(R.id.btn_login));

        // Success either starts the next screen or just finishes, so waiting on both covers either
        // path.
        TestServer.await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertTrue(JalnonixApplication.getInstance().isLoggedIn());
        // The company's display name comes from the session the server returned, proving the
        // sign-in data was stored.
        assertEquals("Ferretería Demo", JalnonixApplication.getInstance().getSession().getCompany().getDisplayName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestServer.click(activity.findViewById(R.id.tv_already_have_account));
        EditText email = activity.findViewById(R.id.et_email);
        EditText password = activity.findViewById(R.id.et_password);

        TestServer.click(activity.findViewById(R.id.btn_login));
        // Empty fields are refused on the screen before any request: the e-mail gets the
        // required-field error.
        assertEquals(activity.getString(R.string.Campo_obligatorio), email.getError().toString());

        email.setText("demo@jalnonix.test");
        password.setText("wrong");
        TestServer.click(activity.findViewById(R.id.btn_login));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The wrong password reaches the server, whose message is shown as is; the user stays
        // signed out on the same screen.
        assertEquals("El e-mail o la contraseña no son correctos", alertMessage());
        assertTrue(!JalnonixApplication.getInstance().isLoggedIn());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void signedInLaunchOpensMainScreen() throws Exception {
        TestServer.signIn();
        // The company is blocked only after sign-in, so the main screen must learn of it from the
        // server on launch.
        server.find("companies", 1).addProperty("disabledByPendingPayment", true); // blocked after sign-in
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getToolbar());
        main.toggleLeftDrawer();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU"));
        // The blocked company makes the main screen add the pending-payments fragment alongside
        // the menu.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_PENDING_PAYMENTS"));

        server.stop(); // unreachable: it goes on with the user it kept
        // With the server stopped, the launch cannot refresh the user, yet it still opens the main
        // screen with the one already stored.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    private static Intent launch() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen decides where to go only after a server check, so the started intent
        // is awaited.
        TestServer.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void registerPendingTextAndCloseWebView() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginFragment fragment = LoginFragment.newInstance();
        fragment.setPendingText("Invitación aceptada");
        // The pending text is set before the fragment is attached and shows as an alert as soon as
        // it is.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.login_container, fragment).commitNow();
        assertEquals("Invitación aceptada", alertMessage());

        TestServer.click(activity.findViewById(R.id.layout_register_with_email));
        // Registering by e-mail opens the registration page in an external browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beta.ledger.example/Registro", browser.getDataString());

        TestServer.click(activity.findViewById(R.id.closeWebView));
        // Closing the web view returns to the login form.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_webview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login_form).getVisibility());
    }
}
