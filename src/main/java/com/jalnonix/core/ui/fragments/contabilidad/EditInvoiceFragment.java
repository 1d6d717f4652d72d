/*
 * Builds an invoice editor in one of two forms chosen by its arguments, and posts the entered
 * invoice to the server. create stores "issued" and "detail" in the arguments, and onCreateView
 * shows either the single amount field or the line fields. save turns the visible fields into a
 * map for saveDocument. number and saveDocument are package helpers shared with the expense
 * editor, so a change to them affects both editors. The footer button opens the footer form as a
 * dialog owned by this fragment.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import api.ApiCallback;
import api.ApiClient;

import com.google.gson.JsonObject;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.InvoiceFooterFragment;
import com.v2msoft.jalnonix.beta.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The invoice editor (issued or received): client, date, an amount or (detail form) one line,
 * notes; saved to the server's "invoices". "New footer" opens the footer form as a dialog.
 */
public class EditInvoiceFragment extends BaseFragment {

    public static EditInvoiceFragment newInstance(boolean isIssued) {
        return create(isIssued, false);
    }

    public static EditInvoiceFragment newDetailInstance(boolean isIssued) {
        return create(isIssued, true);
    }

    /**
     * Both flags travel in the arguments so they survive the fragment being recreated;
     * onCreateView, openFooter and save read them back from there.
     */
    private static EditInvoiceFragment create(boolean isIssued, boolean detail) {
        Bundle args = new Bundle();
        args.putBoolean("issued", isIssued);
        args.putBoolean("detail", detail);
        EditInvoiceFragment f = new EditInvoiceFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_invoice, container, false);
        boolean detail = getArguments().getBoolean("detail");
        // Exactly one of the two inputs is visible: detail shows the line layout and hides the
        // amount field, otherwise the reverse.
        rootView.findViewById(R.id.layout_line).setVisibility(detail ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.et_amount).setVisibility(detail ? View.GONE : View.VISIBLE);
        text(R.id.et_date).setText(app.formatDate(new Date()));
        rootView.findViewById(R.id.btn_new_footer).setOnClickListener(v -> openFooter());
        rootView.findViewById(R.id.btn_save).setOnClickListener(v -> save(detail));
        return rootView;
    }

    private EditText text(int id) {
        return rootView.findViewById(id);
    }

    /** The number in a decimal field; empty is 0. */
    static double number(EditText field) {
        // The text is trimmed before the empty check, so "  " counts as 0. Any other text goes to
        // Double.parseDouble, which accepts "12.5" but throws NumberFormatException for "12,5" or
        // "abc".
        String value = field.getText().toString().trim();
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private void openFooter() {
        InvoiceFooterFragment footer = new InvoiceFooterFragment();
        Bundle args = new Bundle();
        // These keys are what the footer form reads; the issued flag is forwarded so the footer
        // matches the kind of invoice being edited.
        args.putBoolean("PARAM_IS_DIALOG", true);
        args.putBoolean("PARAM_IS_FOR_FACTURA_EMITIDA", getArguments().getBoolean("issued"));
        footer.setArguments(args);
        // The child fragment manager ties the dialog to this editor rather than to the activity.
        footer.show(getChildFragmentManager(), "FRAGMENT_INVOICE_FOOTER");
    }

    private void save(boolean detail) {
        Map<String, Object> invoice = new HashMap<>();
        // The issued flag is sent with every invoice, since issued and received invoices share the
        // "invoices" collection.
        invoice.put("issued", getArguments().getBoolean("issued"));
        invoice.put("client", text(R.id.et_client).getText().toString());
        invoice.put("date", text(R.id.et_date).getText().toString());
        invoice.put("notes", text(R.id.et_notes).getText().toString());
        if (detail) {
            Map<String, Object> line = new HashMap<>();
            line.put("concept", text(R.id.et_concept).getText().toString());
            line.put("quantity", number(text(R.id.et_quantity)));
            line.put("price", number(text(R.id.et_price)));
            // The detail form always sends an array with exactly one line.
            invoice.put("lines", new Object[]{line});
            // The amount is derived, not typed: quantity 3 and price 12.5 give 37.5. An empty
            // quantity or price counts as 0, so the amount becomes 0.
            invoice.put("amount", number(text(R.id.et_quantity)) * number(text(R.id.et_price)));
        } else {
            invoice.put("amount", number(text(R.id.et_amount)));
        }
        saveDocument(this, "invoices", invoice);
    }

    /** Stores a new document in a collection; saved, the editor closes. */
    static void saveDocument(final BaseFragment editor, String collection, Map<String, Object> document) {
        // Progress shows before the request and is hidden on both outcomes.
        editor.showProgress(true);
        ApiClient.post(collection, document, JsonObject.class, new ApiCallback.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                editor.showProgress(false);
                // Popping the parent's back stack closes the editor only after the server has
                // stored the document; on error the editor stays open with the typed values.
                editor.getParentFragmentManager().popBackStack();
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                editor.showProgress(false);
                // The alert shows the throwable's message, not the ApiError's.
                editor.showAlert(editor.getString(R.string.Atencion), error.getMessage());
            }
        });
    }
}
