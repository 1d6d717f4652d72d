/*
 * Shows one invoice read-only. buildIntent packs the invoice into the intent, and onCreate reads
 * it back, sets the title, fills the header fields and lists the lines through InvoiceLineAdapter.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.user.MeUser;
import com.v2msoft.jalnonix.beta.R;

import dates.DateUtils;

/** Shows an invoice: number, date, client, lines, total and notes. */
public class ViewInvoiceActivity extends BaseActivity {

    /**
     * The invoice travels as a serializable extra under the key onCreate reads, so the two keys
     * must change together.
     */
    public static Intent buildIntent(Context context, Invoice invoice) {
        return new Intent(context, ViewInvoiceActivity.class).putExtra("extra:invoice", invoice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_invoice);
        // Requires the extra put by buildIntent; the whole screen is built from this one object.
        Invoice invoice = (Invoice) getIntent().getSerializableExtra("extra:invoice");
        MeUser user = getCurrentUser();
        setTitle(getString(R.string.Factura) + " " + invoice.getNumber());
        ((TextView) findViewById(R.id.invoice_number)).setText(invoice.getNumber());
        ((TextView) findViewById(R.id.invoice_date)).setText(application.formatDate(DateUtils.parseDate(invoice.getInvoiceDate())));
        ((TextView) findViewById(R.id.invoice_client)).setText(invoice.getTarget() == null
                ? getString(R.string.Sin_cliente) : invoice.getTarget().getOrganization());
        ((TextView) findViewById(R.id.invoice_total)).setText(application.formatCurrency(invoice.getTotalAmount()));
        ((TextView) findViewById(R.id.invoice_notes)).setText(invoice.getNotes());
        RecyclerView lines = findViewById(R.id.invoice_lines);
        lines.setLayoutManager(new LinearLayoutManager(this));
        // Without a signed-in user the lines use fallback labels: "IVA" as the tax name and the
        // euro sign as the currency symbol. The adapter is created in ViewDocument mode and gets
        // no listener.
        lines.setAdapter(new InvoiceLineAdapter(invoice.getLines(), user == null ? "IVA" : user.getVatName(),
                user == null ? "\u20ac" : user.getCurrencySymbol(), InvoiceLineAdapter.Mode.ViewDocument, null));
    }
}
