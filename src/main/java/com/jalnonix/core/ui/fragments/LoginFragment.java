/*
 * Login and registration entry screen that forwards user taps to a LoginPresenter and carries out
 * the presenter's requests through the LoginView methods. The presenter is created and attached in
 * onCreateView, refreshed in onResume and detached in onDestroyView, so the view methods are meant
 * to be driven between those points. Login, error, skip and show-login events are passed on to the
 * host activity, which onAttach requires to implement LoginRegisterView. The fragment also shows
 * the app version, a blocking progress dialog and alerts, and can close an embedded web view.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.jalnonix.core.ui.activities.WizardActivity;
import com.v2msoft.jalnonix.beta.R;

import presenter.LoginPresenter;

import views.LoginView;

import helpers.BrowserIntents;

import dialogs.DialogHelper;

/**
 * Fragment that shows the register and login options
 */
public class LoginFragment extends Fragment implements LoginView {

    @BindView(R.id.layout_register_with_email)
    ViewGroup registerWithMailLayout;

    @BindView(R.id.layout_webview)
    ViewGroup webviewLayout;

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.tv_register_message)
    TextView registerMessage;

    @BindView(R.id.lbl_app_version)
    TextView lblAppVersion;

    /**
     * Only one reference is kept; dismissProgressDialog dismisses it if it is showing and then
     * drops it.
     */
    private AlertDialog progressDialog;
    private LoginPresenter presenter;
    private Activity hostActivity;
    /**
     * Text handed in before the view exists; onCreateView gives it to the presenter once and
     * clears it.
     */
    private String pendingText;

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns null when there is no host activity, it is finishing, the isAdded() check fails, or it
     * does not implement LoginRegisterView. Every caller checks for null.
     */
    private LoginRegisterView getRegisterView() {
        Activity activity = getActivity();
        if (isAdded() && activity != null && !activity.isFinishing()) {
            if (activity instanceof LoginRegisterView) {
                return (LoginRegisterView) activity;
            }
        }
        return null;
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public void setPendingText(String text) {
        pendingText = text;
    }

    @OnClick(R.id.layout_register_with_email)
    void onRegisterWithEmailClick() {
        presenter.registerWithEmail();
    }

    @OnClick(R.id.tv_already_have_account)
    void onAlreadyHaveAccountClick() {
        // The presenter can veto the switch to the login screen.
        if(!presenter.canShowLogin()) return;
        LoginRegisterView registerView = getRegisterView();
        if (registerView != null) {
            registerView.onShowLogin();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        // Only finishes an attached activity that is not already finishing, so a repeat call or a
        // call after detaching does nothing.
        Activity activity = getActivity();
        if (isAdded() && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void notifyLoginError() {
        LoginRegisterView registerView = getRegisterView();
        if (registerView != null) {
            registerView.onLoginError();
        }
    }

    @Override
    public void notifyLoginSuccess() {
        LoginRegisterView registerView = getRegisterView();
        if (registerView != null) {
            registerView.onLoginSuccess();
        }
    }

    @Override
    public void notifySkipRegister() {
        LoginRegisterView registerView = getRegisterView();
        if (registerView != null) {
            registerView.onSkipRegister();
        }
    }

    @Override
    public void showLogin() {
        // Hides the email registration option before asking the host to show login.
        registerWithMailLayout.setVisibility(View.GONE);
        LoginRegisterView registerView = getRegisterView();
        if (registerView != null) {
            registerView.onShowLogin();
        }
    }

    @Override
    public void goToWelcome() {

        // The intent is built from the application instance, so it does not need the activity; it
        // is only started when an activity exists and is not finishing.
        Intent intent = WelcomeActivity.newIntent(JalnonixApplication.getInstance());

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            startActivity(intent);
            // Closes the current host after the welcome screen has been launched.
            finish();
        }
    }

    @Override
    public void showRegisterMessageWithoutClaim() {
        registerMessage.setText(R.string.Register_message_without_claim);
    }

    @Override
    public void showRegisterMessage() {
        registerMessage.setText(R.string.Register_message);
    }

    @Override
    public void openUrl(String url) {
        startActivity(BrowserIntents.createViewIntent(url));
    }

    @Override
    public void refreshView() {

    }

    private void setParentLoginMode() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null) {
            // Only these two host types have a login area to restore; any other host is left
            // unchanged.
            if (parentActivity instanceof WelcomeActivity) {
                ((WelcomeActivity) parentActivity).setLoginOptionsVisible(true);
            } else if (parentActivity instanceof WizardActivity) {
                ((WizardActivity) parentActivity).setLoginVisible(true);
            }
        }
    }

    @OnClick(R.id.closeWebView)
    public void CloseWebView() {
        // Restores the host's login area and the version label, and loads a blank page so the
        // previous page stops before the web view layout is hidden.
        setParentLoginMode();
        lblAppVersion.setVisibility(View.VISIBLE);
        webview.loadUrl("about:blank");
        webviewLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoginError(String message) {
        // A null message falls back to the generic login error text.
        if (message != null)
            showAlert(getString(R.string.Atencion), message);
        else
            showAlert(getString(R.string.Atencion), getString(R.string.Login_error));
    }

    @Override
    public void showAlert(String title, String message) {
        DialogHelper.showDialog(title, message, getString(R.string.Aceptar), null, getActivity());
    }

    @Override
    public void showProgress() {
        // Falls back to hostActivity when the fragment has no activity; if both are null no dialog
        // is shown.
        Context activity = getActivity() != null ? getActivity() : hostActivity;
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.Cargando));
            // Not cancelable, so the dialog stays until hideProgress runs.
            progressDialog.setCancelable(false);

            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        ButterKnife.bind(this, rootView);

        presenter = new LoginPresenter();
        presenter.attachView(this);

        // Text set through setPendingText before the view existed is processed here once and then
        // cleared, so a recreated view does not process it again.
        if (!TextUtils.isEmpty(pendingText)) {
            presenter.processPendingText(pendingText);
            pendingText = null;
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host lacks the callback interface; getRegisterView still
        // checks, because the activity can later be finishing or detached.
        if (!(getActivity() instanceof LoginRegisterView)) {
            throw new IllegalStateException("Parent activity of LoginFragment must implement LoginRegisterView");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter is created in onCreateView, which runs before onResume.
        presenter.update();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void resetView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Shows the installed versionName with a "v" prefix, for example "2.1" becomes "v2.1".
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            lblAppVersion.setText(String.format("v%s", version));
        } catch (Exception e) {
            // If the package lookup fails, a fixed version string is shown in the same format.
            String version = "3.22.0";
            lblAppVersion.setText(String.format("v%s", version));
        }

    }

    /**
     * Callback interface for login and register events, implemented by the parent activity.
     */
    public interface LoginRegisterView {

        /**
         * Invoked on login error.
         */
        void onLoginError();

        /**
         * Invoked when login was successful.
         */
        void onLoginSuccess();

        /**
         * Invoked when the user skips the registration.
         */
        void onSkipRegister();

        /**
         * Invoked when user has an account
         */
        void onShowLogin();
    }
}
