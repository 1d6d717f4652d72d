/*
 * Connects InvoiceFooterFragment's title, description and action button fields to views in its
 * inflated layout by id, and clears them again in unbind.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.Utils;

public class InvoiceFooterFragment_ViewBinding implements Unbinder {
  private InvoiceFooterFragment target;

  public InvoiceFooterFragment_ViewBinding(InvoiceFooterFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.titulo, "field 'title'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.boton_accion = Utils.findRequiredViewAsType(source, R.id.boton_accion, "field 'boton_accion'", Button.class);
  }

  @Override
  public void unbind() {
    InvoiceFooterFragment target = this.target;
    if (target == null) {
      return;
    }
    // Clearing target first makes a second unbind return early.
    this.target = null;

    target.title = null;
    target.description = null;
    target.boton_accion = null;
  }

}
