/*
 * Edits an estimate passed in the start intent, or starts a blank one when none is passed; a copy
 * flag turns the passed estimate into a new one. Blocked accounts close the screen at once. On
 * save the typed number, dates and notes are written into the estimate and sent to
 * EstimateApi.save. The server's returned estimate is then handed back under the same extra key.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.v2msoft.jalnonix.beta.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.ApiCallback;
import api.EstimateApi;

/**
 * The estimate editor: a new estimate, an existing one, or a copy of one (saved as a new estimate).
 * Shows number, date, due date and notes; saving stores it on the server and returns it as the result.
 */
public class CreateEditEstimateActivity extends BaseActivity {
    /**
     * Key for the estimate in both the start intent and the result.
     */
    private static final String EXTRA_ESTIMATE = "extra:estimate";

    private Estimate estimate;

    /**
     * With no estimate extra, onCreate starts a blank estimate dated today.
     */
    public static Intent createIntent(Context context, boolean edit) {
        return new Intent(context, CreateEditEstimateActivity.class);
    }

    public static Intent buildEditIntent(Context context, Estimate estimate) {
        return createIntent(context, true).putExtra(EXTRA_ESTIMATE, estimate);
    }

    public static Intent buildCopyIntent(Context context, Estimate estimate) {
        // The copy flag makes onCreate reset the id and status while keeping the copied content
        // and date.
        return createIntent(context, false).putExtra(EXTRA_ESTIMATE, estimate).putExtra("extra:copy", true);
    }

    public static Estimate getResultEstimate(Intent data) {
        return data == null ? null : (Estimate) data.getSerializableExtra(EXTRA_ESTIMATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView and returning stops the rest of onCreate. No result is
        // set, so the caller sees RESULT_CANCELED.
        if (application.isAccountBlocked()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_document);
        estimate = (Estimate) getIntent().getSerializableExtra(EXTRA_ESTIMATE);
        // Blank and copied estimates share one path: both get id 0, status Pendiente and the
        // new-estimate title. Only the blank one needs a date, since a copy keeps its original's.
        if (estimate == null || getIntent().getBooleanExtra("extra:copy", false)) {
            if (estimate == null) {
                estimate = new Estimate();
                // Formatted with Locale.US so the yyyy-MM-dd text uses ASCII digits on every
                // device.
                estimate.setPresupuestoDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            }
            estimate.setId(0);
            estimate.setStatus(Estimate.EstimateStatus.Pendiente);
            setTitle(R.string.Nuevo_presupuesto);
        } else {
            setTitle(R.string.Editar_presupuesto);
        }
        EditText number = findViewById(R.id.edit_number);
        EditText date = findViewById(R.id.edit_date);
        EditText due = findViewById(R.id.edit_due_date);
        EditText notes = findViewById(R.id.edit_notes);
        number.setText(estimate.getNumber());
        date.setText(estimate.getPresupuestoDate());
        due.setText(estimate.getExpirationDate());
        notes.setText(estimate.getNotes());
        findViewById(R.id.button_save).setOnClickListener(v -> {
            // All four fields are copied back on every tap, so retrying after a failed save sends
            // the latest text.
            estimate.setNumber(number.getText().toString());
            estimate.setPresupuestoDate(date.getText().toString());
            estimate.setExpirationDate(due.getText().toString());
            estimate.setNotes(notes.getText().toString());
            showProgress(true);
            EstimateApi.save(estimate, new ApiCallback.Callback<Estimate>() {
                @Override
                public void onSuccess(Estimate result) {
                    showProgress(false);
                    // The caller receives the server's estimate rather than the local object.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ESTIMATE, result));
                    finish();
                }

                @Override
                public void onError(Throwable error, ApiError apiError) {
                    showProgress(false);
                    showAlert(R.string.Atencion, error.getMessage());
                }
            });
        });
    }
}
