/*
 * Keeps the app's working period in JalnonixApplication and lets the toolbar controls change it.
 * start seeds the current quarter and wires the accept and cancel buttons, and editPeriod opens
 * the controls. accept checks the year and the plan before storing the period, and reload closes
 * the edit. The editing flag survives recreation through saveState and restoreState. The attached
 * view must also be an Activity and a BaseActivity, because the portal and progress calls cast it,
 * and attachView must come before start.
 */
package presenters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import adapters.PeriodSpinnerAdapter;
import api.ApiCallback;
import api.AuthService;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.BaseActivity;
import com.v2msoft.jalnonix.beta.R;

import java.util.Calendar;

import helpers.BrowserIntents;
import views.DrawerView;

/**
 * Drives the toolbar's period controls: the period ("2024-T2", "2024-ANUAL") that the app works in is
 * kept by JalnonixApplication; the controls edit it. Basic-plan users keep their current period.
 */
public class PeriodPresenter {
    private DrawerView view;
    /**
     * True while the period controls are open; refresh only refills them then.
     */
    private boolean editing;
    /**
     * Set when the portal is opened, so only the next resume after it loads the user again.
     */
    private boolean portalOpened;
    private final JalnonixApplication app = JalnonixApplication.getInstance();

    public void attachView(DrawerView view) {
        this.view = view;
    }

    /** Gives the app the current quarter when it has no period yet and wires accept / cancel. */
    public void start() {
        if (app.getCurrentPeriod() == null) {
            Calendar now = Calendar.getInstance();
            // MONTH is zero-based, so May (4) gives 4 / 3 + 1 = 2 and the key "2024-T2"; December
            // (11) gives T4.
            app.setCurrentPeriod(now.get(Calendar.YEAR) + "-T" + (now.get(Calendar.MONTH) / 3 + 1));
        }
        Toolbar toolbar = view.getToolbar();
        toolbar.findViewById(R.id.imageButtonAceptar).setOnClickListener(v -> accept());
        // Cancel drops the edit the same way an accepted period closes it.
        toolbar.findViewById(R.id.imageButtonCancelar).setOnClickListener(v -> reload());
    }

    /** The period menu item: shows the controls with the current period. */
    public void editPeriod() {
        view.closeLeftDrawer();
        editing = true;
        view.showPeriodControls(true, true);
    }

    private void accept() {
        Toolbar toolbar = view.getToolbar();
        String year = ((EditText) toolbar.findViewById(R.id.editTextAno)).getText().toString().trim();
        // The trimmed year must be four digits from 1900 to 2099: "2024" passes, while "2100" or
        // "24" show the year error and keep the controls open.
        if (!year.matches("(19|20)\\d\\d")) {
            view.showYearNotValid();
            return;
        }
        Spinner spinner = toolbar.findViewById(R.id.spinnerTrimestre);
        // The key joins the typed year with the adapter's key for the chosen row, giving keys such
        // as "2024-ANUAL".
        String period = year + "-" + ((PeriodSpinnerAdapter) spinner.getAdapter()).getPeriodKey(spinner.getSelectedItemPosition());
        if (!isPeriodSelectable(period)) {
            view.showBasicUserPeriodError();
            return;
        }
        app.setCurrentPeriod(period);
        reload();
    }

    /** Opens the web portal (signed in with an autologin token when one is given) to change the plan. */
    public void openWebPortal() {
        portalOpened = true;
        final String url = app.getString(R.string.web_portal_url);
        AuthService.autologin(new ApiCallback.Callback<AutologinToken>() {
            @Override
            public void onSuccess(AutologinToken token) {
                // With a token, the portal signs the user in and is given the current company's
                // id; any autologin failure still opens the bare portal address.
                open(url + "?token=" + token.getToken() + "&action_cmpSet=" + app.getCurrentCompany().getId());
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                open(url);
            }
        });
    }

    private void open(String url) {
        ((Activity) view).startActivity(BrowserIntents.createViewIntent(url));
    }

    /** A basic-plan user can only stay in the current period. */
    public boolean isPeriodSelectable(String periodKey) {
        // Any non-Basico user may pick any period; a Basico user in "2024-T2" may only accept
        // "2024-T2" again, so "2024-T3" is refused.
        return app.getMeUser().getUserType() != Company.UserType.Basico || periodKey.equals(app.getCurrentPeriod());
    }

    /** The toolbar's progress; a blocking one also holds the screen with the progress dialog. */
    public void setSyncProgress(boolean show, boolean blocking) {
        view.getToolbar().findViewById(R.id.syncProgress).setVisibility(show ? View.VISIBLE : View.GONE);
        ((BaseActivity) view).showProgress(show && blocking);
    }

    /** Shows the current period again in the controls being edited. */
    public void refresh() {
        if (editing) applyPeriod(app.getCurrentPeriod());
    }

    /** Drops the edit: the controls go back to the current period and hide. */
    public void reload() {
        editing = false;
        view.resetPeriodSelection();
        view.hidePeriodControls();
    }

    public void applyYear(String year) {
        view.setYearText(year);
    }

    public void applyPeriod(String periodKey) {
        view.selectPeriodItem(periodKey);
        // The year is the text before the first '-': "2024-ANUAL" fills the year field with
        // "2024".
        applyYear(periodKey.substring(0, periodKey.indexOf('-')));
    }

    public boolean isPeriodEditing() {
        return editing;
    }

    public void setPeriodEditing(boolean editing) {
        this.editing = editing;
    }

    /** Back from the web portal the plan may have changed: say so and load the user again. */
    public void resume() {
        if (!portalOpened) return;
        portalOpened = false;
        view.showPossiblyBoughtPlanMessage();
        // The stored MeUser, which isPeriodSelectable reads, is replaced so that a plan bought on
        // the portal counts; a failed load keeps the old one.
        AuthService.loadMe(new ApiCallback.Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser me) {
                app.setMeUser(me);
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
            }
        });
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("period_editing", editing);
    }

    public void restoreState(Bundle savedState) {
        // A missing key reads as false, so the controls count as closed.
        editing = savedState.getBoolean("period_editing");
    }
}
