/*
 * Edits a delivery note carried in its start intent: a fresh note built from an estimate, an
 * existing note, or a copy marked by a flag. The note lives in a field for the activity's
 * lifetime. The form is filled from it, the typed values are written back into it on save, and it
 * is sent to DeliveryNoteApi.save. The server's returned note goes back to the caller under the
 * same extra key used for the input.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.v2msoft.jalnonix.beta.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import api.ApiCallback;
import api.DeliveryNoteApi;

/**
 * The delivery-note editor: a note made from an estimate, an existing note, or a copy of one. Shows
 * number, date and notes; saving stores it on the server and returns it as the result.
 */
public class CreateEditDeliveryNoteActivity extends BaseActivity {
    /**
     * One key for both directions: the note in the start intent and the saved note in the result.
     */
    private static final String EXTRA_NOTE = "extra:deliverynote";

    private DeliveryNote note;

    /** A new delivery note for the estimate's client, lines and amounts. */
    public static Intent buildIntentFromEstimate(Context context, Estimate estimate) {
        // Starts as Pendiente and dated today. The client, lines, amounts, notes, footer and
        // culture are all taken from the estimate.
        DeliveryNote note = new DeliveryNote();
        note.setEstimateId(estimate.getId());
        note.setStatus(DeliveryNote.DeliveryNoteStatus.Pendiente);
        // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device language, so
        // every device sends the same pattern.
        note.setDeliveryNoteDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        note.setTarget(estimate.getTarget());
        note.setLines(estimate.getLines());
        note.setTotalTaxableAmount(estimate.getTotalTaxableAmount());
        note.setTotalVatAmount(estimate.getTotalVatAmount());
        note.setRetentionPercentage(estimate.getRetentionPercentage());
        note.setRetentionAmount(estimate.getRetentionAmount());
        note.setTotalAmount(estimate.getTotalAmount());
        note.setNotes(estimate.getNotes());
        note.setFooter(estimate.getFooter());
        note.setUiCulture(estimate.getUiCulture());
        // Goes through the edit path without the copy flag.
        return buildEditIntent(context, note);
    }

    public static Intent buildEditIntent(Context context, DeliveryNote note) {
        return new Intent(context, CreateEditDeliveryNoteActivity.class).putExtra(EXTRA_NOTE, note);
    }

    public static Intent buildCopyIntent(Context context, DeliveryNote note) {
        // Same intent as for editing, plus a flag that onCreate uses to turn the note into a new
        // one.
        return buildEditIntent(context, note).putExtra("extra:copy", true);
    }

    public static DeliveryNote getResultDeliveryNote(Intent data) {
        // The cast holds because onSuccess stores a DeliveryNote under this key; null data gives
        // null.
        return data == null ? null : (DeliveryNote) data.getSerializableExtra(EXTRA_NOTE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_document);
        note = (DeliveryNote) getIntent().getSerializableExtra(EXTRA_NOTE);
        // A copy loses its id and goes back to Pendiente, and id 0 makes the title below read as a
        // new note.
        if (getIntent().getBooleanExtra("extra:copy", false)) {
            note.setId(0);
            note.setStatus(DeliveryNote.DeliveryNoteStatus.Pendiente);
        }
        setTitle(note.getId() == 0 ? R.string.Nuevo_albaran : R.string.Editar_albaran);
        EditText number = findViewById(R.id.edit_number);
        EditText date = findViewById(R.id.edit_date);
        EditText notes = findViewById(R.id.edit_notes);
        // The shared edit layout has a due date field that delivery notes do not use.
        findViewById(R.id.edit_due_date).setVisibility(View.GONE);
        number.setText(note.getNumber());
        date.setText(note.getDeliveryNoteDate());
        notes.setText(note.getNotes());
        findViewById(R.id.button_save).setOnClickListener(v -> {
            // The form is copied into the note only on save, so until then the note keeps its
            // original values.
            note.setNumber(number.getText().toString());
            note.setDeliveryNoteDate(date.getText().toString());
            note.setNotes(notes.getText().toString());
            showProgress(true);
            DeliveryNoteApi.save(note, new ApiCallback.Callback<DeliveryNote>() {
                @Override
                public void onSuccess(DeliveryNote result) {
                    showProgress(false);
                    // The caller receives the note returned by the server rather than the locally
                    // edited one.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_NOTE, result));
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
