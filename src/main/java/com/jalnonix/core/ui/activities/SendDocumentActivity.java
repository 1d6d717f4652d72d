/*
 * Collects recipient, subject and message for an estimate or delivery note and posts them as one
 * sending to the server. The builders store the document type, its id, a default subject and the
 * client's e-mail in the intent. onCreate prefills the form from those extras and reuses the type
 * and id in the request body. On success a toast is shown and the screen closes.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.v2msoft.jalnonix.beta.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiCallback;
import api.ApiClient;

/** Sends a document by e-mail: recipient, subject and message; the server records the sending. */
public class SendDocumentActivity extends BaseActivity {

    public static Intent buildIntent(Context context, Estimate estimate) {
        // The subject is the localized document word, a space and the number; a number of 15 gives
        // that word followed by 15.
        return build(context, "Estimate", estimate.getId(), context.getString(R.string.Presupuesto) + " " + estimate.getNumber(), estimate.getTarget());
    }

    public static Intent buildIntent(Context context, DeliveryNote note) {
        return build(context, "DeliveryNote", note.getId(), context.getString(R.string.Albaran) + " " + note.getNumber(), note.getTarget());
    }

    private static Intent build(Context context, String type, long id, String subject, Entity target) {
        // The type strings must match the one onCreate compares against. A missing client leaves
        // the recipient empty.
        return new Intent(context, SendDocumentActivity.class).putExtra("documentType", type).putExtra("documentId", id)
                .putExtra("subject", subject).putExtra("to", target == null ? null : target.getEmail());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_document);
        // Any type other than DeliveryNote gets the estimate title.
        setTitle("DeliveryNote".equals(getIntent().getStringExtra("documentType")) ? R.string.action_send_delivery_note : R.string.action_send_estimate);
        EditText to = findViewById(R.id.edit_to);
        EditText subject = findViewById(R.id.edit_subject);
        EditText message = findViewById(R.id.edit_message);
        to.setText(getIntent().getStringExtra("to"));
        subject.setText(getIntent().getStringExtra("subject"));
        findViewById(R.id.button_send).setOnClickListener(v -> {
            // A blank or spaces-only recipient is rejected, but a valid address is sent as typed,
            // untrimmed.
            if (to.getText().toString().trim().isEmpty()) {
                to.setError(getString(R.string.Campo_obligatorio));
                return;
            }
            Map<String, Object> sending = new HashMap<>();
            sending.put("documentType", getIntent().getStringExtra("documentType"));
            // Falls back to 0 only if the extra were missing; both builders always set it.
            sending.put("documentId", getIntent().getLongExtra("documentId", 0));
            sending.put("to", to.getText().toString());
            sending.put("subject", subject.getText().toString());
            sending.put("message", message.getText().toString());
            showProgress(true);
            // The response body is ignored; only success or failure matters.
            ApiClient.post("sendings", sending, Object.class, new ApiCallback.Callback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    showProgress(false);
                    showToast(getString(R.string.Documento_enviado));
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
