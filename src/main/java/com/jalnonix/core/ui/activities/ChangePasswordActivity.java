/*
 * Sends the typed current and new passwords to the account service and closes with a toast once
 * the server accepts them. A server error leaves the screen open with an alert.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jalnonix.core.api.models.ApiError;
import com.v2msoft.jalnonix.beta.R;

import api.AccountService;
import api.ApiCallback;

/**
 * Changes the user's password: the current one (checked by the server) and the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Needs no extras; the activity reads everything from its own input fields.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.Cambiar_contrasena);
        final EditText current = findViewById(R.id.current_password);
        final EditText newPassword = findViewById(R.id.new_password);
        findViewById(R.id.save).setOnClickListener(v -> {
            // Only the new password is required here. The current one is sent as typed, even
            // empty, for the server's check.
            if (newPassword.length() == 0) {
                newPassword.setError(getString(R.string.Campo_obligatorio));
                return;
            }
            // Progress stays shown until one of the two callbacks below hides it.
            showProgress(true);
            AccountService.changePassword(current.getText().toString(), newPassword.getText().toString(),
                    new ApiCallback.Callback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            showProgress(false);
                            showToast(getString(R.string.Contrasena_cambiada));
                            finish();
                        }

                        @Override
                        public void onError(Throwable error, ApiError apiError) {
                            showProgress(false);
                            // The alert text comes from the thrown error; apiError is not used
                            // here.
                            showAlert(R.string.Atencion, error.getMessage());
                        }
                    });
        });
    }
}
