/*
 * Base activity that holds the application instance and offers helpers for an alert dialog, a
 * single blocking progress dialog and short toasts. The application field is set in onCreate, so
 * subclasses must call super.onCreate before using application or getCurrentUser. onDestroy closes
 * any progress dialog that is still open.
 */
package com.jalnonix.core.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnonix.core.JalnonixApplication;
import com.v2msoft.jalnonix.beta.R;

import dialogs.DialogHelper;

/**
 * Base of the app's activities: the application, alerts, a progress dialog and toasts.
 */
public class BaseActivity extends AppCompatActivity {

    protected JalnonixApplication application;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = JalnonixApplication.getInstance();
    }

    public void showAlert(int titleRes, String message) {
        showAlert(getString(titleRes), message);
    }

    public void showAlert(String title, String message) {
        // The dialog has one button, labelled with the R.string.Aceptar text.
        DialogHelper.showDialog(title, message, getString(R.string.Aceptar), null, this);
    }

    public void showProgress(boolean show) {
        // At most one dialog exists: asking to show while one is open does nothing, and none is
        // created for an activity that is finishing.
        if (show && progressDialog == null && !isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.Cargando));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (!show && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        showProgress(false);
        super.onDestroy();
    }

    public JalnonixApplication getJalnonixApplication() {
        return application;
    }

    public com.jalnonix.core.api.models.user.MeUser getCurrentUser() {
        return application.getMeUser();
    }
}
