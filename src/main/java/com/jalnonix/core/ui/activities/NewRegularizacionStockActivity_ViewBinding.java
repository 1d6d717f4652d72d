/*
 * Binds NewRegularizacionStockActivity's toolbar field by view id and clears it on unbind. A
 * missing or mistyped view fails at bind time, and a second unbind throws IllegalStateException.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.Utils;

public class NewRegularizacionStockActivity_ViewBinding implements Unbinder {
  private NewRegularizacionStockActivity target;

  public NewRegularizacionStockActivity_ViewBinding(NewRegularizacionStockActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NewRegularizacionStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
