/*
 * Edits one Product held in the product field, the only state shared by the form and the server
 * calls. onCreateView binds the widgets, shows the current product and loads the tag names for the
 * suggestion box. Handlers write each change straight into product, and price changes also rerun
 * recalculate for the derived price fields. The family chooser answers through CategoryCallback,
 * and the stock regularization answers through onActivityResult. onSaveClick sends product to the
 * server, and the returned copy replaces it through showProduct, which also switches the stock
 * section to the saved-product layout.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.ui.activities.BaseActivity;
import com.jalnonix.core.ui.activities.BaseDrawerActivity;
import com.jalnonix.core.ui.activities.NewRegularizacionStockActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiCallback;
import api.ProductsApi;
import api.TagsApi;

/**
 * The product form: a new product or one handed back by the server, with its family, tags, codes,
 * prices (recomputed as they change), custom fields and stock settings; saved to the server.
 */
public class DetailProductFragment extends BaseFragment implements CategoryCallback {
    /**
     * Links the regularization started in onClickRegularizarStock to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_REGULARIZATION = 1;

    /**
     * The widget fields are null until ButterKnife.bind in onCreateView fills them from the
     * inflated layout.
     */
    ScrollView scrollView;
    ImageView imageViewFamily;
    TextInputLayout textInputLayoutFamilia, textInputLayoutName, textInputLayoutDescripcion, textInputLayoutNotasPrivadas;
    LinearLayout layoutTipoUnidad;
    Spinner spinnerTipoUnidad;
    View dividerTipoUnidad;
    LinearLayout layoutProductoVisible;
    CheckBox checkBoxProductoVisible;
    View dividerTags;
    LinearLayout linearLayoutTags;
    RecyclerView recyclerViewTags;
    LinearLayout linearLayoutTagsAdd;
    AutoCompleteTextView autoCompleteTextViewTag;
    AppCompatImageView imageViewAddTag;
    TextInputLayout textInputLayoutCodigoProducto, textInputLayoutReferenciaProveedor, textInputLayoutPrecioUnitario,
            textInputLayoutPorcentajeDescuento, textInputLayoutPrecioDescontado, textInputLayoutPorcentajeVAT,
            textInputLayoutPorcentajeRE, textInputLayoutPVP, textInputLayoutCosteAdquisicion,
            textInputLayoutPorcentajeVATCoste, textInputLayoutPorcentajeRECoste, textInputLayoutPVPCoste,
            textInputLayoutCampoPersonalizado1, textInputLayoutCampoPersonalizado2, textInputLayoutCampoPersonalizado3,
            textInputLayoutCampoPersonalizado4;
    LinearLayout linearLayoutStock;
    ImageView imageViewRegularizarStock;
    LinearLayout layoutHabilitarControlStock;
    SwitchCompat switchHabilitarControlStock;
    LinearLayout layoutControlStockActivo;
    SwitchCompat switchControlStockActivo;
    TextView textViewControlStockActivo;
    View dividerControlStockActivo;
    LinearLayout layoutVenderSinStock;
    TextView textViewVenderSinStock;
    SwitchCompat switchVenderSinStock;
    View dividerVenderSinStock;
    LinearLayout layoutAlarmaStock;
    TextView textViewAlarmaStock;
    SwitchCompat switchAlarmaStock;
    View dividerAlarmaStock;
    LinearLayout layoutStockActual;
    TextInputLayout textInputLayoutStockActual;
    LinearLayout layoutStockInicial;
    TextInputLayout textInputLayoutStockInicial;
    LinearLayout layoutVenderSinStockCreate;
    SwitchCompat switchVenderSinStockCreate;
    LinearLayout layoutAlarmaStockCreate;
    SwitchCompat switchAlarmaStockCreate;
    CardView cardViewAlarmStock;
    TextInputLayout textInputLayoutAdviceBefore;
    LinearLayout layoutStockAdviceBefore, layoutNotifyDashboard;
    SwitchCompat switchNotifyDashboard;
    LinearLayout layoutSendNotifications;
    SwitchCompat switchSendNotifications;
    LinearLayout layoutSendEmail;
    SwitchCompat switchSendEmail;
    Button buttonSave;
    SpeedDialView speedDialView;
    SpeedDialOverlayLayout speedDialOverlayLayout;

