/*
 * Chooses one of two paths at start. With a stored sign-in it refreshes the current user from the
 * server and then goes on to the main screen whatever the answer, never showing its own layout.
 * Otherwise it shows the welcome layout, hosts LoginFragment, and checks the e-mail and password
 * form before calling AuthService.login. LoginFragment calls back through the LoginRegisterView
 * methods, which either show the form or forward to the main screen.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import api.ApiCallback;
import api.AuthService;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.fragments.LoginFragment;
import com.v2msoft.jalnonix.beta.R;

/**
 * The launcher. Signed in, it opens the main screen; signed out, it hosts the register / login
 * options and the e-mail and password sign-in form.
 */
public class WelcomeActivity extends BaseActivity implements LoginFragment.LoginRegisterView {

    /**
     * Set only on the signed-out path of onCreate; on the signed-in path all four fields stay
     * null.
     */
    private LoginFragment loginFragment;
    private View loginForm;
    private EditText email;
    private EditText password;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK starts this screen in a task of its own, removing
        // every screen that was open before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (application.isLoggedIn()) {
            // The account may have changed since sign-in: the main screen checks the user as the server has it now.
            AuthService.loadMe(new ApiCallback.Callback<MeUser>() {
                @Override
                public void onSuccess(MeUser me) {
                    // Stored before moving on, so the main screen starts with the refreshed user.
                    application.setMeUser(me);
                    onLoginSuccess();
                }

                @Override
                public void onError(Throwable error, ApiError apiError) {
                    // A failed refresh does not block entry; setMeUser is not called, so the
                    // application keeps the user it already had.
                    onLoginSuccess();
                }
            });
            return;
        }
        setContentView(R.layout.activity_welcome);
        loginForm = findViewById(R.id.layout_login_form);
        email = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        // After a recreation the fragment manager already holds the restored fragment. A new one
        // is added only when none is found, so two copies never stack up.
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_container);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.login_container, loginFragment).commit();
        }
    }

    /** Shows or hides the e-mail and password sign-in form. */
    public void setLoginOptionsVisible(boolean visible) {
        loginForm.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void login() {
        // The e-mail is trimmed, but the password is taken exactly as typed.
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        // Only the first empty field is flagged, and nothing is sent until both fields have text.
        if (TextUtils.isEmpty(mail)) {
            email.setError(getString(R.string.Campo_obligatorio));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            password.setError(getString(R.string.Campo_obligatorio));
            return;
        }
        showProgress(true);
        AuthService.login(mail, pass, new ApiCallback.Callback<MeUser>() {
            @Override
            public void onSuccess(MeUser result) {
                showProgress(false);
                onLoginSuccess();
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                // Without a server error body, null is passed on, the same as onLoginError does.
                loginFragment.showLoginError(apiError != null ? apiError.getMessage() : null);
            }
        });
    }

    @Override
    public void onLoginError() {
        loginFragment.showLoginError(null);
    }

    @Override
    public void onLoginSuccess() {
        startActivity(MainActivity.createIntent(this));
        // Finished so that pressing back from the main screen does not return here.
        finish();
    }

    @Override
    public void onSkipRegister() {
        setLoginOptionsVisible(true);
    }

    @Override
    public void onShowLogin() {
        setLoginOptionsVisible(true);
    }
}
