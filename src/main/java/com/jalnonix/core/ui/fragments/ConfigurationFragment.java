/*
 * Shows the signed-in user's settings: email, plan, fiscal region, billing details, language, app
 * version, and user and company timezones. Each tap leads to another screen, a dialog or the
 * browser. ButterKnife binds the views in onCreateView. Every onResume refills them through
 * populateView and updateLanguageDisplay, and populateView stores the current MeUser in a field
 * that the timezone handlers and refreshTimezoneLabels read later. Chosen timezones come back
 * through onActivityResult with request code 4000 for the user and 4001 for the company. The plan
 * dialog leads to openPlansPage, which asks AuthService for an autologin token before opening the
 * browser.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.auth.AutologinToken;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.BaseSelectItemActivity;
import com.jalnonix.core.ui.activities.ChangePasswordActivity;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.activities.SelectTimezoneActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.v2msoft.jalnonix.beta.R;

import java.util.Date;
import java.util.List;

import config.FeatureFlags;

import dates.DateUtils;

import api.ApiCallback;
import api.AuthService;
import api.TimezoneService;

import helpers.BrowserIntents;

import dialogs.DialogHelper;

import licenses.LicensesFragment;

public class ConfigurationFragment extends BaseFragment {

    @BindView(R.id.lbl_app_version) TextView lblAppVersion;

    @BindView(R.id.plan_type_tv)            TextView tipo_plan_text;
    @BindView(R.id.nombre_region_fiscal)    TextView nombre_region_fiscal;
    @BindView(R.id.datos_facturacion)       TextView datos_facturacion;

    @BindView(R.id.email)               TextView email;
    @BindView(R.id.language_flag)       ImageView language_flag;
    @BindView(R.id.language)            TextView language;

    @BindView(R.id.companyTimeZone) TextView companyTimezoneTv;
    @BindView(R.id.userTimeZone)    TextView userTimezoneTv;

    @BindView(R.id.configuration_layout) LinearLayout configurationLayout;

    /**
     * Set by populateView on each resume, so UserTimezone, CompanyTimezone and
     * refreshTimezoneLabels see the user as of the last resume; it stays null if no logged-in
     * resume has happened yet.
     */
    private MeUser meUser;

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView    = inflater.inflate(R.layout.fragment_configuration, container, false);
        appContext = rootView.getContext();
        // Binding must follow the inflate, because every bound id is looked up in this tree and a
        // missing one makes the bind fail.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * This handler and the billing-data one open the same company configuration screen.
     */
    @OnClick void onCambiarRegionFiscalClick() {
        startActivity(CompanyConfigurationActivity.newIntent(getAppContext()));
    }

    @OnClick void onCambiarDatosFacturacionClick() {
        startActivity(CompanyConfigurationActivity.newIntent(getAppContext()));
    }

    @OnClick void onCambiarPasswordClick() {
        // When the flag is off, the tap does nothing.
        if (FeatureFlags.changePasswordEnabled) {
            startActivity(ChangePasswordActivity.newIntent(getAppContext()));
        }
    }

    @OnClick void onCambiarIdiomaClick() {
        // Inside ConfigurationActivity the host activity shows the fragment itself; in any other
        // host the fragment swaps itself out with replaceFragment.
        if (getHostActivity() != null && getHostActivity() instanceof ConfigurationActivity){
            ((ConfigurationActivity)getHostActivity()).showFragment(
                    new ChangeLanguageFragment(), "CHANGE_LANGUAGE");
        }
        else{
            replaceFragment(new ChangeLanguageFragment(), "CHANGE_LANGUAGE");
        }
    }

    @OnClick void onCLickLicencias() {
        // Uses the same host-dependent routing as the language option, here for the licenses list.
        if (getHostActivity() != null && getHostActivity() instanceof ConfigurationActivity){
            ((ConfigurationActivity)getHostActivity()).showFragment(
                    LicensesFragment.newInstance(), "CHANGE_LANGUAGE");
        }
        else{
            replaceFragment(LicensesFragment.newInstance(),"CHANGE_LANGUAGE");
        }
    }

    /**
     * Asks for confirmation first; only the positive button gets a listener, and the negative one
     * is passed null so it just closes the dialog.
     */
    @OnClick protected void SalirClick()
    {
        String message_title    = getStringRes(R.string.Atencion);
        String delete_message   = getStringRes(R.string.Estas_seguro_cerrar_sesion);
        String positive_button  = getStringRes(R.string.SALIR);
        String negative_button  = getStringRes(R.string.Cancelar);

        DialogInterface.OnClickListener on_positive_button = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Logout happens before the activity check below, so it runs even if the fragment
                // has lost its activity by the time the button is pressed.
                JalnonixApplication.getInstance().logout();

                final Activity host_activity = getHostActivity();

                // When the host is gone or already finishing, no welcome screen is started and
                // only the logout takes effect.
                if (host_activity != null && !host_activity.isFinishing())
                {
                    final Intent intent = WelcomeActivity.newIntent(getAppContext());
                    startActivity(intent);
                    // Finishing the host keeps this settings screen from staying behind the
                    // welcome screen.
                    host_activity.finish();
                }
            }
        };

        DialogHelper.showDialog(
                message_title, delete_message, getHostActivity(),
                positive_button, on_positive_button, negative_button, null
        );
    }

    /**
     * Bound to the same view as UserTimezone and called just before it on every tap.
     */
    @OnClick protected void ChangeUserTimezone(View v) {}

    @OnClick protected void UserTimezone() {
        // Request code 4000 tells onActivityResult that the result is the user timezone; the
        // user's current timezone is passed to the picker.
        startActivityForResult(SelectTimezoneActivity.newUserTimezoneIntent(getAppContext(), meUser.getUser().getTimezone()), 4000);
    }

    @OnClick protected void ChangeCompanyTimezone(View v) {}

    @OnClick protected void CompanyTimezone() {
        // Request code 4001 marks the company timezone result.
        startActivityForResult(SelectTimezoneActivity.newCompanyTimezoneIntent(getAppContext(), meUser.getCompany().getTimezone()), 4001);
    }

    /**
     * Both branches show an Accept button that only dismisses and an Update my plan button that
     * calls openPlansPage; only the message text differs by plan type.
     */
    @OnClick protected void UpdatePlanTypeClick(View v)
    {
        // Reads MeUser fresh from the application instead of the field, and this local shadows the
        // field for the rest of the method.
        MeUser meUser = app.getMeUser();
        Company.UserType userType = meUser.getUserType();
        if(userType == Company.UserType.Basico)
        {
            String message_title = getHostActivity().getApplicationContext().getString(R.string.Atencion);
            // Basic users get a message with the website string filled in instead of plan details.
            String message = String.format(getHostActivity().getApplicationContext().getString(R.string.Estas_disfrutando_plan_basico_XXX),
                    getHostActivity().getApplicationContext().getString(R.string.app_website));
            String cancel_button = getStringRes(R.string.Aceptar).toUpperCase();
            String change_plan_button = getStringRes(R.string.Actualizar_mi_plan).toUpperCase();

            DialogInterface.OnClickListener on_cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            DialogInterface.OnClickListener on_change_plan = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openPlansPage();
                }
            };

            DialogHelper.showDialog(
                    message_title, message, getHostActivity(),
                    cancel_button, on_cancel,
                    change_plan_button, on_change_plan
            );
        }
        else
        {
            Company.AllPaymentTypes userPaymentType = meUser.getUserPaymentType();
            String message_title = getHostActivity().getApplicationContext().getString(R.string.Atencion);
            String message;
            // Parsed before the switch even though only the default case puts it in the message.
            final Date expiration_date = DateUtils.parseDate(meUser.getCompany().getExpirationDate());
            // Example: a Domiciliacion payer sees just the plan name, while any other payment type
            // also sees the expiration date formatted by app.formatDate.
            switch (userPaymentType)
            {
                case Domiciliacion:
                    message = String.format(getStringRes(R.string.Estas_disfrutando_del_plan_XXX), userType.toString());
                    break;
                default:
                    message = String.format(getStringRes(R.string.Estas_disfrutando_del_plan_XXX_hasta_el_XXX), userType.toString(), app.formatDate(expiration_date));
                    break;
            }
            String cancel_button = getStringRes(R.string.Aceptar).toUpperCase();
            String change_plan_button = getStringRes(R.string.Actualizar_mi_plan).toUpperCase();

            DialogInterface.OnClickListener on_cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };

            DialogInterface.OnClickListener on_change_plan = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openPlansPage();
                }
            };

            DialogHelper.showDialog(
                    message_title, message, getHostActivity(),
                    cancel_button, on_cancel,
                    change_plan_button, on_change_plan
            );
        }
    }

    // Opens the plans page in the browser, signed in with an autologin token when one is obtained
    private void openPlansPage()
    {
        // Both callbacks hide the progress indicator, so it is cleared whether the token request
        // succeeds or fails.
        showProgress(true);
        AuthService.autologin(new ApiCallback.Callback<AutologinToken>() {
            @Override
            public void onSuccess(final AutologinToken response) {
                showProgress(false);
                final String token = response.getToken();
                final MeUser meuser = JalnonixApplication.getInstance().getMeUser();

                String planUrl;

                if(meuser != null)
                {
                    // With a known user the URL carries the token and the company id as query
                    // parameters; without one the bare plans page is opened.
                    planUrl = String.format("%s%s?token=%s&action_cmpSet=%d", "https://app.example", "/Modulos/Planes.aspx", token, meuser.getCompany().getId());
                }
                else
                    planUrl = String.format("%s%s", "https://app.example", "/Modulos/Planes.aspx");

                startActivity(BrowserIntents.createViewIntent(planUrl));
            }

            @Override public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                // A failed token request still opens the plans page, only without the token, so
                // the tap always reaches the page.
                String planUrl = String.format("%s%s", "https://app.example", "/Modulos/Planes.aspx");
                startActivity(BrowserIntents.createViewIntent(planUrl));
            }
        });
    }

    @Override
    public void onActivityResult(int  requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled and other results are ignored, and the labels keep their current text.
        if (resultCode == android.app.Activity.RESULT_OK)
        {
            if (requestCode == 4000)
            {
                // Only the label is set here; the next onResume redraws it from the data returned
                // by app.getMeUser().
                Timezone timezone = (Timezone) BaseSelectItemActivity.getSelectedItem(data);
                if (timezone != null) {
                    userTimezoneTv.setText(timezone.getDisplayName());
                }
            }

            if (requestCode == 4001)
            {
                Timezone timezone = (Timezone) BaseSelectItemActivity.getSelectedItem(data);
                if (timezone != null) {
                    companyTimezoneTv.setText(timezone.getDisplayName());
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refilling on resume rather than in onCreateView makes values changed on screens opened
        // from here show when the user returns.
        populateView();
        updateLanguageDisplay();
    }

    private void populateView()
    {
        // When not logged in, no view is filled and the meUser field keeps its previous value.
        if (!app.isLoggedIn()) return;

        if (actionBar != null && hasActionBar()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getStringRes(R.string.Configuracion));
        }

        meUser = app.getMeUser();
        Company company = meUser.getCompany();

        // Falls back to an empty string when the user or the email is missing.
        String email = meUser.getUser() != null && meUser.getUser().getEmail() != null ? meUser.getUser().getEmail() : "";
        Entity companyEntity = null;

        if(company != null && company.getExtraInformation() != null)
            companyEntity = company.getExtraInformation().getEntity();

        // The billing block is shown only when all of these hold: the company exists, neither it
        // nor the app's current company is disabled by a pending payment, permissions exist and do
        // not mark a work-hours-register user, and the company has an extra-information entity.
        // Otherwise the block is hidden.
        if (company != null && !company.isDisabledByPendingPayment() && app.getCurrentCompany() != null && !app.getCurrentCompany().isDisabledByPendingPayment() && app.getMeUser().getPermissions() != null && !app.getMeUser().getPermissions().isCompanyUserWorkHoursRegister() && companyEntity != null)
        {
            String type = company.getType();
            String fiscal_region_name = company.getFiscalRegion().getName();

            String organization_name = company.getOrganizationName();
            String identification_number = company.getNif();

            String address1 = companyEntity.getAddress();

            String province = companyEntity.getProvince();
            String country = companyEntity.getCountry();

            String postalCode = companyEntity.getPostalCode();
            String county = companyEntity.getCounty();

            tipo_plan_text.setText(String.format(getStringRes(R.string.Estas_disfrutando_del_plan_XXX), type));
            nombre_region_fiscal.setText(String.format(getStringRes(R.string.Estas_trabajando_en_la_region_XXX), fiscal_region_name));

            // Organization name and NIF always come first; each further line is added only when
            // its parts are non-empty. For example, organization "Org", NIF "B1", address "Main
            // 1", province "Girona", country "Spain" and an empty postal code give "Org\nB1\nMain
            // 1\nGirona (Spain)".
            String billing_info = organization_name + "\n" + identification_number;

            if (!TextUtils.isEmpty(address1)) {
                billing_info += "\n" + address1;
            }
            // The province line needs both province and country; a province with an empty country
            // adds no line.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(country)) {
                billing_info += "\n" + province + " (" + country + ")";
            }

            if (!TextUtils.isEmpty(postalCode) && !TextUtils.isEmpty(county)) {
                billing_info += "\n" + postalCode + " (" + county + ")";
            }

            datos_facturacion.setText(billing_info);
            configurationLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            configurationLayout.setVisibility(View.GONE);
        }

        this.email.setText(email);

        // If the package lookup throws, the label falls back to a fixed version text.
        try {
            PackageInfo pInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            String version = pInfo.versionName;

            lblAppVersion.setText(version);
        } catch (Exception e) {
            lblAppVersion.setText("3.22.0");
        }

        // Runs last so the timezone labels read the meUser just stored above.
        loadTimezonesAndRefresh();
    }

    private void updateLanguageDisplay() {
        // A missing application object skips the language display entirely.
        if(app == null) return;

        String language_code = app.getLanguage();

        switch (language_code)
        {
            case "ca":
                language_flag.setImageResource(R.drawable.flag_catala);
                language.setText(getStringRes(R.string.Catalan));
                break;
            case "es":
                language_flag.setImageResource(R.drawable.flag_spanish);
                language.setText(getStringRes(R.string.Espanyol));
                break;
            case "en":
                language_flag.setImageResource(R.drawable.flag_english);
                language.setText(getStringRes(R.string.Ingles));
                break;
            // Codes other than ca, es and en leave the flag and label as they were.
            default:
                break;
        }
    }

    // Fetches the timezone list first when it is not available yet
    private void loadTimezonesAndRefresh() {
        // The cache is shared by the whole app; null means not loaded yet, while an empty list
        // counts as loaded and skips the request.
        if (JalnonixApplication.getInstance().getTimezoneCache().getTimezones() == null) {
            showProgress(true);
            TimezoneService.loadTimezones(new ApiCallback.Callback<List<Timezone>>() {
                @Override
                public void onSuccess(List<Timezone> timezones) {
                    // Labels are redrawn on both success and error; after an error the cache may
                    // still be null, so raw timezone ids are shown.
                    refreshTimezoneLabels();
                    showProgress(false);
                }

                @Override
                public void onError(Throwable error, ApiError apiError) {
                    refreshTimezoneLabels();
                    showProgress(false);
                }
            });
        } else {
            refreshTimezoneLabels();
        }
    }

    private void refreshTimezoneLabels() {
        // An async callback can arrive after the fragment has lost its context or activity, and
        // this guard stops it from touching the views then.
        if (getAppContext() == null || getHostActivity() == null) return;

        List<Timezone> timezones = JalnonixApplication.getInstance().getTimezoneCache().getTimezones();

        if (meUser != null && meUser.getUser() != null) {
            // A null user timezone shows the company-default text instead of an id.
            if (meUser.getUser().getTimezone() == null) {
                userTimezoneTv.setText(getStringRes(R.string.ZonaHoraria_defecto_empresa));
            } else {
                if (timezones != null) {
                    // A match shows its display name; no match, or no loaded list, shows the raw
                    // timezone id.
                    Timezone timezone = Timezone.findById(timezones, meUser.getUser().getTimezone());
                    if (timezone != null) {
                        userTimezoneTv.setText(timezone.getDisplayName());
                    } else {
                        userTimezoneTv.setText(meUser.getUser().getTimezone());
                    }
                } else {
                    userTimezoneTv.setText(meUser.getUser().getTimezone());
                }
            }
        }

        // When the company has no timezone, the company label is left unchanged.
        if (meUser != null && meUser.getCompany() != null && meUser.getCompany().getTimezone() != null) {
            if (timezones != null) {
                Timezone timezone = Timezone.findById(timezones, meUser.getCompany().getTimezone());
                if (timezone != null) {
                    companyTimezoneTv.setText(timezone.getDisplayName());
                } else {
                    companyTimezoneTv.setText(meUser.getCompany().getTimezone());
                }
            } else {
                companyTimezoneTv.setText(meUser.getCompany().getTimezone());
            }
        }
    }
}
