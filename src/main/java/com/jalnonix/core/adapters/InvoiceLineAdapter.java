/*
 * Shows a document's lines in a RecyclerView, one row per line with its description, quantity and
 * price with VAT, and total. Amounts go through JalnonixApplication.formatCurrency, so they carry
 * the signed-in user's currency symbol. Every row gets the same click listener.
 */
package com.jalnonix.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.invoices.Line;
import com.v2msoft.jalnonix.beta.R;

import java.util.Collections;
import java.util.List;

/** A document's lines: description, quantity x price, VAT and line total. */
public class InvoiceLineAdapter extends RecyclerView.Adapter<InvoiceLineAdapter.Holder> {
    /**
     * Has a single value.
     */
    public enum Mode { ViewDocument }

    private final List<Line> lines;
    private final String vatName;
    private final View.OnClickListener listener;

    /** Amounts are written by JalnonixApplication.formatCurrency, as the totals; currency is the callers' and unused. */
    public InvoiceLineAdapter(List<Line> lines, String vatName, String currency, Mode mode, View.OnClickListener listener) {
        // A null list shows no rows; a given list is kept, not copied, so rows follow the caller's
        // changes after a notify.
        this.lines = lines == null ? Collections.emptyList() : lines;
        this.vatName = vatName;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding doesn't search the view tree again.
         */
        final TextView description, detail, total;

        Holder(View v) {
            super(v);
            description = v.findViewById(R.id.line_description);
            detail = v.findViewById(R.id.line_detail);
            total = v.findViewById(R.id.line_total);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_line, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Line l = lines.get(position);
        h.description.setText(l.getDescription());
        // "%%" prints a literal percent sign after the VAT rate, e.g. "IVA 21%"; quantity and rate
        // show as their own string form.
        h.detail.setText(String.format("%s x %s · %s %s%%", l.getQuantity(), money(l.getUnitPrice()), vatName, l.getVatPercentage()));
        h.total.setText(money(l.getTotalAmount()));
        // The listener receives the clicked row view, not the line or its position.
        h.itemView.setOnClickListener(listener);
    }

    private String money(double v) {
        // The same formatting as the totals, so row amounts and totals match.
        return JalnonixApplication.getInstance().formatCurrency(v);
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
