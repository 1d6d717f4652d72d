/*
 * Collects a new expense from four fields and posts it through EditInvoiceFragment's shared
 * helpers. number turns the amount text into a double, and saveDocument posts the map to
 * "expenses" and closes the editor once the server accepts it. The date field starts with today's
 * date in the app's format and stays editable.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnonix.core.ui.fragments.BaseFragment;
import com.v2msoft.jalnonix.beta.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The expense editor: supplier, date, amount and notes, saved to the server's "expenses".
 */
public class ContabilidadEditExpenseFragment extends BaseFragment {

    public static ContabilidadEditExpenseFragment newInstance(boolean edit) {
        return new ContabilidadEditExpenseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_expense, container, false);
        // The date is prefilled with today's date as formatted by app, so saving without touching
        // it sends the current day as text.
        text(R.id.et_date).setText(app.formatDate(new Date()));
        rootView.findViewById(R.id.btn_save).setOnClickListener(v -> save());
        return rootView;
    }

    private EditText text(int id) {
        return rootView.findViewById(id);
    }

    private void save() {
        Map<String, Object> expense = new HashMap<>();
        expense.put("supplier", text(R.id.et_supplier).getText().toString());
        expense.put("date", text(R.id.et_date).getText().toString());
        expense.put("notes", text(R.id.et_notes).getText().toString());
        // Only the amount is numeric; an empty field is sent as 0.0.
        expense.put("amount", EditInvoiceFragment.number(text(R.id.et_amount)));
        EditInvoiceFragment.saveDocument(this, "expenses", expense);
    }
}
