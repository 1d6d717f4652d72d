/*
 * Wires the chooser's recycler field and its two buttons to the fragment. The recycler is assigned
 * to the fragment's field, and each button gets a debouncing listener that calls the fragment's
 * cancel or select handler. References to both buttons are kept so unbind can remove their
 * listeners. unbind clears the target first, so a second call throws.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewCategoryFamilyFragment_ViewBinding implements Unbinder {
  private NewCategoryFamilyFragment target;

  /**
   * Kept only so unbind can detach this button's listener.
   */
  private View buttonCancelarView;

  private View buttonSeleccionarView;

  public NewCategoryFamilyFragment_ViewBinding(final NewCategoryFamilyFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerViewCategories, "field 'recyclerViewCategories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonCancelar, "method 'onClickCancelarButton'");
    buttonCancelarView = view;
    // A debouncing listener collapses rapid repeat taps, so one double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancelarButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSeleccionar, "method 'onSeleccionarButton'");
    buttonSeleccionarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeleccionarButton();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the fragment's own fields are still
    // reachable for cleanup.
    NewCategoryFamilyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewCategories = null;

    // Removing the listeners drops the buttons' references to the fragment once the view is torn
    // down.
    buttonCancelarView.setOnClickListener(null);
    buttonCancelarView = null;
    buttonSeleccionarView.setOnClickListener(null);
    buttonSeleccionarView = null;
  }
}
