/*
 * Connects the widgets of a product detail layout to fields of DetailProductFragment and forwards
 * their click, item-selection, check, focus and text-change events to the fragment's handler
 * methods. The constructor finds each view in the supplied root by resource id, casts it to the
 * field's widget type, and attaches listeners. For every view that gets a listener it keeps a
 * private reference, plus the TextWatcher instance for text fields, so that unbind can later
 * detach exactly what was attached. The fragment and this binder share state only through the
 * fragment's view fields. unbind must follow the constructor once: it nulls those fields, removes
 * every listener and watcher added here, and throws if called again.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DetailProductFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handlers are called. It is set in the
   * constructor and nulled in unbind, and a null value is how unbind detects that bindings were
   * already cleared.
   */
  private DetailProductFragment target;

  /**
   * Each private View field below holds a widget that received a listener. Keeping it here lets
   * unbind remove that listener without looking the view up again in a hierarchy that may already
   * be gone.
   */
  private View viewAddFamily;

  /**
   * The spinner is stored as a plain View and cast back to AdapterView in unbind, because the
   * listener type it carries is specific to AdapterView.
   */
  private View viewTipoUnidad;

  /**
   * The checkbox is stored as a plain View and cast to CompoundButton in unbind to clear its
   * checked-change listener.
   */
  private View viewProductoVisible;

  private View viewAddTag;

  private View viewRegularizarStock;

  private View viewControlStockActivo;

  private View viewVenderSinStockCreate;

  private View viewAlarmaStockCreate;

  private View viewNotifyDashboard;

  private View viewSendNotifications;

  private View viewSendEmail;

  private View viewSave;

  private View viewFamilia;

  private View viewPorcentaje;

  /**
   * The watcher object must be kept because removeTextChangedListener only detaches the same
   * instance that was added; a new watcher would leave this one attached.
   */
  private TextWatcher viewPorcentajeTextWatcher;

  private View viewPorcentajeVATCoste;

  private View viewPorcentajeRECoste;

  private View viewPorcentajeRE;

  /**
   * This view carries both a focus listener and a text watcher, and unbind has to clear both.
   */
  private View viewPrecioUnitario;

  private TextWatcher viewPrecioUnitarioTextWatcher;

  private View viewCosteUnitario;

  private TextWatcher viewCosteUnitarioTextWatcher;

  private View viewPorcentajeDescuento;

  private TextWatcher viewPorcentajeDescuentoTextWatcher;

  private View viewName;

  private TextWatcher viewNameTextWatcher;

  private View viewDescripcion;

  private TextWatcher viewDescripcionTextWatcher;

  private View viewNotasPrivadas;

  private TextWatcher viewNotasPrivadasTextWatcher;

  private View viewCodigoProducto;

  private TextWatcher viewCodigoProductoTextWatcher;

  private View viewReferenciaProveedor;

  private TextWatcher viewReferenciaProveedorTextWatcher;

  private View viewCampoPersonalizado1;

  private TextWatcher viewCampoPersonalizado1TextWatcher;

  private View viewCampoPersonalizado2;

  private TextWatcher viewCampoPersonalizado2TextWatcher;

  private View viewCampoPersonalizado3;

  private TextWatcher viewCampoPersonalizado3TextWatcher;

  private View viewCampoPersonalizado4;

  private TextWatcher viewCampoPersonalizado4TextWatcher;

  private View viewStockInicial;

  private TextWatcher viewStockInicialTextWatcher;

  /**
   * This is the last retained view and watcher pair; unbind clears it last, in the same order the
   * constructor bound it.
   */
  private View viewAdviceBefore;

  private TextWatcher viewAdviceBeforeTextWatcher;

  /**
   * Must run on the UI thread with source being the inflated layout root. Every required id has to
   * exist in source with a compatible widget type. Otherwise the Butter Knife lookup throws and
   * names the field or method in its message, taken from the description string passed with each
   * call. Binding stops at the first failure, so fields after it stay unset.
   */
  @UiThread
  public DetailProductFragment_ViewBinding(final DetailProductFragment target, View source) {
    // The target is stored before any lookup so unbind can later find the fragment and detect
    // double unbinding.
    this.target = target;

    // This local variable is reused for each view that needs both a field assignment and a
    // listener, so the found view can be cast for the field and also kept in a private field.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The description mentions both the field and the handler because this one view feeds both. An
    // error message then points at both uses.
    view = Utils.findRequiredView(source, R.id.imageViewAddFamily, "field 'imageViewFamily' and method 'onAddFamilyClick'");
    target.imageViewFamily = Utils.castView(view, R.id.imageViewAddFamily, "field 'imageViewFamily'", ImageView.class);
    viewAddFamily = view;
    // A debouncing listener drops a click that arrives before the previous one has been released,
    // so a quick double tap calls onAddFamilyClick once instead of opening the flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the fragment cannot tell which view was clicked; only
        // imageViewAddFamily routes here.
        target.onAddFamilyClick();
      }
    });
    target.textInputLayoutFamilia = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFamilia, "field 'textInputLayoutFamilia'", TextInputLayout.class);
    target.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'textInputLayoutName'", TextInputLayout.class);
    target.textInputLayoutDescripcion = Utils.findRequiredViewAsType(source, R.id.textInputLayoutDescripcion, "field 'textInputLayoutDescripcion'", TextInputLayout.class);
    target.textInputLayoutNotasPrivadas = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNotasPrivadas, "field 'textInputLayoutNotasPrivadas'", TextInputLayout.class);
    target.layoutTipoUnidad = Utils.findRequiredViewAsType(source, R.id.layoutTipoUnidad, "field 'layoutTipoUnidad'", LinearLayout.class);
    // The spinner is both exposed as a field and given a selection listener.
    view = Utils.findRequiredView(source, R.id.spinnerTipoUnidad, "field 'spinnerTipoUnidad' and method 'onSelectedItemUnitType'");
    target.spinnerTipoUnidad = Utils.castView(view, R.id.spinnerTipoUnidad, "field 'spinnerTipoUnidad'", Spinner.class);
    viewTipoUnidad = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Position, id and row view are dropped, so the fragment has to read the current choice
        // from spinnerTipoUnidad itself.
        target.onSelectedItemUnitType();
      }

      // Clearing the selection is ignored; no handler is called when the spinner ends up with
      // nothing selected.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.dividerTipoUnidad = Utils.findRequiredView(source, R.id.dividerTipoUnidad, "field 'dividerTipoUnidad'");
    target.layoutProductoVisible = Utils.findRequiredViewAsType(source, R.id.layoutProductoVisible, "field 'layoutProductoVisible'", LinearLayout.class);
    // One checkbox feeds two fragment handlers, which is why its description lists two methods.
    view = Utils.findRequiredView(source, R.id.checkBoxProductoVisible, "field 'checkBoxProductoVisible', method 'onProductoVisibleCheckedChanged', and method 'onCheckedChangeProductoVisible'");
    target.checkBoxProductoVisible = Utils.castView(view, R.id.checkBoxProductoVisible, "field 'checkBoxProductoVisible'", CheckBox.class);
    viewProductoVisible = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The handler that receives the new state runs first, and the argument-free one second. If
        // the second depends on state the first records, reversing these calls would change
        // behaviour.
        target.onProductoVisibleCheckedChanged(p1);
        target.onCheckedChangeProductoVisible();
      }
    });
    // Divider views are bound as plain View because only visibility or layout is needed, not a
    // widget type.
    target.dividerTags = Utils.findRequiredView(source, R.id.dividerTags, "field 'dividerTags'");
    target.linearLayoutTags = Utils.findRequiredViewAsType(source, R.id.linearLayoutTags, "field 'linearLayoutTags'", LinearLayout.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.linearLayoutTagsAdd = Utils.findRequiredViewAsType(source, R.id.linearLayoutTagsAdd, "field 'linearLayoutTagsAdd'", LinearLayout.class);
    // The tag input is only exposed as a field; adding a tag happens through the click handler
    // bound to imageViewAddTag below.
    target.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    // The tag add button is typed as AppCompatImageView, not ImageView like the other image
    // buttons, so the layout must use a compatible widget for the cast to succeed.
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "field 'imageViewAddTag' and method 'onClickAddTag'");
    target.imageViewAddTag = Utils.castView(view, R.id.imageViewAddTag, "field 'imageViewAddTag'", AppCompatImageView.class);
    viewAddTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddTag();
      }
    });
    // The text input layouts from here on are only exposed as fields with no listeners. Their
    // inner edit texts get watchers further down under separate ids.
    target.textInputLayoutCodigoProducto = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCodigoProducto, "field 'textInputLayoutCodigoProducto'", TextInputLayout.class);
    target.textInputLayoutReferenciaProveedor = Utils.findRequiredViewAsType(source, R.id.textInputLayoutReferenciaProveedor, "field 'textInputLayoutReferenciaProveedor'", TextInputLayout.class);
    target.textInputLayoutPrecioUnitario = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPrecioUnitario, "field 'textInputLayoutPrecioUnitario'", TextInputLayout.class);
    target.textInputLayoutPorcentajeDescuento = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeDescuento, "field 'textInputLayoutPorcentajeDescuento'", TextInputLayout.class);
    target.textInputLayoutPrecioDescontado = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPrecioDescontado, "field 'textInputLayoutPrecioDescontado'", TextInputLayout.class);
    target.textInputLayoutPorcentajeVAT = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeVAT, "field 'textInputLayoutPorcentajeVAT'", TextInputLayout.class);
    target.textInputLayoutPorcentajeRE = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeRE, "field 'textInputLayoutPorcentajeRE'", TextInputLayout.class);
    target.textInputLayoutPVP = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPVP, "field 'textInputLayoutPVP'", TextInputLayout.class);
    target.textInputLayoutCosteAdquisicion = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCosteAdquisicion, "field 'textInputLayoutCosteAdquisicion'", TextInputLayout.class);
    target.textInputLayoutPorcentajeVATCoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeVATCoste, "field 'textInputLayoutPorcentajeVATCoste'", TextInputLayout.class);
    target.textInputLayoutPorcentajeRECoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeRECoste, "field 'textInputLayoutPorcentajeRECoste'", TextInputLayout.class);
    target.textInputLayoutPVPCoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPVPCoste, "field 'textInputLayoutPVPCoste'", TextInputLayout.class);
    target.textInputLayoutCampoPersonalizado1 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado1, "field 'textInputLayoutCampoPersonalizado1'", TextInputLayout.class);
    target.textInputLayoutCampoPersonalizado2 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado2, "field 'textInputLayoutCampoPersonalizado2'", TextInputLayout.class);
    target.textInputLayoutCampoPersonalizado3 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado3, "field 'textInputLayoutCampoPersonalizado3'", TextInputLayout.class);
    target.textInputLayoutCampoPersonalizado4 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado4, "field 'textInputLayoutCampoPersonalizado4'", TextInputLayout.class);
    // The stock section starts here: a regularise button, a set of switches, and their containing
    // layouts.
    target.linearLayoutStock = Utils.findRequiredViewAsType(source, R.id.linearLayoutStock, "field 'linearLayoutStock'", LinearLayout.class);
    // This image button both fills a field and triggers onClickRegularizarStock through a
    // debounced click.
    view = Utils.findRequiredView(source, R.id.imageViewRegularizarStock, "field 'imageViewRegularizarStock' and method 'onClickRegularizarStock'");
    target.imageViewRegularizarStock = Utils.castView(view, R.id.imageViewRegularizarStock, "field 'imageViewRegularizarStock'", ImageView.class);
    viewRegularizarStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegularizarStock();
      }
    });
    target.layoutHabilitarControlStock = Utils.findRequiredViewAsType(source, R.id.layoutHabilitarControlStock, "field 'layoutHabilitarControlStock'", LinearLayout.class);
    // This switch gets no listener here, so the fragment must read its state or attach listeners
    // on its own.
    target.switchHabilitarControlStock = Utils.findRequiredViewAsType(source, R.id.switchHabilitarControlStock, "field 'switchHabilitarControlStock'", SwitchCompat.class);
    target.layoutControlStockActivo = Utils.findRequiredViewAsType(source, R.id.layoutControlStockActivo, "field 'layoutControlStockActivo'", LinearLayout.class);
    // Only the active stock control switch among the edit-mode switches reports changes to the
    // fragment; the sell-without-stock and alarm switches above are exposed without listeners.
    view = Utils.findRequiredView(source, R.id.switchControlStockActivo, "field 'switchControlStockActivo' and method 'onControlStockActivoCheckedChanged'");
    target.switchControlStockActivo = Utils.castView(view, R.id.switchControlStockActivo, "field 'switchControlStockActivo'", SwitchCompat.class);
    viewControlStockActivo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is passed through. As with every checked listener, programmatic
        // setChecked calls reach this handler too.
        target.onControlStockActivoCheckedChanged(p1);
      }
    });
    target.textViewControlStockActivo = Utils.findRequiredViewAsType(source, R.id.textViewControlStockActivo, "field 'textViewControlStockActivo'", TextView.class);
    target.dividerControlStockActivo = Utils.findRequiredView(source, R.id.dividerControlStockActivo, "field 'dividerControlStockActivo'");
    target.layoutVenderSinStock = Utils.findRequiredViewAsType(source, R.id.layoutVenderSinStock, "field 'layoutVenderSinStock'", LinearLayout.class);
    target.textViewVenderSinStock = Utils.findRequiredViewAsType(source, R.id.textViewVenderSinStock, "field 'textViewVenderSinStock'", TextView.class);
    // This switch has no listener, unlike switchVenderSinStockCreate below, whose changes are
    // forwarded.
    target.switchVenderSinStock = Utils.findRequiredViewAsType(source, R.id.switchVenderSinStock, "field 'switchVenderSinStock'", SwitchCompat.class);
    target.dividerVenderSinStock = Utils.findRequiredView(source, R.id.dividerVenderSinStock, "field 'dividerVenderSinStock'");
    target.layoutAlarmaStock = Utils.findRequiredViewAsType(source, R.id.layoutAlarmaStock, "field 'layoutAlarmaStock'", LinearLayout.class);
    target.textViewAlarmaStock = Utils.findRequiredViewAsType(source, R.id.textViewAlarmaStock, "field 'textViewAlarmaStock'", TextView.class);
    target.switchAlarmaStock = Utils.findRequiredViewAsType(source, R.id.switchAlarmaStock, "field 'switchAlarmaStock'", SwitchCompat.class);
    // These divider views, like dividerTipoUnidad and dividerTags above, are looked up by id with
    // no type check.
    target.dividerAlarmaStock = Utils.findRequiredView(source, R.id.dividerAlarmaStock, "field 'dividerAlarmaStock'");
    target.layoutStockActual = Utils.findRequiredViewAsType(source, R.id.layoutStockActual, "field 'layoutStockActual'", LinearLayout.class);
    target.textInputLayoutStockActual = Utils.findRequiredViewAsType(source, R.id.textInputLayoutStockActual, "field 'textInputLayoutStockActual'", TextInputLayout.class);
    target.layoutStockInicial = Utils.findRequiredViewAsType(source, R.id.layoutStockInicial, "field 'layoutStockInicial'", LinearLayout.class);
    target.textInputLayoutStockInicial = Utils.findRequiredViewAsType(source, R.id.textInputLayoutStockInicial, "field 'textInputLayoutStockInicial'", TextInputLayout.class);
    // The Create layouts and switches form a separate set from the ones bound above, each with its
    // own listener.
    target.layoutVenderSinStockCreate = Utils.findRequiredViewAsType(source, R.id.layoutVenderSinStockCreate, "field 'layoutVenderSinStockCreate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switchVenderSinStockCreate, "field 'switchVenderSinStockCreate' and method 'onVenderSinStockCreateCheckedChanged'");
    target.switchVenderSinStockCreate = Utils.castView(view, R.id.switchVenderSinStockCreate, "field 'switchVenderSinStockCreate'", SwitchCompat.class);
    viewVenderSinStockCreate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The checked state goes straight to the fragment; no other handler is chained.
        target.onVenderSinStockCreateCheckedChanged(p1);
      }
    });
    target.layoutAlarmaStockCreate = Utils.findRequiredViewAsType(source, R.id.layoutAlarmaStockCreate, "field 'layoutAlarmaStockCreate'", LinearLayout.class);
    // Looked up as a required view, so a layout without this switch fails the whole binding.
    view = Utils.findRequiredView(source, R.id.switchAlarmaStockCreate, "field 'switchAlarmaStockCreate' and method 'onAlarmaStockCreateCheckedChanged'");
    target.switchAlarmaStockCreate = Utils.castView(view, R.id.switchAlarmaStockCreate, "field 'switchAlarmaStockCreate'", SwitchCompat.class);
    viewAlarmaStockCreate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAlarmaStockCreateCheckedChanged(p1);
      }
    });
    // The card and advice-before views are exposed only; text edits in the advice field are
    // watched through editTextAdviceBefore near the end.
    target.cardViewAlarmStock = Utils.findRequiredViewAsType(source, R.id.cardViewAlarmStock, "field 'cardViewAlarmStock'", CardView.class);
    target.textInputLayoutAdviceBefore = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdviceBefore, "field 'textInputLayoutAdviceBefore'", TextInputLayout.class);
    target.layoutStockAdviceBefore = Utils.findRequiredViewAsType(source, R.id.layoutStockAdviceBefore, "field 'layoutStockAdviceBefore'", LinearLayout.class);
    target.layoutNotifyDashboard = Utils.findRequiredViewAsType(source, R.id.layoutNotifyDashboard, "field 'layoutNotifyDashboard'", LinearLayout.class);
    // The three notification switches below follow the same pattern: a field, a retained view, and
    // a checked listener that forwards the new state.
    view = Utils.findRequiredView(source, R.id.switchNotifyDashboard, "field 'switchNotifyDashboard' and method 'onNotifyDashboardCheckedChanged'");
    target.switchNotifyDashboard = Utils.castView(view, R.id.switchNotifyDashboard, "field 'switchNotifyDashboard'", SwitchCompat.class);
    viewNotifyDashboard = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onNotifyDashboardCheckedChanged(p1);
      }
    });
    target.layoutSendNotifications = Utils.findRequiredViewAsType(source, R.id.layoutSendNotifications, "field 'layoutSendNotifications'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switchSendNotifications, "field 'switchSendNotifications' and method 'onSendNotificationsCheckedChanged'");
    target.switchSendNotifications = Utils.castView(view, R.id.switchSendNotifications, "field 'switchSendNotifications'", SwitchCompat.class);
    viewSendNotifications = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Forwards only the new state, so the fragment gets no reference to the switch itself.
        target.onSendNotificationsCheckedChanged(p1);
      }
    });
    target.layoutSendEmail = Utils.findRequiredViewAsType(source, R.id.layoutSendEmail, "field 'layoutSendEmail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switchSendEmail, "field 'switchSendEmail' and method 'onSendEmailCheckedChanged'");
    target.switchSendEmail = Utils.castView(view, R.id.switchSendEmail, "field 'switchSendEmail'", SwitchCompat.class);
    viewSendEmail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSendEmailCheckedChanged(p1);
      }
    });
    // The save button click is debounced, so a double tap does not call onSaveClick twice for the
    // same press.
    view = Utils.findRequiredView(source, R.id.buttonSave, "field 'buttonSave' and method 'onSaveClick'");
    target.buttonSave = Utils.castView(view, R.id.buttonSave, "field 'buttonSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler gets no view argument; only buttonSave routes here.
        target.onSaveClick();
      }
    });
    // The speed dial views are looked up as optional: the layout may not contain them
    target.speedDialView = Utils.findOptionalViewAsType(source, R.id.speedDialView, "field 'speedDialView'", SpeedDialView.class);
    // If the layout lacks this overlay, the field is left null rather than failing, so fragment
    // code must null-check both speed dial fields before use.
    target.speedDialOverlayLayout = Utils.findOptionalViewAsType(source, R.id.speedDialOverlayLayout, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    // The family edit text is not stored in any fragment field; only a click handler is bound, and
    // the clicked view is passed to it as the argument.
    view = Utils.findRequiredView(source, R.id.editTextFamilia, "method 'onSelectedItemFamily'");
    viewFamilia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the fragment identify the source view if the same handler is ever
        // shared.
        target.onSelectedItemFamily(p0);
      }
    });
    // This edit text gets both a debounced click and a text watcher, and neither is exposed as a
    // fragment field.
    view = Utils.findRequiredView(source, R.id.editTextPorcentaje, "method 'onPorcentajeVATClick' and method 'onTextPorcentajeChanged'");
    viewPorcentaje = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onPorcentajeVATClick is shared with editTextPorcentajeVATCoste below. The view argument
        // is the only way for the fragment to tell which field was tapped.
        target.onPorcentajeVATClick(p0);
      }
    });
    // Only onTextChanged forwards. beforeTextChanged and afterTextChanged are empty, so the
    // handler sees the text after each edit but no change range.
    viewPorcentajeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // p0 is the live text of the view and may be edited again before the handler stores it, so
        // the fragment should copy it if it keeps it.
        target.onTextPorcentajeChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPorcentajeTextWatcher);
    // Same click handler as editTextPorcentaje, distinguished only by the view passed in.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeVATCoste, "method 'onPorcentajeVATClick'");
    viewPorcentajeVATCoste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPorcentajeVATClick(p0);
      }
    });
    // editTextPorcentajeRECoste and editTextPorcentajeRE below both route to
    // onPorcentajeRECosteClick, so the handler must branch on the view argument to know which
    // field to update.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeRECoste, "method 'onPorcentajeRECosteClick'");
    viewPorcentajeRECoste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPorcentajeRECosteClick(p0);
      }
    });
    // This field reuses the RE cost handler; the description string names only that method.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeRE, "method 'onPorcentajeRECosteClick'");
    viewPorcentajeRE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPorcentajeRECosteClick(p0);
      }
    });
    // The description lists onTextChangePrecioUnitario twice because two overloads are bound: one
    // takes the focus state, the other takes no argument and is called on each text change.
    view = Utils.findRequiredView(source, R.id.editTextPrecioUnitario, "method 'onTextChangePrecioUnitario', method 'onTextPrecioUnitarioChanged', and method 'onTextChangePrecioUnitario'");
    viewPrecioUnitario = view;
    // Fires on both gaining and losing focus. The boolean tells the handler which, for example to
    // reformat the price when the field loses focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onTextChangePrecioUnitario(hasFocus);
      }
    });
    // Each keystroke in the unit price runs two handlers, in the order below.
    viewPrecioUnitarioTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The text-receiving handler runs before the argument-free overload, so any value it
        // stores is already set when the second call reads it.
        target.onTextPrecioUnitarioChanged(p0);
        target.onTextChangePrecioUnitario();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPrecioUnitarioTextWatcher);
    // Like the unit price, the cost field reports both focus changes and text edits, but to
    // differently named handlers.
    view = Utils.findRequiredView(source, R.id.editTextCosteUnitario, "method 'onTextChangeCosteAdquisicion' and method 'onTextCosteAdquisicionChanged'");
    viewCosteUnitario = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is true on entering the field and false on leaving it.
        target.onTextChangeCosteAdquisicion(hasFocus);
      }
    });
    // Only the text-receiving handler is called on edits; there is no argument-free companion
    // here, unlike the unit price.
    viewCosteUnitarioTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCosteAdquisicionChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCosteUnitarioTextWatcher);
    // The discount field follows the same focus and text pattern as the cost field.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeDescuento, "method 'onTextChangePorcentajeDescuento' and method 'onTextPorcentajeDescuentoChanged'");
    viewPorcentajeDescuento = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // A focus change with hasFocus false marks the user leaving the discount field.
        target.onTextChangePorcentajeDescuento(hasFocus);
      }
    });
    // Each edit in the discount percentage forwards the current text to the fragment.
    viewPorcentajeDescuentoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextPorcentajeDescuentoChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPorcentajeDescuentoTextWatcher);
    // The name field has a watcher only, with no click or focus listener, and it calls two
    // handlers per edit.
    view = Utils.findRequiredView(source, R.id.editTextName, "method 'onTextNameChanged' and method 'onTextChangeName'");
    viewName = view;
    viewNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The text-receiving handler runs first, then the argument-free one, the same order as for
        // the unit price and product code.
        target.onTextNameChanged(p0);
        target.onTextChangeName();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNameTextWatcher);
    // Description, private notes, supplier reference and the four custom fields below each have a
    // single watcher that forwards the text to one handler.
    view = Utils.findRequiredView(source, R.id.editTextDescripcion, "method 'onTextDescripcionChanged'");
    viewDescripcion = view;
    viewDescripcionTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextDescripcionChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewDescripcionTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextNotasPrivadas, "method 'onTextNotasPrivadasChanged'");
    viewNotasPrivadas = view;
    viewNotasPrivadasTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextNotasPrivadasChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNotasPrivadasTextWatcher);
    // Product code edits call two handlers, text-receiving first.
    view = Utils.findRequiredView(source, R.id.editTextCodigoProducto, "method 'onTextCodigoProductoChanged' and method 'onTextChangeCodigoProducto'");
    viewCodigoProducto = view;
    viewCodigoProductoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCodigoProductoChanged(p0);
        // Runs after onTextCodigoProductoChanged within the same text change.
        target.onTextChangeCodigoProducto();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCodigoProductoTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextReferenciaProveedor, "method 'onTextReferenciaProveedorChanged'");
    viewReferenciaProveedor = view;
    viewReferenciaProveedorTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextReferenciaProveedorChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewReferenciaProveedorTextWatcher);
    // The four custom fields are bound the same way and differ only in id and handler name.
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado1, "method 'onTextCampoPersonalizado1Changed'");
    viewCampoPersonalizado1 = view;
    viewCampoPersonalizado1TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCampoPersonalizado1Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado1TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado2, "method 'onTextCampoPersonalizado2Changed'");
    viewCampoPersonalizado2 = view;
    viewCampoPersonalizado2TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCampoPersonalizado2Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado2TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado3, "method 'onTextCampoPersonalizado3Changed'");
    viewCampoPersonalizado3 = view;
    viewCampoPersonalizado3TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCampoPersonalizado3Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado3TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado4, "method 'onTextCampoPersonalizado4Changed'");
    viewCampoPersonalizado4 = view;
    viewCampoPersonalizado4TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextCampoPersonalizado4Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado4TextWatcher);
    // The initial stock text is forwarded as typed; any parsing or validation is left to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.editTextStockInicial, "method 'onTextStockInicialChanged'");
    viewStockInicial = view;
    viewStockInicialTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextStockInicialChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewStockInicialTextWatcher);
    // This field is the last bound and the last cleared in unbind.
    view = Utils.findRequiredView(source, R.id.editTextAdviceBefore, "method 'onTextAdviceBeforeChanged'");
    viewAdviceBefore = view;
    viewAdviceBeforeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Unlike every other watcher here, the handler receives no text, so the fragment must read
        // the value from textInputLayoutAdviceBefore or its edit text.
        target.onTextAdviceBeforeChanged();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewAdviceBeforeTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailProductFragment target = this.target;
    // A second call throws IllegalStateException instead of failing later on the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first marks the binder as spent even if a later step throws.
    this.target = null;

    // The fragment loses every bound reference so the old view hierarchy can be collected. Any
    // fragment code touching these fields after unbind gets null.
    target.scrollView = null;
    target.imageViewFamily = null;
    target.textInputLayoutFamilia = null;
    target.textInputLayoutName = null;
    target.textInputLayoutDescripcion = null;
    target.textInputLayoutNotasPrivadas = null;
    target.layoutTipoUnidad = null;
    target.spinnerTipoUnidad = null;
    target.dividerTipoUnidad = null;
    target.layoutProductoVisible = null;
    target.checkBoxProductoVisible = null;
    target.dividerTags = null;
    target.linearLayoutTags = null;
    target.recyclerViewTags = null;
    target.linearLayoutTagsAdd = null;
    target.autoCompleteTextViewTag = null;
    target.imageViewAddTag = null;
    target.textInputLayoutCodigoProducto = null;
    target.textInputLayoutReferenciaProveedor = null;
    target.textInputLayoutPrecioUnitario = null;
    target.textInputLayoutPorcentajeDescuento = null;
    target.textInputLayoutPrecioDescontado = null;
    target.textInputLayoutPorcentajeVAT = null;
    target.textInputLayoutPorcentajeRE = null;
    target.textInputLayoutPVP = null;
    target.textInputLayoutCosteAdquisicion = null;
    target.textInputLayoutPorcentajeVATCoste = null;
    target.textInputLayoutPorcentajeRECoste = null;
    target.textInputLayoutPVPCoste = null;
    target.textInputLayoutCampoPersonalizado1 = null;
    target.textInputLayoutCampoPersonalizado2 = null;
    target.textInputLayoutCampoPersonalizado3 = null;
    target.textInputLayoutCampoPersonalizado4 = null;
    target.linearLayoutStock = null;
    target.imageViewRegularizarStock = null;
    target.layoutHabilitarControlStock = null;
    target.switchHabilitarControlStock = null;
    target.layoutControlStockActivo = null;
    target.switchControlStockActivo = null;
    target.textViewControlStockActivo = null;
    target.dividerControlStockActivo = null;
    target.layoutVenderSinStock = null;
    target.textViewVenderSinStock = null;
    target.switchVenderSinStock = null;
    target.dividerVenderSinStock = null;
    target.layoutAlarmaStock = null;
    target.textViewAlarmaStock = null;
    target.switchAlarmaStock = null;
    target.dividerAlarmaStock = null;
    target.layoutStockActual = null;
    target.textInputLayoutStockActual = null;
    target.layoutStockInicial = null;
    target.textInputLayoutStockInicial = null;
    target.layoutVenderSinStockCreate = null;
    target.switchVenderSinStockCreate = null;
    target.layoutAlarmaStockCreate = null;
    target.switchAlarmaStockCreate = null;
    target.cardViewAlarmStock = null;
    target.textInputLayoutAdviceBefore = null;
    target.layoutStockAdviceBefore = null;
    target.layoutNotifyDashboard = null;
    target.switchNotifyDashboard = null;
    target.layoutSendNotifications = null;
    target.switchSendNotifications = null;
    target.layoutSendEmail = null;
    target.switchSendEmail = null;
    target.buttonSave = null;
    // The optional speed dial fields are nulled whether or not they were found.
    target.speedDialView = null;
    target.speedDialOverlayLayout = null;

    // Listeners are removed so the views, if still alive, stop calling into a fragment whose views
    // are gone. Each retained field is nulled right after its listener is cleared.
    viewAddFamily.setOnClickListener(null);
    viewAddFamily = null;
    ((AdapterView<?>) viewTipoUnidad).setOnItemSelectedListener(null);
    viewTipoUnidad = null;
    ((CompoundButton) viewProductoVisible).setOnCheckedChangeListener(null);
    viewProductoVisible = null;
    viewAddTag.setOnClickListener(null);
    viewAddTag = null;
    viewRegularizarStock.setOnClickListener(null);
    viewRegularizarStock = null;
    ((CompoundButton) viewControlStockActivo).setOnCheckedChangeListener(null);
    viewControlStockActivo = null;
    ((CompoundButton) viewVenderSinStockCreate).setOnCheckedChangeListener(null);
    viewVenderSinStockCreate = null;
    ((CompoundButton) viewAlarmaStockCreate).setOnCheckedChangeListener(null);
    viewAlarmaStockCreate = null;
    ((CompoundButton) viewNotifyDashboard).setOnCheckedChangeListener(null);
    viewNotifyDashboard = null;
    ((CompoundButton) viewSendNotifications).setOnCheckedChangeListener(null);
    viewSendNotifications = null;
    ((CompoundButton) viewSendEmail).setOnCheckedChangeListener(null);
    viewSendEmail = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewFamilia.setOnClickListener(null);
    viewFamilia = null;
    // This field had both a click listener and a watcher, so both are cleared before the reference
    // is dropped.
    viewPorcentaje.setOnClickListener(null);
    ((TextView) viewPorcentaje).removeTextChangedListener(viewPorcentajeTextWatcher);
    viewPorcentajeTextWatcher = null;
    viewPorcentaje = null;
    viewPorcentajeVATCoste.setOnClickListener(null);
    viewPorcentajeVATCoste = null;
    viewPorcentajeRECoste.setOnClickListener(null);
    viewPorcentajeRECoste = null;
    viewPorcentajeRE.setOnClickListener(null);
    viewPorcentajeRE = null;
    // Focus listener and watcher are both removed; clearing only one would leave the price field
    // calling the fragment on the other event.
    viewPrecioUnitario.setOnFocusChangeListener(null);
    ((TextView) viewPrecioUnitario).removeTextChangedListener(viewPrecioUnitarioTextWatcher);
    viewPrecioUnitarioTextWatcher = null;
    viewPrecioUnitario = null;
    // Same two-step clearing as the unit price, for the cost field.
    viewCosteUnitario.setOnFocusChangeListener(null);
    ((TextView) viewCosteUnitario).removeTextChangedListener(viewCosteUnitarioTextWatcher);
    viewCosteUnitarioTextWatcher = null;
    viewCosteUnitario = null;
    // Same two-step clearing for the discount field.
    viewPorcentajeDescuento.setOnFocusChangeListener(null);
    ((TextView) viewPorcentajeDescuento).removeTextChangedListener(viewPorcentajeDescuentoTextWatcher);
    viewPorcentajeDescuentoTextWatcher = null;
    viewPorcentajeDescuento = null;
    ((TextView) viewName).removeTextChangedListener(viewNameTextWatcher);
    viewNameTextWatcher = null;
    viewName = null;
    ((TextView) viewDescripcion).removeTextChangedListener(viewDescripcionTextWatcher);
    viewDescripcionTextWatcher = null;
    viewDescripcion = null;
    ((TextView) viewNotasPrivadas).removeTextChangedListener(viewNotasPrivadasTextWatcher);
    viewNotasPrivadasTextWatcher = null;
    viewNotasPrivadas = null;
    ((TextView) viewCodigoProducto).removeTextChangedListener(viewCodigoProductoTextWatcher);
    viewCodigoProductoTextWatcher = null;
    viewCodigoProducto = null;
    ((TextView) viewReferenciaProveedor).removeTextChangedListener(viewReferenciaProveedorTextWatcher);
    viewReferenciaProveedorTextWatcher = null;
    viewReferenciaProveedor = null;
    ((TextView) viewCampoPersonalizado1).removeTextChangedListener(viewCampoPersonalizado1TextWatcher);
    viewCampoPersonalizado1TextWatcher = null;
    viewCampoPersonalizado1 = null;
    ((TextView) viewCampoPersonalizado2).removeTextChangedListener(viewCampoPersonalizado2TextWatcher);
    viewCampoPersonalizado2TextWatcher = null;
    viewCampoPersonalizado2 = null;
    ((TextView) viewCampoPersonalizado3).removeTextChangedListener(viewCampoPersonalizado3TextWatcher);
    viewCampoPersonalizado3TextWatcher = null;
    viewCampoPersonalizado3 = null;
    ((TextView) viewCampoPersonalizado4).removeTextChangedListener(viewCampoPersonalizado4TextWatcher);
    viewCampoPersonalizado4TextWatcher = null;
    viewCampoPersonalizado4 = null;
    ((TextView) viewStockInicial).removeTextChangedListener(viewStockInicialTextWatcher);
    viewStockInicialTextWatcher = null;
    viewStockInicial = null;
    ((TextView) viewAdviceBefore).removeTextChangedListener(viewAdviceBeforeTextWatcher);
    viewAdviceBeforeTextWatcher = null;
    viewAdviceBefore = null;
  }
}
