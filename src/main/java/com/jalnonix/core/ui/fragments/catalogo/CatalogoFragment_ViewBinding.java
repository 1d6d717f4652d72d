/*
 * Finds the tab strip and pager in the inflated view and stores them in the fragment's fields.
 * unbind clears those fields and the target.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.Utils;

public class CatalogoFragment_ViewBinding implements Unbinder {
  private CatalogoFragment target;

  public CatalogoFragment_ViewBinding(CatalogoFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // The target is nulled below, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tabLayout = null;
    target.viewPager = null;
    target = null;
  }
}
