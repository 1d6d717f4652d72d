/*
 * Creates an invoice prefilled either from one estimate or from a list of delivery notes. The
 * static builders fill in client, lines and totals and pass the invoice in the start intent.
 * onCreate shows date and notes with an empty number, writes the form back into the invoice on
 * save, and calls InvoiceApi.create. On success the created invoice is returned under the same
 * extra key; on failure an alert is shown and the form stays open.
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
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.invoices.Line;
import com.v2msoft.jalnonix.beta.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.ApiCallback;
import api.InvoiceApi;

/**
 * The invoice editor for an invoice made from an estimate or from delivery notes. Shows number, date
 * and notes; saving creates the invoice on the server and returns it as the result.
 */
public class EditInvoiceActivity extends BaseActivity {
    /**
     * Shared by the start intent and the result.
     */
    private static final String EXTRA_INVOICE = "extra:invoice";

    private Invoice invoice;

    /** An invoice for the estimate's client, lines and amounts. */
    public static Intent buildIntentFromEstimate(Context context, Estimate estimate) {
        // Starts from today's date; the amounts copy the estimate's, and the amount to pay is set
        // to the full total.
        Invoice invoice = newInvoice();
        invoice.setEstimateId(estimate.getId());
        invoice.setTarget(estimate.getTarget());
        invoice.setLines(estimate.getLines());
        invoice.setTotalTaxableAmount(estimate.getTotalTaxableAmount());
        invoice.setTotalVatAmount(estimate.getTotalVatAmount());
        invoice.setRetentionAmount(estimate.getRetentionAmount());
        invoice.setTotalAmount(estimate.getTotalAmount());
        invoice.setTotalAmountPerPay(estimate.getTotalAmount());
        invoice.setNotes(estimate.getNotes());
        return new Intent(context, EditInvoiceActivity.class).putExtra(EXTRA_INVOICE, invoice);
    }

    /** One invoice for the notes (all of one client): their lines and the sum of their amounts. */
    public static Intent buildIntentFromDeliveryNotes(Context context, List<DeliveryNote> notes) {
        // Lines are appended in list order and the four amounts are summed. For example, notes
        // totalling 100.0 and 50.5 give a total and amount to pay of 150.5. The client is taken
        // from the first note only.
        Invoice invoice = newInvoice();
        List<Long> ids = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        double taxable = 0, vat = 0, retention = 0, total = 0;
        for (DeliveryNote n : notes) {
            ids.add(n.getId());
            // A note without lines still adds its id and its amounts.
            if (n.getLines() != null) lines.addAll(n.getLines());
            taxable += n.getTotalTaxableAmount();
            vat += n.getTotalVatAmount();
            retention += n.getRetentionAmount();
            total += n.getTotalAmount();
        }
        invoice.setDeliveryNoteIds(ids);
        // An empty list gives no client, no lines, no ids and zero amounts.
        invoice.setTarget(notes.isEmpty() ? null : notes.get(0).getTarget());
        invoice.setLines(lines);
        invoice.setTotalTaxableAmount(taxable);
        invoice.setTotalVatAmount(vat);
        invoice.setRetentionAmount(retention);
        invoice.setTotalAmount(total);
        invoice.setTotalAmountPerPay(total);
        return new Intent(context, EditInvoiceActivity.class).putExtra(EXTRA_INVOICE, invoice);
    }

    public static Invoice getResultInvoice(Intent data) {
        // Null data gives null; otherwise it returns the invoice that onSuccess stored.
        return data == null ? null : (Invoice) data.getSerializableExtra(EXTRA_INVOICE);
    }

    private static Invoice newInvoice() {
        Invoice invoice = new Invoice();
        // Locale.US gives the yyyy-MM-dd text ASCII digits on any device.
        invoice.setInvoiceDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        return invoice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_document);
        // Always the new-invoice title, because this screen only ever creates invoices.
        setTitle(R.string.Nueva_factura);
        invoice = (Invoice) getIntent().getSerializableExtra(EXTRA_INVOICE);
        EditText number = findViewById(R.id.edit_number);
        EditText date = findViewById(R.id.edit_date);
        EditText notes = findViewById(R.id.edit_notes);
        findViewById(R.id.edit_due_date).setVisibility(View.GONE);
        // The number field is not filled from the invoice, so save sends whatever is typed,
        // possibly an empty string.
        date.setText(invoice.getInvoiceDate());
        notes.setText(invoice.getNotes());
        findViewById(R.id.button_save).setOnClickListener(v -> {
            invoice.setNumber(number.getText().toString());
            invoice.setInvoiceDate(date.getText().toString());
            invoice.setNotes(notes.getText().toString());
            showProgress(true);
            // Always a create call, so every tap that reaches the server asks for a new invoice.
            InvoiceApi.create(invoice, new ApiCallback.Callback<Invoice>() {
                @Override
                public void onSuccess(Invoice result) {
                    showProgress(false);
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_INVOICE, result));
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
