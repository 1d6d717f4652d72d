/*
 * Serializable footer text with a title and a description, both freely settable. Validate is its
 * one check and reports a failure as a JalnonixException carrying a localized message.
 */
package com.jalnonix.core.api.models.invoices.footer;

import android.content.Context;

import com.jalnonix.core.objets.JalnonixException;
import com.v2msoft.jalnonix.beta.R;

import java.io.Serializable;

/**
 * A footer text (title and description) that can be printed at the bottom of invoices.
 */
public class InvoiceFooter implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A footer needs a title. */
    public void Validate(Context context) throws JalnonixException {
        // Null, empty and whitespace-only titles all fail; e.g. "  " trims to "". The description
        // is never checked.
        if (title == null || title.trim().isEmpty()) {
            throw new JalnonixException(context.getString(R.string.error_titulo_pie_obligatorio));
        }
    }
}
