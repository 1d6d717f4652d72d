/*
 * Records a new stock level for one product. With arguments, the product is fixed and the picker
 * is hidden; without them, every resume reloads the product list into a spinner. Picking an item
 * shows it at once, then swaps in a fresh copy fetched by id, so the stock shown comes from the
 * server. Saving parses the quantity, adds the current stock when the difference box is checked,
 * and sends the resulting stock with the reason. The result either finishes the hosting
 * regularization activity with the saved product or resets the form for another entry. All
 * callbacks read and replace the product field.
 */
package com.jalnonix.core.ui.fragments.catalogo.regularizacion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.ui.activities.BaseActivity;
import com.jalnonix.core.ui.activities.NewRegularizacionStockActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.v2msoft.jalnonix.beta.R;

import java.util.List;

import api.ApiCallback;
import api.ProductsApi;

/**
 * Records a stock regularization: the product's new stock (or the difference) and a reason. Given a
 * product it regularizes that one; without one the user picks a product from the server's products.
 */
public class NewRegularizacionStockFragment extends BaseFragment {
    private static final String ARG_PRODUCT = "product", ARG_REASON = "reason";

    /**
     * Null until the arguments supply one or the spinner reports a pick; save does nothing while
     * it is null.
     */
    private Product product;
    private Spinner spinnerProducto;
    private TextView textViewProducto, textViewStockActual;
    private CheckBox checkBoxDiferencia;
    private TextInputLayout textInputLayoutCantidad, textInputLayoutMotivo;

    public static NewRegularizacionStockFragment newInstance() {
        return new NewRegularizacionStockFragment();
    }

    /** For one product; reason, when not null, fills the reason field. */
    public static NewRegularizacionStockFragment newInstanceForProduct(Product product, String reason) {
        NewRegularizacionStockFragment f = new NewRegularizacionStockFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCT, product);
        args.putString(ARG_REASON, reason);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_regularizacion_stock, container, false);
        spinnerProducto = rootView.findViewById(R.id.spinnerProducto);
        textViewProducto = rootView.findViewById(R.id.textViewProducto);
        textViewStockActual = rootView.findViewById(R.id.textViewStockActual);
        checkBoxDiferencia = rootView.findViewById(R.id.checkBoxDiferencia);
        textInputLayoutCantidad = rootView.findViewById(R.id.textInputLayoutCantidad);
        textInputLayoutMotivo = rootView.findViewById(R.id.textInputLayoutMotivo);
        rootView.findViewById(R.id.buttonGuardar).setOnClickListener(v -> save());
        // Arguments come only from newInstanceForProduct, so their presence alone means product
        // mode: no spinner, and no list loading in onResume.
        if (getArguments() != null) {
            product = (Product) getArguments().getSerializable(ARG_PRODUCT);
            textInputLayoutMotivo.getEditText().setText(getArguments().getString(ARG_REASON));
            spinnerProducto.setVisibility(View.GONE);
            showProduct();
        }
        return rootView;
    }

    /** Coming to the tab (or back to it) offers the products the server holds now. */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() == null) loadProducts();
    }

    private void loadProducts() {
        ProductsApi.getProducts(new ApiCallback.Callback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> products) {
                // The reply can arrive after the fragment has left its host; with no context, no
                // view is touched.
                if (getContext() == null) return;
                spinnerProducto.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, products));
                // Back on the tab, the product picked before stays picked.
                for (int i = 0; product != null && i < products.size(); i++) {
                    // Matches by id because every reload brings new product objects.
                    if (products.get(i).getId() == product.getId()) spinnerProducto.setSelection(i);
                }
                // The listener is set after the adapter, and position indexes into this same
                // products list, which stays current until the next load replaces both.
                spinnerProducto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        product = products.get(position);
                        showProduct();
                        // Shows the list's copy at once, then asks the server for the current one.
                        refreshProduct(product);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showError(error);
            }
        });
    }

    /** The picked product as the server holds it now: a regularization starts from its current stock. */
    private void refreshProduct(Product picked) {
        ProductsApi.getProduct(picked.getId(), new ApiCallback.Callback<Product>() {
            @Override
            public void onSuccess(Product current) {
                // Compares by reference with the object that was requested: a later pick or a save
                // replaces product, so a late reply for an older pick is dropped instead of
                // overwriting the newer one.
                if (getContext() == null || product != picked) return; // another one picked, or saved, since
                product = current;
                showProduct();
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showError(error);
            }
        });
    }

    private void showProduct() {
        textViewProducto.setText(product.getName());
        textViewStockActual.setText(getString(R.string.regularizacion_stock_actual, format(product.getStock())));
    }

    private void save() {
        if (product == null) return;
        double quantity;
        try {
            // Trims the text and turns a decimal comma into a point before parsing, so 2,5 becomes
            // 2.5; empty or non-numeric text throws and shows the error.
            quantity = Double.parseDouble(textInputLayoutCantidad.getEditText().getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            textInputLayoutCantidad.setError(getString(R.string.regularizacion_cantidad_no_valida));
            return;
        }
        textInputLayoutCantidad.setError(null);
        // In difference mode the input is a change, so the stock sent is input plus current stock:
        // a stock of 10 with an input of -3 sends 7; otherwise the input is the new stock itself.
        if (checkBoxDiferencia.isChecked()) quantity += product.getStock();
        showProgress(true);
        ProductsApi.regularizeStock(product.getId(), quantity, textInputLayoutMotivo.getEditText().getText().toString(), new ApiCallback.Callback<Product>() {
            @Override
            public void onSuccess(Product saved) {
                showProgress(false);
                Activity activity = getActivity();
                // With no host left, the result is dropped; the toast, the finish and the form
                // reset all need the activity.
                if (activity == null) return;
                ((BaseActivity) activity).showToast(getString(R.string.regularizacion_guardada, format(saved.getStock())));
                // Opened for a product by its own screen: hand the product with its new stock back.
                if (activity instanceof NewRegularizacionStockActivity) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_PRODUCT", saved));
                    activity.finish();
                    return;
                }
                // Outside that activity the form stays open, and the saved product becomes the
                // current one, so a following difference entry builds on its new stock.
                product = saved;
                showProduct();
                textInputLayoutCantidad.getEditText().setText("");
                textInputLayoutMotivo.getEditText().setText("");
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                showError(error);
            }
        });
    }

    private void showError(Throwable error) {
        if (getActivity() != null) ((BaseActivity) getActivity()).showAlert(R.string.catalogo_error, error.getMessage());
    }

    private static String format(double quantity) {
        // Whole numbers print without a decimal part: 12.0 gives 12, while 12.5 stays 12.5.
        return quantity == Math.rint(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }
}
