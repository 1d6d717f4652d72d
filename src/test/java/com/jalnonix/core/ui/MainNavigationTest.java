/*
 * Drives MainActivity under Robolectric against a local test server to check the drawer's
 * sections, back and up navigation, the screens of blocked accounts, notification and shortcut
 * intents, and the work-hours clock. setUp starts a fresh server for each test and tearDown stops
 * it. start signs in a chosen account before building the activity, so the account decides the
 * first screen and how many sections the drawer lists. shown flushes pending fragment transactions
 * before reading the content frame, and extra builds the normal launch intent with one boolean
 * flag. navigationButton and settle let the tests tap the real toolbar button and finish the
 * drawer slide that Robolectric does not animate.
 */
package com.jalnonix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import account.DomainDisabledFragment;
import account.PendingPaymentsFragment;

import api.AccountService;
import api.ApiCallback;

import com.google.gson.JsonParser;
import com.jalnonix.core.JalnonixApplication;

import com.jalnonix.core.TestServer;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.activities.CreateEditEstimateActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.chat.ChatFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.fragments.workhours.WorkHoursFragment;
import com.v2msoft.jalnonix.beta.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

    /**
     * Created fresh in setUp; tests read its collections to check what the app actually stored.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any sign-in, because start and the tests sign in against this server.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in before building the activity because MainActivity picks its first screen and its
     * section list from the signed-in account during setup(), which runs create, start, resume and
     * makes the activity visible; every account here shares one password.
     */
    private static ActivityController<MainActivity> start(String email, Intent intent) throws Exception {
        TestServer.signIn(email, "demo1234");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Fragment shown(MainActivity a) {
        // Without this, a fragment that was committed but not yet executed would not be found, and
        // the previous fragment would be returned instead.
        a.getSupportFragmentManager().executePendingTransactions();
        // content_frame is the single container where section fragments and detail fragments
        // replace one another.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ListView list(MainActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Used for the notification flags: the boolean extra is added to the same intent a normal
     * launch uses.
     */
    private static Intent extra(String name, boolean value) {
        Context c = RuntimeEnvironment.getApplication();
        return MainActivity.createIntent(c).putExtra(name, value);
    }

    /** The toolbar's navigation button (drawer toggle or up arrow), as a user taps it. */
    private static View navigationButton(Toolbar toolbar) {
        // Toolbar does not expose its navigation ImageButton, so the button is found by the
        // identity of its drawable with getNavigationIcon; other image buttons in the toolbar are
        // skipped.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof ImageButton && ((ImageButton) v).getDrawable() == toolbar.getNavigationIcon()) return v;
        }
        // A toolbar with no navigation icon fails the test here rather than with a null pointer
        // later.
        throw new AssertionError("no navigation button");
    }

    /** Runs the drawer's slide, which Robolectric does not draw. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give one second of main-looper time, and computeScroll lets the
        // drawer advance its slide on each step, so isDrawerOpen reports the finished state.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerListsSectionsAndNavigatesBack() throws Exception {
        MainActivity a = start("demo@jalnonix.test", MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        ListView menu = list(a, R.id.list_sections);
        assertEquals(4, menu.getCount()); // no work hours without the permission
        assertEquals(0, menu.getCheckedItemPosition()); // the catalogue, shown at start
        // Tapping section 2 both swaps in the chat and moves the checked item to that position.
        shadowOf(menu).performItemClick(2);
        assertTrue(shown(a) instanceof ChatFragment);
        assertEquals(2, menu.getCheckedItemPosition());

        // The soft keyboard is raised on the message box first, so the assertions below can check
        // that opening the drawer hides it.
        EditText box = a.findViewById(R.id.et_message);
        box.requestFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(box, 0);
        // With no back stack, home opens the drawer instead of going up.
        shadowOf(a).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(a.left_drawer));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // With the drawer open, back only closes the drawer; the chat stays shown.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(a.left_drawer));

        a.showFragment(new Fragment(), "DETAIL");
        a.setOnBackPressedListener(() -> false); // a fragment vetoes back
        a.onBackPressed();
        assertEquals("DETAIL", shown(a).getTag());
        // Clearing the listener lets back pop the DETAIL entry, which returns to the chat.
        a.setOnBackPressedListener(null);
        a.onBackPressed();
        assertTrue(shown(a) instanceof ChatFragment);
        a.showFragment(new Fragment(), "DETAIL");
        a.showFragment(new Fragment(), "DETAIL2");
        assertEquals("DETAIL2", shown(a).getTag());
        navigationButton(a.getToolbar()).performClick(); // with a back stack the toolbar's up arrow goes back to the root
        assertTrue(shown(a) instanceof ChatFragment);
        // The up arrow popped both detail entries at once, not just the top one.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        a.onBackPressed(); // empty stack: to the default section, then out
        assertEquals("CatalogoFragment", shown(a).getTag());
        assertEquals(0, menu.getCheckedItemPosition());
        // Back on the default section with an empty stack finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Position 3 launches ConfigurationActivity instead of swapping a fragment, so the check
        // reads the next started activity.
        shadowOf(menu).performItemClick(3);
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disabledAccountsOnlyShowTheWayToPay() throws Exception {
        MainActivity a = start("dominio@jalnonix.test", MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        assertTrue(shown(a) instanceof DomainDisabledFragment);
        assertEquals(ListView.INVALID_POSITION, list(a, R.id.list_sections).getCheckedItemPosition()); // no section shown
        // The disabled-domain screen is closed before a second account signs in.
        a.finish();

        // A blocked account opened from a notification still lands on the pending-payments screen,
        // not on the notification's target.
        ActivityController<MainActivity> c = start("pagos@jalnonix.test", extra("extra_from_notification", true));
        MainActivity p = c.get();
        assertTrue(shown(p) instanceof PendingPaymentsFragment);
        // Neither the chat flag nor shortcut 4 moves the activity off the payments screen.
        c.newIntent(extra("extra_from_notification_chat", true));
        c.newIntent(MainActivity.createShortcutIntent(p, 4));
        Intent editor = shadowOf(p).getNextStartedActivity();
        // The estimate editor that shortcut 4 starts finishes itself during create for a blocked
        // account.
        assertTrue(Robolectric.buildActivity(CreateEditEstimateActivity.class, editor).create().get().isFinishing());
        // Even tapping the first section leaves the payments screen in place.
        shadowOf(list(p, R.id.list_sections)).performItemClick(0);
        assertTrue(shown(p) instanceof PendingPaymentsFragment);
        assertEquals(p.getString(R.string.message_pending_payments),
                ((TextView) p.findViewById(R.id.tv_account_message)).getText().toString());

        boolean[] saved = {false}; // a client cannot clear its payment block; the rest of its update is stored
        // The update sends both the flag and a new display name for company 2.
        AccountService.update("companies/2", JsonParser.parseString("{\"disabledByPendingPayment\": false, \"displayName\": \"Taller Al Día\"}"), new ApiCallback.Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser me) {
                saved[0] = true;
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                throw new AssertionError(error);
            }
        });
        // Polls until the callback has run; the array element lets the anonymous class set the
        // flag.
        TestServer.await(() -> saved[0]);
        // The block survives the update while the display name is stored, which is the rule the
        // comment above states.
        assertTrue(JalnonixApplication.getInstance().isAccountBlocked());
        assertEquals("Taller Al Día", JalnonixApplication.getInstance().getCurrentCompany().getDisplayName());

        p.findViewById(R.id.btn_go_to_web).performClick();
        Intent[] web = new Intent[1];
        // The started intent is polled for and captured inside the lambda through the one-element
        // array.
        TestServer.await(() -> (web[0] = shadowOf(p).getNextStartedActivity()) != null);
        // The address must carry a token of hex digits and dashes and select company 2, the
        // company updated above.
        assertTrue(web[0].getDataString().matches("https://beta.ledger.example/Pagos\\?token=[-0-9a-f]+&action_cmpSet=2"));
        // There is no section to return to from the payments screen, so back closes the activity.
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void notificationsShortcutsAndChangedCompanyRoute() throws Exception {
        // For an unblocked account, the notification flag opens the uploaded-files list.
        ActivityController<MainActivity> c = start("demo@jalnonix.test", extra("extra_from_notification", true));
        MainActivity a = c.get();
        assertTrue(shown(a) instanceof UploadedListFragment);
        // Waits until the two files held by the server are listed; the first is the supplier
        // invoice.
        TestServer.await(() -> list(a, R.id.list_files).getCount() == 2);
        assertEquals("factura-proveedor.pdf", list(a, R.id.list_files).getAdapter().getItem(0));

        c.newIntent(extra("extra_from_notification_chat", true));
        assertTrue(shown(a) instanceof ChatFragment);
        ListView messages = list(a, R.id.list_messages);
        TestServer.await(() -> messages.getCount() == 1); // only this company's messages
        EditText box = a.findViewById(R.id.et_message);
        // An empty send only sets the required-field error on the box.
        a.findViewById(R.id.btn_send).performClick();
        assertEquals(a.getString(R.string.Campo_obligatorio), box.getError().toString());
        // The padding around the text is there to check trimming: the stored message must end in
        // the sender's name followed by the bare word.
        box.setText("  Hola  ");
        a.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> messages.getCount() == 2);
        assertTrue(messages.getAdapter().getItem(1).toString().endsWith("Marta Demo: Hola"));
        // The list showed one message and now shows two, while the server holds three, so one
        // stored message belongs to another company and is filtered out of the list.
        assertEquals(3, server.collection("chatMessages").size());

        Context app = RuntimeEnvironment.getApplication();
        // Shortcut 1 opens the invoice editor, 3 the expense editor and 4 the estimate activity.
        c.newIntent(MainActivity.createShortcutIntent(app, 1));
        assertTrue(shown(a) instanceof EditInvoiceFragment);
        c.newIntent(MainActivity.createShortcutIntent(app, 3));
        assertTrue(shown(a) instanceof ContabilidadEditExpenseFragment);
        // One back-stack entry after two editor shortcuts shows that the second editor did not
        // stack on top of the first.
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
        c.newIntent(MainActivity.createShortcutIntent(app, 4));
        assertEquals(CreateEditEstimateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The changed-company intent raises a dialog naming the company the user can no longer
        // reach.
        c.newIntent(MainActivity.createChangedCompanyIntent(app));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Ya no tienes acceso a la empresa Ferretería Demo.", msg.getText().toString());
    }

    @Test
    public void workHoursUserStartsOnClockInAndOut() throws Exception {
        // An account with the work-hours permission starts on the clock screen.
        MainActivity a = start("horas@jalnonix.test", MainActivity.createIntent(RuntimeEnvironment.getApplication())).get();
        assertTrue(shown(a) instanceof WorkHoursFragment);
        // Five sections here against four for the account without the permission.
        assertEquals(5, list(a, R.id.list_sections).getCount());
        Button clock = a.findViewById(R.id.btn_clock);
        ListView records = list(a, R.id.list_records);
        // The first click clocks in and creates today's open record.
        clock.performClick();
        TestServer.await(() -> records.getCount() == 1); // yesterday's record is not today's
        // An open record shows its start time followed by a dash and an ellipsis.
        assertTrue(records.getAdapter().getItem(0).toString().endsWith(" - …"));
        assertEquals(a.getString(R.string.Fichar_salida), clock.getText().toString());
        clock.performClick();
        // The second click clocks out; the test waits for the button to switch back to clock-in.
        TestServer.await(() -> a.getString(R.string.Fichar_entrada).equals(clock.getText().toString()));
        assertTrue(records.getAdapter().getItem(0).toString().matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        // Two stored records, yesterday's and today's, so clocking out closed the existing record
        // rather than adding a new one.
        assertEquals(2, server.collection("workHours").size());
    }
}
