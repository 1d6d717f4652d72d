/*
 * Hosts the stock regularisation fragment, optionally tied to a product. The product is read from
 * saved state when recreating, otherwise from the launch extras, and written back in
 * onSaveInstanceState so it survives recreation. onCreate loads it before building the fragment,
 * choosing the product-specific instance or an empty one.
 */
package com.jalnonix.core.ui.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.NewRegularizacionStockFragment;
import com.v2msoft.jalnonix.beta.R;

public class NewRegularizacionStockActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;

	private Product product;



	private void loadProductFromBundle(Bundle savedInstanceState) {
		// Saved state takes priority over the launch extras. With neither bundle, or without the
		// product key, product stays null and an empty fragment is shown.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

		if (bundle == null) return;

		if (bundle.containsKey("EXTRA_PRODUCT")) {
			product = (Product)bundle.getSerializable("EXTRA_PRODUCT");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (product != null) outState.putSerializable("EXTRA_PRODUCT", product);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		// The product must be loaded before showRegularizationFragment, which reads it to pick the
		// fragment factory.
		loadProductFromBundle(savedInstanceState);

		showRegularizationFragment();
	}

	private void showRegularizationFragment() {
		NewRegularizacionStockFragment itemFragment;
		FragmentManager manager = getSupportFragmentManager();
		if (manager != null) {
			if (product != null) {
				itemFragment = NewRegularizacionStockFragment.newInstanceForProduct(product, null);
			}
			else {
				itemFragment = NewRegularizacionStockFragment.newInstance();
			}

			FragmentTransaction ft = manager.beginTransaction();
			// replace runs on every onCreate, including recreation, so a fresh fragment instance
			// replaces any one the system restored.
			ft.replace(R.id.fragmentDetailProduct, itemFragment);
			ft.commit();
		}
	}
}
