/*
 * Connects ConfigurationFragment's view fields and click handlers to the views in its layout, and
 * undoes the connection in unbind. The constructor looks up each id in the source view, assigns
 * ten view fields on the fragment and puts debouncing click listeners on nine views that forward
 * to the fragment's handlers. It keeps the target and the clickable views so unbind can null the
 * fragment's fields and remove the listeners. Unbind may run once only, because a second call
 * throws IllegalStateException.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.v2msoft.jalnonix.beta.R;

public class ConfigurationFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then uses the null to detect a repeated unbind.
   */
  private ConfigurationFragment target;

  /**
   * The clickable views are stored only so unbind can remove their listeners.
   */
  private View changeUserTimezoneView;

  private View updatePlanTypeView;

  private View changeCompanyTimezoneView;

  private View cambiarPasswordView;

  private View cambiarIdiomaView;

  private View cambiarDatosFacturacionView;

  private View cambiarRegionFiscalView;

  private View licenciasView;

  private View salirView;

  public ConfigurationFragment_ViewBinding(final ConfigurationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another class, so a layout mismatch fails at bind time rather than at first use.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.tipo_plan_text = Utils.findRequiredViewAsType(source, R.id.plan_type_tv, "field 'tipo_plan_text'", TextView.class);
    target.nombre_region_fiscal = Utils.findRequiredViewAsType(source, R.id.nombre_region_fiscal, "field 'nombre_region_fiscal'", TextView.class);
    target.datos_facturacion = Utils.findRequiredViewAsType(source, R.id.datos_facturacion, "field 'datos_facturacion'", TextView.class);
    target.language_flag = Utils.findRequiredViewAsType(source, R.id.language_flag, "field 'language_flag'", ImageView.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", TextView.class);
    target.configurationLayout = Utils.findRequiredViewAsType(source, R.id.configuration_layout, "field 'configurationLayout'", LinearLayout.class);
    target.lblAppVersion = Utils.findRequiredViewAsType(source, R.id.lbl_app_version, "field 'lblAppVersion'", TextView.class);
    target.userTimezoneTv = Utils.findRequiredViewAsType(source, R.id.userTimeZone, "field 'userTimezoneTv'", TextView.class);
    target.companyTimezoneTv = Utils.findRequiredViewAsType(source, R.id.companyTimeZone, "field 'companyTimezoneTv'", TextView.class);
    // This one view drives two handlers, ChangeUserTimezone with the clicked view and then
    // UserTimezone, always in that order.
    view = Utils.findRequiredView(source, R.id.changeUserTimezone, "method 'ChangeUserTimezone' and method 'UserTimezone'");
    changeUserTimezoneView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not open two
    // screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ChangeUserTimezone(clickedView);
        target.UserTimezone();
      }
    });
    // Same two-handler pairing for the company timezone row: ChangeCompanyTimezone first, then
    // CompanyTimezone.
    view = Utils.findRequiredView(source, R.id.changeCompanyTimezone, "method 'ChangeCompanyTimezone' and method 'CompanyTimezone'");
    changeCompanyTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ChangeCompanyTimezone(clickedView);
        target.CompanyTimezone();
      }
    });
    view = Utils.findRequiredView(source, R.id.UpdatePlanType, "method 'UpdatePlanTypeClick'");
    updatePlanTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.UpdatePlanTypeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.CambiarRegionFiscal, "method 'onCambiarRegionFiscalClick'");
    cambiarRegionFiscalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCambiarRegionFiscalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.CambiarPassword, "method 'onCambiarPasswordClick'");
    cambiarPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCambiarPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.CambiarIdioma, "method 'onCambiarIdiomaClick'");
    cambiarIdiomaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCambiarIdiomaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.CambiarDatosFacturacion, "method 'onCambiarDatosFacturacionClick'");
    cambiarDatosFacturacionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCambiarDatosFacturacionClick();
      }
    });
    // The open-source licenses row forwards to onCLickLicencias.
    view = Utils.findRequiredView(source, R.id.linearLayoutLicenciasOpenSource, "method 'onCLickLicencias'");
    licenciasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCLickLicencias();
      }
    });
    view = Utils.findRequiredView(source, R.id.Salir, "method 'SalirClick'");
    salirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.SalirClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigurationFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the other steps, so any later unbind call hits the check above.
    this.target = null;

    // After this the fragment's view fields are null, and fragment code that touches them after
    // unbind will get a NullPointerException.
    target.email = null;
    target.tipo_plan_text = null;
    target.nombre_region_fiscal = null;
    target.datos_facturacion = null;
    target.language_flag = null;
    target.language = null;
    target.configurationLayout = null;
    target.lblAppVersion = null;
    target.userTimezoneTv = null;
    target.companyTimezoneTv = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners; then the stored views are released.
    changeUserTimezoneView.setOnClickListener(null);
    changeUserTimezoneView = null;
    changeCompanyTimezoneView.setOnClickListener(null);
    changeCompanyTimezoneView = null;
    updatePlanTypeView.setOnClickListener(null);
    updatePlanTypeView = null;
    cambiarRegionFiscalView.setOnClickListener(null);
    cambiarRegionFiscalView = null;
    cambiarPasswordView.setOnClickListener(null);
    cambiarPasswordView = null;
    cambiarIdiomaView.setOnClickListener(null);
    cambiarIdiomaView = null;
    cambiarDatosFacturacionView.setOnClickListener(null);
    cambiarDatosFacturacionView = null;
    licenciasView.setOnClickListener(null);
    licenciasView = null;
    salirView.setOnClickListener(null);
    salirView = null;
  }
}