    /**
     * Starts as a fresh Product, and an id of 0 is what the code treats as not yet saved.
     * showProduct replaces this object, so any other reference to the old one misses later edits.
     */
    private Product product = new Product();
    /**
     * Reads product.getTags() at bind time, so after a notify it shows the tags of whichever
     * Product is current.
     */
    private final TagsAdapter tagsAdapter = new TagsAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_product, container, false);
        // Must run before any widget is used, since the adapter setup and showProduct read the
        // bound fields.
        ButterKnife.bind(this, rootView);
        recyclerViewTags.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewTags.setAdapter(tagsAdapter);
        showProduct(product);
        // Only fills the tag suggestions; if loading fails, the form still works and an alert is
        // shown.
        TagsApi.loadTags(new ApiCallback.Callback<List<Tag>>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                // The answer can arrive after the fragment has left the screen; in that case
                // nothing is touched.
                if (getContext() == null) return;
                List<String> names = new ArrayList<>();
                for (Tag t : tags) names.add(t.getName());
                autoCompleteTextViewTag.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, names));
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showError(error);
            }
        });
        return rootView;
    }

    /** Fills the form from a product; the field watchers copy the values back into it. */
    private void showProduct(Product p) {
        product = p;
        // A server-assigned id marks a saved product, and this flag decides which stock widgets
        // are shown below.
        boolean saved = p.getId() != 0;
        setText(textInputLayoutFamilia, familyText());
        setText(textInputLayoutName, p.getName());
        setText(textInputLayoutDescripcion, p.getDescription());
        setText(textInputLayoutNotasPrivadas, p.getPrivateNotes());
        setText(textInputLayoutCodigoProducto, p.getCode());
        setText(textInputLayoutReferenciaProveedor, p.getSupplierReference());
        setText(textInputLayoutCampoPersonalizado1, p.getCustomField1());
        setText(textInputLayoutCampoPersonalizado2, p.getCustomField2());
        setText(textInputLayoutCampoPersonalizado3, p.getCustomField3());
        setText(textInputLayoutCampoPersonalizado4, p.getCustomField4());
        // The unit type is stored as the spinner position, the same index that
        // onSelectedItemUnitType writes back.
        spinnerTipoUnidad.setSelection(p.getUnitType());
        checkBoxProductoVisible.setChecked(p.isVisible());
        // Called directly so the label matches the product even when setChecked changes nothing.
        onCheckedChangeProductoVisible();
        tagsAdapter.notifyDataSetChanged();
        // Numbers are shown with two decimals and a point, so a price of 12.5 appears as "12.50".
        setText(textInputLayoutPrecioUnitario, format(p.getPrice()));
        setText(textInputLayoutPorcentajeDescuento, format(p.getDiscount()));
        setText(textInputLayoutPorcentajeVAT, format(p.getVat()));
        setText(textInputLayoutPorcentajeRE, format(p.getRe()));
        setText(textInputLayoutCosteAdquisicion, format(p.getCost()));
        setText(textInputLayoutPorcentajeVATCoste, format(p.getCostVat()));
        setText(textInputLayoutPorcentajeRECoste, format(p.getCostRe()));
        switchControlStockActivo.setChecked(p.isStockControl());
        // Called directly because setChecked fires no listener when the state is unchanged, yet
        // the stock section's visibility must still follow the product.
        onControlStockActivoCheckedChanged(p.isStockControl());
        // Both stock fields start from the same stock value, and only one of them is visible at a
        // time.
        setText(textInputLayoutStockActual, format(p.getStock()));
        setText(textInputLayoutStockInicial, format(p.getStock()));
        setText(textInputLayoutAdviceBefore, format(p.getAdviceBefore()));
        switchVenderSinStock.setChecked(p.isSellWithoutStock());
        switchVenderSinStockCreate.setChecked(p.isSellWithoutStock());
        switchAlarmaStock.setChecked(p.isStockAlarm());
        switchAlarmaStockCreate.setChecked(p.isStockAlarm());
        switchNotifyDashboard.setChecked(p.isNotifyDashboard());
        switchSendNotifications.setChecked(p.isSendNotifications());
        switchSendEmail.setChecked(p.isSendEmail());
        // A new product takes an initial stock and the "create" switches; a saved one shows its
        // current stock (changed only by a regularization) and the plain switches.
        for (View v : new View[]{layoutStockActual, layoutVenderSinStock, dividerVenderSinStock, layoutAlarmaStock, dividerAlarmaStock}) {
            v.setVisibility(saved ? View.VISIBLE : View.GONE);
        }
        for (View v : new View[]{layoutStockInicial, layoutVenderSinStockCreate, layoutAlarmaStockCreate}) {
            v.setVisibility(saved ? View.GONE : View.VISIBLE);
        }
        // A saved product always shows the alarm card; a new one shows it only while its alarm is
        // on.
        cardViewAlarmStock.setVisibility(saved || p.isStockAlarm() ? View.VISIBLE : View.GONE);
    }

    private String familyText() {
        // The family comes first, then each category, joined with commas: family Drinks with
        // categories Wine and Beer gives "Drinks, Wine, Beer".
        List<String> parts = new ArrayList<>();
        if (product.getFamily() != null) parts.add(product.getFamily());
        parts.addAll(product.getCategories());
        return String.join(", ", parts);
    }

    private static void setText(TextInputLayout layout, String text) {
        layout.getEditText().setText(text);
    }

    private static String format(double value) {
        // Locale.ROOT keeps the point as the decimal mark on every device, which parse reads back
        // correctly.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A number typed in a field, with a comma or a point as decimal mark; anything else counts as 0. */
    static double parse(CharSequence text) {
        try {
            // A comma becomes a point before parsing, so "12,5" gives 12.5 and " 3 " gives 3.0.
            // Text such as "" or "1.234,5" fails to parse and gives 0.
            return Double.parseDouble(text.toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Discounted price, sale price with VAT and RE, and cost with its VAT and RE, from the product's values. */
    private void recalculate() {
        // Example: a price of 100 with a discount of 10 gives 90.00, and with VAT 21 and RE 5.2
        // the sale price is 90 × 1.262 = 113.58. The discount does not apply to the cost: a cost
        // of 50 with VAT 21 and RE 0 gives 60.50.
        double discounted = product.getPrice() * (1 - product.getDiscount() / 100);
        setText(textInputLayoutPrecioDescontado, format(discounted));
        setText(textInputLayoutPVP, format(discounted * (1 + (product.getVat() + product.getRe()) / 100)));
        setText(textInputLayoutPVPCoste, format(product.getCost() * (1 + (product.getCostVat() + product.getCostRe()) / 100)));
    }

    /** On leaving a price field, writes its value back as a number with two decimals. */
    private static void formatOnBlur(TextInputLayout layout, boolean hasFocus) {
        // Runs only on losing focus: "3,5" becomes "3.50", and text that does not parse becomes
        // "0.00".
        if (!hasFocus) setText(layout, format(parse(layout.getEditText().getText())));
    }

    /** Lets the user pick a percentage from a list for the tapped field. */
    private void pickPercentage(View field, int valuesRes) {
        // The choices come from a string array resource, and each one is parsed the same way as
        // typed text.
        String[] values = getResources().getStringArray(valuesRes);
        new AlertDialog.Builder(getContext()).setItems(values, (dialog, which) -> {
            ((TextView) field).setText(format(parse(values[which])));
            double value = parse(values[which]);
            // The tapped field's id decides which product value is set; any id other than the
            // three named here falls through to the cost RE.
            int id = field.getId();
            if (id == R.id.editTextPorcentaje) product.setVat(value);
            else if (id == R.id.editTextPorcentajeVATCoste) product.setCostVat(value);
            else if (id == R.id.editTextPorcentajeRE) product.setRe(value);
            else product.setCostRe(value);
            recalculate();
        }).show();
    }

    /**
     * Passes this fragment as the callback, together with the current family id, and shows the
     * chooser through the drawer host.
     */
    private void openFamilyChooser() {
        ((BaseDrawerActivity) requireActivity()).showFragment(NewCategoryFamilyFragment.newInstance(this, product.getFamilyId()), "NewCategoryFamilyFragment");
    }

    void onAddFamilyClick() { openFamilyChooser(); }

    void onSelectedItemFamily(View view) { openFamilyChooser(); }

    @Override
    public void onCategoryFamilySelected(CategoryFamilyProduct family, List<CategoryFamilyProduct> categories) {
        // The family is stored by id and name, and the categories then go through the same path as
        // a plain category pick.
        product.setFamilyId(family.getId());
        product.setFamily(family.getNombre());
        onCategoriesSelected(categories);
    }

    @Override
    public void onCategoriesSelected(List<CategoryFamilyProduct> categories) {
        List<String> names = new ArrayList<>();
        for (CategoryFamilyProduct c : categories) names.add(c.getNombre());
        product.setCategories(names);
        // The family field is rewritten only when the widgets are bound.
        if (textInputLayoutFamilia != null) setText(textInputLayoutFamilia, familyText());
    }

    void onSelectedItemUnitType() { product.setUnitType(spinnerTipoUnidad.getSelectedItemPosition()); }

    void onProductoVisibleCheckedChanged(boolean checked) { product.setVisible(checked); }

    void onCheckedChangeProductoVisible() {
        // Reads the product rather than the checkbox, so the product must be updated before this
        // runs to show the right label.
        checkBoxProductoVisible.setText(product.isVisible() ? R.string.producto_visible : R.string.producto_oculto);
    }

    void onClickAddTag() {
        String tag = autoCompleteTextViewTag.getText().toString().trim();
        // Blank text and a tag already on the product are ignored. The comparison is exact, so a
        // tag that differs only in case is added as a new one.
        if (tag.isEmpty() || product.getTags().contains(tag)) return;
        product.getTags().add(tag);
        tagsAdapter.notifyDataSetChanged();
        autoCompleteTextViewTag.setText("");
    }

    void onClickRegularizarStock() {
        // The whole product is handed over, but only its stock is taken back from the answer.
        startActivityForResult(new Intent(getContext(), NewRegularizacionStockActivity.class).putExtra("EXTRA_PRODUCT", product), REQUEST_REGULARIZATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGULARIZATION && resultCode == Activity.RESULT_OK) {
            // Only the stock of the returned product is copied, so unsaved edits on the form are
            // kept.
            product.setStock(((Product) data.getSerializableExtra("EXTRA_PRODUCT")).getStock());
            setText(textInputLayoutStockActual, format(product.getStock()));
        }
    }

    void onControlStockActivoCheckedChanged(boolean checked) {
        product.setStockControl(checked);
        // Turning stock control off hides the whole stock section, while the product's stock
        // values stay as they were.
        linearLayoutStock.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onVenderSinStockCreateCheckedChanged(boolean checked) { product.setSellWithoutStock(checked); }

    void onAlarmaStockCreateCheckedChanged(boolean checked) {
        product.setStockAlarm(checked);
        // The alarm card shows only while the new product's alarm is on.
        cardViewAlarmStock.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onNotifyDashboardCheckedChanged(boolean checked) { product.setNotifyDashboard(checked); }

    void onSendNotificationsCheckedChanged(boolean checked) { product.setSendNotifications(checked); }

    void onSendEmailCheckedChanged(boolean checked) { product.setSendEmail(checked); }

    void onPorcentajeVATClick(View view) { pickPercentage(view, R.array.producto_porcentajes_iva); }

    void onPorcentajeRECosteClick(View view) { pickPercentage(view, R.array.producto_porcentajes_re); }

    /**
     * Any typed VAT is stored, and the derived prices are refreshed at once.
     */
    void onTextPorcentajeChanged(CharSequence text) {
        product.setVat(parse(text));
        recalculate();
    }

    /**
     * Stores the price without recalculating. The separate onTextChangePrecioUnitario() redraws
     * the derived fields, and it must run after this method to use the new price.
     */
    void onTextPrecioUnitarioChanged(CharSequence text) { product.setPrice(parse(text)); }

    void onTextChangePrecioUnitario() { recalculate(); }

    /**
     * Same name as the method above but a different argument: this overload handles focus and
     * rewrites the field when it loses focus.
     */
    void onTextChangePrecioUnitario(boolean hasFocus) { formatOnBlur(textInputLayoutPrecioUnitario, hasFocus); }

    void onTextCosteAdquisicionChanged(CharSequence text) {
        product.setCost(parse(text));
        recalculate();
    }

    void onTextChangeCosteAdquisicion(boolean hasFocus) { formatOnBlur(textInputLayoutCosteAdquisicion, hasFocus); }

    void onTextPorcentajeDescuentoChanged(CharSequence text) {
        product.setDiscount(parse(text));
        recalculate();
    }

    void onTextChangePorcentajeDescuento(boolean hasFocus) { formatOnBlur(textInputLayoutPorcentajeDescuento, hasFocus); }

    void onTextNameChanged(CharSequence text) { product.setName(text.toString()); }

    /**
     * Typing clears the required-name error set by onSaveClick.
     */
    void onTextChangeName() { textInputLayoutName.setError(null); }

    void onTextDescripcionChanged(CharSequence text) { product.setDescription(text.toString()); }

    void onTextNotasPrivadasChanged(CharSequence text) { product.setPrivateNotes(text.toString()); }

    void onTextCodigoProductoChanged(CharSequence text) { product.setCode(text.toString()); }

    void onTextChangeCodigoProducto() { textInputLayoutCodigoProducto.setError(null); }

    void onTextReferenciaProveedorChanged(CharSequence text) { product.setSupplierReference(text.toString()); }

    void onTextCampoPersonalizado1Changed(CharSequence text) { product.setCustomField1(text.toString()); }

    void onTextCampoPersonalizado2Changed(CharSequence text) { product.setCustomField2(text.toString()); }

    void onTextCampoPersonalizado3Changed(CharSequence text) { product.setCustomField3(text.toString()); }

    void onTextCampoPersonalizado4Changed(CharSequence text) { product.setCustomField4(text.toString()); }

    /**
     * The initial stock of a new product goes into the same stock value that a regularization
     * changes later.
     */
    void onTextStockInicialChanged(CharSequence text) { product.setStock(parse(text)); }

    void onTextAdviceBeforeChanged() { product.setAdviceBefore(parse(textInputLayoutAdviceBefore.getEditText().getText())); }

    void onSaveClick() {
        // A blank name stops the save before any request is sent and marks the field.
        if (product.getName() == null || product.getName().trim().isEmpty()) {
            textInputLayoutName.setError(getString(R.string.producto_nombre_obligatorio));
            return;
        }
        // A saved product shows the plain switches, so their state is read here. For a new
        // product, the create switches' handlers have already written these values.
        if (product.getId() != 0) {
            product.setSellWithoutStock(switchVenderSinStock.isChecked());
            product.setStockAlarm(switchAlarmaStock.isChecked());
        }
        showProgress(true);
        ProductsApi.saveProduct(product, new ApiCallback.Callback<Product>() {
            @Override
            public void onSuccess(Product saved) {
                showProgress(false);
                // Progress is hidden first; if the fragment has left its activity, the result is
                // not shown.
                if (getActivity() == null) return;
                // Shows the server's copy, which moves a newly created product to the saved layout
                // once it has an id.
                showProduct(saved);
                ((BaseActivity) getActivity()).showToast(getString(R.string.producto_guardado));
            }

            @Override
            public void onError(Throwable error, ApiError apiError) {
                showProgress(false);
                showError(error);
            }
        });
    }

    private void showError(Throwable error) {
        // Nothing is shown while the fragment is detached.
        if (getActivity() != null) ((BaseActivity) getActivity()).showAlert(R.string.catalogo_error, error.getMessage());
    }

    /** The product's tags, one line each. */
    private class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(product.getTags().get(position));
        }

        @Override
        public int getItemCount() { return product.getTags().size(); }
    }
}
