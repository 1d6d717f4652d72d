/*
 * Main screen of the app, hosting a side drawer and a toolbar with period (quarter and year)
 * controls, and acting as the view for both the sync manager and the period presenter. onCreate
 * binds the views, sets up the drawer, and routes the launch intent to a first screen. It then
 * checks whether the domain or company is blocked by a pending payment, registers with the
 * SyncManager and creates the period presenter. Launch extras come from the static intent
 * factories and are read back by the isFrom… helpers, so extra names must match on both sides.
 * Most period and sync calls pass through periodPresenter and do nothing while it is still null.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import adapters.PeriodSpinnerAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.fragments.MenuFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadEditExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.v2msoft.jalnonix.beta.R;

import logging.Logger;

import sync.SyncManager;

import presenters.PeriodPresenter;

import views.DrawerView;

import cache.CacheManager;

import dialogs.DialogHelper;

import account.DomainDisabledFragment;
import account.PendingPaymentsFragment;

public class MainActivity extends BaseDrawerActivity
        implements SyncManager.SyncView
        , DrawerView {
    /**
     * Because CLEAR_TASK is combined with NEW_TASK, starting this intent clears the existing task,
     * so MainActivity becomes its only activity and the back stack starts empty.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP    |
                   Intent.FLAG_ACTIVITY_CLEAR_TASK   |
                   Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }



    /**
     * The boolean extra is read by isFromChangedCompany. When it is true, configureFromIntent
     * shows the default screen and then the lost-access alert for the current company.
     */
    public static Intent createChangedCompanyIntent(Context context) {
        Intent i = createIntent(context);
        i.putExtra(EXTRA_CHANGED_COMPANY, true);
        return i;
    }

    /**
     * targetToShow is stored under the shortcut extra and read back by isFromShortcut. Values 1 to
     * 5 are routed by routeShortcut, and 0 counts as "not from a shortcut".
     */
    public static Intent createShortcutIntent(Context context, int targetToShow) {
        Intent i = createIntent(context);
        i.putExtra("EXTRA_GOTO_FROM_SHORTCUT", targetToShow);
        return i;
    }


    private final static String EXTRA_CHANGED_COMPANY = "EXTRA_CHANGED_COMPANY";
    /**
     * Null until initPeriodPresenter runs at the end of onCreate, which is why every delegating
     * method checks it first.
     */
    private PeriodPresenter periodPresenter;

    /**
     * Written only as a side effect of isFromShortcut and read by routeShortcut, so isFromShortcut
     * must run first. It is never reset, so it keeps the last shortcut value.
     */
    private int shortcutTarget = 0;

    /**
     * These three fields are filled by ButterKnife.bind in onCreate and stay null before that
     * call.
     */
    @BindView(R.id.left_drawer) public FrameLayout left_drawer;
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar) public Toolbar toolbar;


    /**
     * The company name is taken from the current session, so this must run after the company
     * switch has already been applied to the session.
     */
    private void showCompanyAccessLost() {
        //Si hemos cambiado a una empresa a la que ya no tenemos acceso informar con un mensaje
        showAlert(R.string.Atencion, getString(R.string.Ya_no_tienes_acceso_a_la_empresa, JalnonixApplication.getInstance().getSession().getCompany().getDisplayName()));
    }


    /**
     * Routing of the launch intent happens first; a payment block then puts its own root fragment
     * over whatever screen was opened. The domain check comes first and returns, so a disabled
     * domain wins over a disabled company, and the company screen is shown only when the domain is
     * fine.
     */
    private void checkAccountStatus() {
        configureFromIntent(getIntent());
        if (JalnonixApplication.getInstance().getDomain().isDisabledByPendingPayment()) {
            DomainDisabledFragment domainDisabledFragment = new DomainDisabledFragment();
            showRootFragment(domainDisabledFragment, "FRAGMENT_DOMAIN_DISABLED");
            return;
        }

        if (JalnonixApplication.getInstance().getSession().getCompany().isDisabledByPendingPayment()) {
            PendingPaymentsFragment f = new PendingPaymentsFragment();
            showRootFragment(f, "FRAGMENT_PENDING_PAYMENTS");
        }
    }


    /**
     * Priority is: disk notification, then chat notification, then the normal path. On the normal
     * path a base screen is opened first (work hours if the user may register them, otherwise the
     * default screen), and then a shortcut or a changed-company alert is applied on top. For
     * example, an intent carrying both notification flags opens only the disk, and a shortcut
     * intent that also has the changed-company flag routes the shortcut without the alert.
     */
    private void configureFromIntent(Intent launchingIntent) {
        boolean from_notification = isFromDiskNotification(launchingIntent);
        boolean from_notification_chat = isFromChatNotification(launchingIntent);
        boolean canEnterWorkHours = false;
        // Each link of the chain is checked, so a missing application, session or permissions
        // object just leaves work hours off instead of throwing.
        if (JalnonixApplication.getInstance() != null && JalnonixApplication.getInstance().getSession() != null && JalnonixApplication.getInstance().getSession().getPermissions() != null) {
            canEnterWorkHours = JalnonixApplication.getInstance().getSession().getPermissions().isCompanyUserWorkHoursRegister();
        }

        if (from_notification) {
            Logger.d( "configureActivityFromIntent: FROM NOTIFICATION DISK");
            openDisk(true);
        }
        else if (from_notification_chat) {
            Logger.d( "configureActivityFromIntent: FROM NOTIFICATION CHAT");
            openChat();
        }
        else {
            if(canEnterWorkHours) {
                openWorkHours();
            } else {
                showDefaultScreen();
            }

            if (isFromShortcut(launchingIntent)) {
                Logger.d( "configureActivityFromIntent: FROM SHORTCUT");
                routeShortcut();
            }
            else if (isFromChangedCompany(launchingIntent)) {
                Logger.d( "configureActivityFromIntent: FROM CHANGED COMPANY");
                showCompanyAccessLost();
            }
        }
    }

    /***
     * Revisa si se ha puesto en el intent el extra EXTRA_CHANGED_COMPANY que  se usa para indicar al usuario que ya no tiene acceso a la empresa cuando vuelve a ella.
     * @param launchingIntent
     * @return true si existe el extra_changed company en el intent y es true
     */
    private boolean isFromChangedCompany(Intent launchingIntent) {
        // A null intent, null extras or an empty bundle all give false before any key is read.
        Bundle bundle;
        if (launchingIntent != null &&
                !((bundle = launchingIntent.getExtras()) == null || bundle.isEmpty())) {
            return bundle.getBoolean(EXTRA_CHANGED_COMPANY, false);
        } else
        return false;
    }

    /**
     * Same null and empty guards as the other isFrom… helpers. A missing key reads as false.
     */
    private boolean isFromChatNotification(Intent launchingIntent) {
        Logger.d( "isFromNotification() called with: launchingIntent = [" + launchingIntent + "]");

        Bundle bundle;
        if (launchingIntent != null &&
                !((bundle = launchingIntent.getExtras()) == null || bundle.isEmpty())) {
            return bundle.getBoolean("extra_from_notification_chat", false);
        }
        else {
            return false;
        }
    }


    private boolean isFromDiskNotification(Intent launchingIntent) {
        Logger.d( "isFromNotification() called with: launchingIntent = [" + launchingIntent + "]");

        Bundle bundle;
        if (launchingIntent != null &&
                !((bundle = launchingIntent.getExtras()) == null || bundle.isEmpty())) {
            return bundle.getBoolean("extra_from_notification", false);
        }
        else {
            return false;
        }
    }


    /**
     * Miramos si venimos de un shortcut y guardamos el destino al que hay que ir.
     * */
    private boolean isFromShortcut(Intent launchingIntent) {
        // Besides answering, this stores the target in shortcutTarget when it is non-zero. A
        // missing extra reads as 0 and returns false, leaving the previous target untouched.
        Logger.d( "isFromshortcut() called with: launchingIntent = [" + launchingIntent + "]");
        Bundle bundle;
        if (launchingIntent != null &&
                !((bundle = launchingIntent.getExtras()) == null || bundle.isEmpty())) {
            int targetAsInt = bundle.getInt("EXTRA_GOTO_FROM_SHORTCUT", 0);

            if (targetAsInt == 0) return false;

            shortcutTarget = targetAsInt;
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The dialog and button index are ignored; with no presenter, the click does nothing.
     */
    private void onWebDialogClick(DialogInterface dialog, int which) {
        if (periodPresenter != null) {
            periodPresenter.openWebPortal();
        }
    }


    /**
     * Abrir el fragment de edición de gastos. Fragment solo, no activity
     */
    private void openEditExpense() {
        showFragment(ContabilidadEditExpenseFragment.newInstance(false), "FRAGMENT_EDIT_EXPENSE");
    }

    /**
     * Abrir la activity de edición de presupuestos.
     */
    private void openEditEstimate() {
        // This target opens a separate activity, while the other shortcut targets show fragments
        // inside this activity.
        startActivity(CreateEditEstimateActivity.createIntent(getApplicationContext(), false));
    }

    /**
     * Abrir el fragment de edición de factura. Fragment solo, no activity
     */
    private void openInvoiceEditor() {
        showFragment(EditInvoiceFragment.newInstance(true), "FRAGMENT_EDIT_INVOICE");
    }

    /**
     * resetNavigation runs before the switch for every target, including unknown ones. Mapping: 1
     * invoice editor, 2 invoice detail, 3 expense editor, 4 estimate activity, 5 default screen;
     * any other value opens nothing.
     */
    private void routeShortcut() {
        resetNavigation();

        switch (shortcutTarget) {
            case 1:
                openInvoiceEditor();
                break;
            case 2:
                openInvoiceDetail();
                break;
            case 3:
                openEditExpense();
                break;
            case 4:
                openEditEstimate();
                break;
            case 5:
                resumeAccountCheck();
                break;
            default:
        }
    }

    private void resumeAccountCheck() {
        showDefaultScreen();
    }

    private void openInvoiceDetail() {
        showFragment(EditInvoiceFragment.newDetailInstance(false), "FRAGMENT_EDIT_INVOICE");
    }

    @Override
    public void setPeriodSelection(String period) {
        // The toolbar, menu, period item, action view and adapter are each checked in turn, so
        // calling this before the menu is inflated is a silent no-op.
        if (toolbar == null || toolbar.getMenu() == null) return;

        MenuItem periodItem = toolbar.getMenu().findItem(R.id.period);

        if (periodItem == null || periodItem.getActionView() == null) {
            return;
        }

        if (!(periodItem.getActionView() instanceof Spinner)) return;

        //Ponemos el spinner de los trimestres
        Spinner periodSpinner = (Spinner) periodItem.getActionView();
        SpinnerAdapter adapter = periodSpinner.getAdapter();
        if (adapter == null || !(adapter instanceof PeriodSpinnerAdapter)) return;

        PeriodSpinnerAdapter periodAdapter = (PeriodSpinnerAdapter)adapter;
        // The spinner is moved to whatever position the adapter reports for the period key; this
        // reads the spinner from the menu item's action view, unlike selectPeriodItem.
        int position = periodAdapter.getPeriodPosition(period);
        periodSpinner.setSelection(position);
    }

    @Override
    public void showYearNotValid() {
        DialogHelper.showInfoDialog(this,
                       getString(R.string.Atencion),
                       getString(R.string.message_error_year_not_valid),
                       getString(R.string.Aceptar),
                       null);
    }

    /**
     * Returns false when no presenter exists yet, so period changes are refused until
     * initPeriodPresenter has run.
     */
    public boolean canSelectPeriod(String periodKey) {
        if (periodPresenter != null) {
            return periodPresenter.isPeriodSelectable(periodKey);
        }
        else {
            return false;
        }
    }

    @Override
    public void showBasicUserPeriodError() {
        // Only the positive button has a listener, which opens the web portal through
        // onWebDialogClick; Cancel passes null.
        DialogHelper.showChoiceDialog(this,
                       getString(R.string.Atencion),
                       getString(R.string.message_basic_user_change_period_not_valid),
                       getString(R.string.Ir_a_la_web),
                       (dialog, which) -> onWebDialogClick(dialog, which),
                       getString(R.string.Cancelar),
                       null);
    }

    @Override
    public boolean isPeriodMenuVisible() {
        // This checks the visibility of the action view itself, not the visibility flag of the
        // menu item.
        if (toolbar == null || toolbar.getMenu() == null) return false;
        MenuItem periodItem = toolbar.getMenu().findItem(R.id.period);
        return periodItem != null &&
                periodItem.getActionView() != null &&
                periodItem.getActionView().getVisibility() == View.VISIBLE;
    }



    @Override
    public void showPossiblyBoughtPlanMessage() {
        DialogHelper.showInfoDialog(this,
                getString(R.string.Atencion),
                getString(R.string.message_finish_possible_bought_plan),
                getString(R.string.Aceptar),
                null);

    }



    /**
     * The three sync-progress methods map to setSyncProgress(false, false) to hide, (true, false)
     * to show, and (true, true) for the blocking variant.
     */
    public void hideSyncProgress() {
        if (periodPresenter != null) {
            periodPresenter.setSyncProgress(false, false);
        }
    }



    @Override
    public void showInternetError(final SyncManager.ConnectionErrorCallback callback) {
        // Dismisses the dialog before notifying the callback, and a null callback is tolerated.
        DialogHelper.showDialog(getString(R.string.Atencion),
                       getString(R.string.Asegurese_internet),
                       this,
                       getString(R.string.Cerrar),
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               if (callback != null) {
                                   callback.onClose();
                               }
                           }
                       },
                       null,
                       null);
    }



    public void showSyncProgressBlocking() {
        if (periodPresenter != null) {
            periodPresenter.setSyncProgress(true, true);
        }
    }

    public void showSyncProgress() {
        if (periodPresenter != null) {
            periodPresenter.setSyncProgress(true, false);
        }
    }






    @Override
    public void showConnectionLost(final SyncManager.ConnectionErrorCallback callback) {
        // Same close flow as showInternetError: dismiss first, then onClose if a callback was
        // given.
        DialogHelper.showDialog(getString(R.string.Atencion),
                       getString(R.string.Se_ha_perdido_conexion),
                       this,
                       getString(R.string.Cerrar),
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               if (callback != null) {
                                   callback.onClose();
                               }
                           }
                       },
                       null,
                       null);
    }

    @Override
    public void showPeriodControls(boolean year_only, boolean show_current_year_if_condition) {
        if (toolbar == null) {
            return;
        }
        //Seteamos el spinner de periodos
        Spinner spinnerPeriod = toolbar.findViewById(R.id.spinnerTrimestre);
        PeriodSpinnerAdapter periodAdapter = new PeriodSpinnerAdapter(this,
                null,
                show_current_year_if_condition);
        periodAdapter.setTextColor(getResources().getColor(R.color.spinner_text_color));
        spinnerPeriod.setAdapter(periodAdapter);

        applyPeriodKey(JalnonixApplication.getInstance().getCurrentPeriod());


        EditText editTextYear = toolbar.findViewById(R.id.editTextAno);
        MenuItem item_period = toolbar.getMenu().findItem(R.id.period);

        if (year_only) {
            ImageButton imageButtonAceptar = toolbar.findViewById(R.id.imageButtonAceptar);
            imageButtonAceptar.setVisibility(View.VISIBLE);
        }

        ImageButton imageButtonCancelar = toolbar.findViewById(R.id.imageButtonCancelar);
        imageButtonCancelar.setVisibility(View.VISIBLE);
        editTextYear.setVisibility(View.VISIBLE);
        spinnerPeriod.setVisibility(View.VISIBLE);

        if (item_period != null) {
            item_period.setVisible(false);
        }
    }

    /**
     * Used by the home button when the fragment back stack is empty.
     */
    public void toggleLeftDrawer() {
        if (mDrawerLayout.isDrawerOpen(left_drawer)) {
            mDrawerLayout.closeDrawer(left_drawer);
        } else {
            mDrawerLayout.openDrawer(left_drawer);
        }
    }

    @Override
    public void resetPeriodSelection() {
        // Unlike setPeriodSelection, this reads the menu without a null check on toolbar, so it
        // must only run after onCreate has bound the views.
        MenuItem periodItem = toolbar.getMenu().findItem(R.id.period);
        EditText etYear = toolbar.findViewById(R.id.editTextAno);

        if (etYear != null) {
            // The year text is cleared before the spinner checks, so it is reset even when the
            // spinner cannot be found.
            etYear.setText("");
        }
        if (periodItem == null || periodItem.getActionView() == null) {
            return;
        }
        if (!(periodItem.getActionView() instanceof Spinner) ||
                ((Spinner) periodItem.getActionView()).getAdapter() == null) return;


        //Reseteamos el spinner los trimestres
        Spinner periodSpinner = (Spinner) periodItem.getActionView();
        PeriodSpinnerAdapter adapter = (PeriodSpinnerAdapter)periodSpinner.getAdapter();
        // The spinner is reset to the application's current period; the cast assumes the adapter
        // is a PeriodSpinnerAdapter.
        int position = adapter.getPeriodPosition(application.getCurrentPeriod());
        periodSpinner.setSelection(position);
    }

    @Override
    protected void onDrawerBackPressed(final DrawerLayout drawerLayout) {
        if (backInterceptor != null) {
            backInterceptor.canGoBack();
            return;
        }

        super.onDrawerBackPressed(drawerLayout);
    }

    /** A blocked account keeps its account screen: nothing is shown over it. */
    @Override
    public void showFragment(Fragment fragment, String tag) {
        if (!application.isAccountBlocked()) super.showFragment(fragment, tag);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setYearText(String year) {
        if (toolbar == null) {
            return;
        }
        //Ponemos el año actual en el campo de texto
        EditText editTextYear = toolbar.findViewById(R.id.editTextAno);
        editTextYear.setText(year);
    }

    /**
     * Hides the same inline controls as hidePeriodControls but leaves the period menu item as it
     * is.
     */
    public void hidePeriodControlsNoMenu() {
        Spinner spinnerPeriod = toolbar.findViewById(R.id.spinnerTrimestre);
        Spinner semester = toolbar.findViewById(R.id.spinnerTrimestre);
        EditText editTextYear = toolbar.findViewById(R.id.editTextAno);
        ImageButton imageButtonAceptar = toolbar.findViewById(R.id.imageButtonAceptar);
        ImageButton imageButtonCancelar = toolbar.findViewById(R.id.imageButtonCancelar);

        semester.setVisibility(View.GONE);
        imageButtonAceptar.setVisibility(View.GONE);
        imageButtonCancelar.setVisibility(View.GONE);
        editTextYear.setVisibility(View.GONE);
        spinnerPeriod.setVisibility(View.GONE);
    }


    /**
     * refreshPeriod, reloadPeriod, applyPeriodYear and applyPeriodKey are plain presenter calls
     * that do nothing before initPeriodPresenter.
     */
    public void refreshPeriod() {
        if (periodPresenter != null) {
            periodPresenter.refresh();
        }
    }

    public void reloadPeriod() {
        if (periodPresenter != null) {
            periodPresenter.reload();
        }
    }

    public void applyPeriodYear(String periodYear) {
        if (periodPresenter != null) {
            periodPresenter.applyYear(periodYear);
        }
    }

    public void applyPeriodKey(String periodKey) {
        if (periodPresenter != null) {
            periodPresenter.applyPeriod(periodKey);
        }
    }

    @Override
    public void selectPeriodItem(String periodKey) {
        if (toolbar == null) {
            return;
        }
        Spinner spinnerPeriod = toolbar.findViewById(R.id.spinnerTrimestre);
        SpinnerAdapter adapter = spinnerPeriod.getAdapter();
        if (adapter != null && adapter instanceof PeriodSpinnerAdapter) {
            PeriodSpinnerAdapter periodAdapter = (PeriodSpinnerAdapter)adapter;
            int position = periodAdapter.getPeriodPosition(periodKey);
            spinnerPeriod.setSelection(position);
        }
    }



    @Override
    public void onBackPressed() {
        // An interceptor that returns false from canGoBack cancels the whole back action.
        if (backInterceptor != null && !backInterceptor.canGoBack()) return;

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU");
            if (f != null && f instanceof MenuFragment) {
                MenuFragment m = (MenuFragment)f;
                m.handleBackPressed();
            }
        }
        else{
            // popBackStack is asynchronous, so the count read just after still shows the size
            // before the pop.
            getSupportFragmentManager().popBackStack();
        }

        // Because of that, this count is 1 only when the single remaining entry is being popped,
        // for example stack of 1 → pop queued → count still 1 → menu selection refreshed; a stack
        // of 2 reads 2 and skips it.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1){
             MenuFragment r = menuFragment;
             if(r != null){
                 r.refreshSelection();
             }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d( "onCreate");
        // Binding must come before setupDrawer, which needs the toolbar and drawer layout. The
        // presenter is created last, so anything checkAccountStatus triggers that goes through
        // periodPresenter is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        setupDrawer(toolbar, mDrawerLayout);

        checkAccountStatus();
        initUpload();
        initPeriodPresenter();


    }

    /**
     * Runs on every destroy, including recreation after a configuration change. It releases the
     * shared SyncManager, unless a newer instance has already taken it, and clears the global cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d( "onDestroy() called");
        SyncManager.getInstance().release(this);
        CacheManager.getInstance().clear();
    }

    /**
     * Only routes the new intent; the payment checks from checkAccountStatus are not repeated.
     * setIntent is not called, so getIntent still returns the original launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d( "onNewIntent() called with: intent = [" + intent + "]");
        configureFromIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                DialogHelper.hideKeyboard(getApplicationContext());

                // Popping inclusively from the id of the first entry clears the whole back stack
                // in one step, returning to the root screen, and the up arrow is then turned off.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    int backStackId = getSupportFragmentManager().getBackStackEntryAt(0).getId();
                    getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
                else {
                    // At the root, home toggles the drawer and restores the hamburger indicator.
                    toggleLeftDrawer();
                    drawerToggle.setDrawerIndicatorEnabled(true);
                }

                return true;
            case R.id.period:
                // Enters period editing through the presenter without a null check.
                periodPresenter.editPeriod();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The period menu item; after a recreation the controls come back as they were. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_period, menu);
        // Passing year_only as true makes the accept button appear when editing is active.
        showPeriodControlsIfReady(true, true);
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the presenter already exists and has been started before its
        // saved state is applied.
        super.onRestoreInstanceState(savedInstanceState);
        if (periodPresenter != null) {
            periodPresenter.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (periodPresenter != null) {
            periodPresenter.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d( "Atencion MainActivity onSaveInstanceState.");

        if (periodPresenter != null) {
            periodPresenter.saveState(outState);
        }
    }

    @Override
    public void confirmUploadOverWifi(final SyncManager.UploadConfirmationCallback callback) {
        String title = getString(R.string.Atencion);
        // The positive button confirms the upload; the negative one cancels and then dismisses,
        // and neither listener checks callback for null.
        String message = "Ha indicado que solo desea subir ficheros por WiFi, pero actualmente se encuentra conectado por red m\u00f3vil. \u00bfDesea realmente iniciar la subida?";
        String negative = getString(R.string.Cancelar);
        DialogHelper.showDialog(title, message, this, "Subir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        }, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void hidePeriodControls() {
        Spinner spinnerPeriod = toolbar.findViewById(R.id.spinnerTrimestre);
        Spinner semester = toolbar.findViewById(R.id.spinnerTrimestre);
        EditText editTextYear = toolbar.findViewById(R.id.editTextAno);
        MenuItem item_period = toolbar.getMenu().findItem(R.id.period);
        ImageButton imageButtonAceptar = toolbar.findViewById(R.id.imageButtonAceptar);
        ImageButton imageButtonCancelar = toolbar.findViewById(R.id.imageButtonCancelar);

        semester.setVisibility(View.GONE);
        imageButtonAceptar.setVisibility(View.GONE);
        imageButtonCancelar.setVisibility(View.GONE);
        editTextYear.setVisibility(View.GONE);
        spinnerPeriod.setVisibility(View.GONE);

        if (item_period != null) {
            item_period.setVisible(true);
        }
    }

    /**
     * Does nothing without a toolbar or presenter. When not editing, the editing flag is
     * explicitly cleared before the controls are hidden.
     */
    public void showPeriodControlsIfReady(boolean year_only, boolean show_current_year_if_condition) {
        if (toolbar == null) return;

        if (periodPresenter != null) {
            if (periodPresenter.isPeriodEditing()) {
                showPeriodControls(year_only, show_current_year_if_condition);
            } else {
                periodPresenter.setPeriodEditing(false);
                hidePeriodControls();
            }
        }
    }

    @Override
    public void closeLeftDrawer() {
        // Posted through runOnUiThread so that sync or other background code can call it; on the
        // UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDrawerLayout.isDrawerOpen(left_drawer)) {
                    mDrawerLayout.closeDrawer(left_drawer);
                }
            }
        });
    }

    private void initUpload() {
        Logger.d( "initUploadWrapper() called");
        // Registers this activity as the sync view on the shared singleton; onDestroy releases it
        // again.
        SyncManager um = SyncManager.getInstance();
        um.setView(this);
    }

    private void initPeriodPresenter() {
        // The null guard creates at most one presenter per activity instance, and the view is
        // attached before start so start can call back into it.
        if (periodPresenter == null) {
            periodPresenter = new PeriodPresenter();
            periodPresenter.attachView(this);
            periodPresenter.start();
        }
    }
}
