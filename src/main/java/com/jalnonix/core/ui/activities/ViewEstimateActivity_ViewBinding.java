/*
 * Connects the estimate viewer's widget fields to the views of its layout and later disconnects
 * them, following ButterKnife's Unbinder contract. The constructor stores the target, then finds
 * each widget by id in the given source view and assigns it to the matching field of the target.
 * The target's fields are usable only after construction has finished. unbind drops its own
 * reference first and then nulls every field, so a null target marks the bindings as already
 * cleared.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonix.core.ui.views.EstimateStatusView;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

/**
 * Binds the estimate viewer's fields to the views of activity_view_estimate. Every lookup is
 * required; unbind clears them again.
 */
public class ViewEstimateActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards, which is how a second unbind call is
   * detected.
   */
  private ViewEstimateActivity target;

  /**
   * source is the view tree the ids are searched in. Every lookup must succeed, or
   * Utils.findRequiredViewAsType throws an exception whose message includes the quoted field
   * description; fields assigned before the failing one keep their values.
   */
  public ViewEstimateActivity_ViewBinding(ViewEstimateActivity target, View source) {
    // Stored before the lookups so unbind can later reach the same activity.
    this.target = target;

    // The quoted third argument only labels the field in the error raised when the id is missing
    // or the view has another type; it plays no part in the lookup itself.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerLayout'", ViewGroup.class);
    target.estimateNumberTextView = Utils.findRequiredViewAsType(source, R.id.textViewNumero, "field 'estimateNumberTextView'", TextView.class);
    target.estimateDateTextView = Utils.findRequiredViewAsType(source, R.id.textViewFecha, "field 'estimateDateTextView'", TextView.class);
    target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.text_entityName, "field 'entityNameTextView'", TextView.class);
    // Field and id names differ in places, as here (layout_presupuesto_status), for total_total
    // (text_total) and for textViewInfoAdicionalNota (presupuesto_footer). Renaming a layout id
    // means changing the R.id reference here, not the field.
    target.estimateStatusView = Utils.findRequiredViewAsType(source, R.id.layout_presupuesto_status, "field 'estimateStatusView'", EstimateStatusView.class);
    target.linearLayoutClient = Utils.findRequiredViewAsType(source, R.id.layoutCliente, "field 'linearLayoutClient'", LinearLayout.class);
    target.textNombreRazon = Utils.findRequiredViewAsType(source, R.id.textViewNombre, "field 'textNombreRazon'", TextView.class);
    target.textViewNIF = Utils.findRequiredViewAsType(source, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    target.textViewDireccion = Utils.findRequiredViewAsType(source, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    target.textViewCodigoPostal = Utils.findRequiredViewAsType(source, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    target.textViewProvincia = Utils.findRequiredViewAsType(source, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    target.textViewPoblacion = Utils.findRequiredViewAsType(source, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    target.textViewPais = Utils.findRequiredViewAsType(source, R.id.textViewPais, "field 'textViewPais'", TextView.class);
    // Only the reference is bound; the lines list gets no adapter or layout manager here.
    target.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.invoice_lines, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.total_subtotal = Utils.findRequiredViewAsType(source, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);
    target.total_retencion = Utils.findRequiredViewAsType(source, R.id.total_retencion, "field 'total_retencion'", TextView.class);
    target.total_iva = Utils.findRequiredViewAsType(source, R.id.total_iva, "field 'total_iva'", TextView.class);
    target.total_total = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'total_total'", TextView.class);
    target.textViewFechaVencimiento = Utils.findRequiredViewAsType(source, R.id.textViewFechaVencimiento, "field 'textViewFechaVencimiento'", TextView.class);
    target.textViewRetencion = Utils.findRequiredViewAsType(source, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);
    target.tituloIVATextView = Utils.findRequiredViewAsType(source, R.id.tituloIVA, "field 'tituloIVATextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.textViewNota, "field 'notesTextView'", TextView.class);
    target.notesTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_content_notes, "field 'notesTitleTextView'", TextView.class);
    target.retentionTitleTextView = Utils.findRequiredViewAsType(source, R.id.retention_title, "field 'retentionTitleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageTextView'", TextView.class);
    // The speed dial button and its overlay are separate required lookups, so both ids must exist
    // in the same layout.
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speedDial, "field 'speedDialView'", SpeedDialView.class);
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.speed_dial_overlay, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_ficheros_adjuntos, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
    target.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    target.textViewTitleTags = Utils.findRequiredViewAsType(source, R.id.tags_title, "field 'textViewTitleTags'", TextView.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'recyclerViewTags'", RecyclerView.class);
    target.textViewInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.presupuesto_footer, "field 'textViewInfoAdicionalNota'", TextView.class);
    target.textViewTitleInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.presupuesto_footer_title, "field 'textViewTitleInfoAdicionalNota'", TextView.class);
    target.textViewFormatNumericCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);
    target.textViewFormatNumericCulture = Utils.findRequiredViewAsType(source, R.id.textViewFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);
    target.textViewLanguageCulture = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
    target.textViewLanguageCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
    // The last lookup. Adding a field means adding a lookup here and a matching null assignment in
    // unbind, or the view outlives the binding.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    ViewEstimateActivity target = this.target;
    // A second call fails here instead of doing nothing, so each binding is unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so after this point the binding itself no longer refers to the
    // activity.
    this.target = null;

    // Every field set in the constructor goes back to null, so the activity no longer holds the
    // released views. Activity code that runs after unbind must expect these fields to be null.
    target.headerLayout = null;
    target.estimateNumberTextView = null;
    target.estimateDateTextView = null;
    target.entityNameTextView = null;
    target.estimateStatusView = null;
    target.linearLayoutClient = null;
    target.textNombreRazon = null;
    target.textViewNIF = null;
    target.textViewDireccion = null;
    target.textViewCodigoPostal = null;
    target.textViewProvincia = null;
    target.textViewPoblacion = null;
    target.textViewPais = null;
    target.invoiceLinesRecyclerView = null;
    target.total_subtotal = null;
    target.total_retencion = null;
    target.total_iva = null;
    target.total_total = null;
    target.textViewFechaVencimiento = null;
    target.textViewRetencion = null;
    target.tituloIVATextView = null;
    target.notesTextView = null;
    target.notesTitleTextView = null;
    target.retentionTitleTextView = null;
    target.messageTextView = null;
    target.speedDialView = null;
    target.speedDialOverlayLayout = null;
    target.toolbar = null;
    target.ficherosAdjuntosProgressBar = null;
    target.cardViewFicherosAdjuntos = null;
    target.textViewTitleTags = null;
    target.recyclerViewTags = null;
    target.textViewInfoAdicionalNota = null;
    target.textViewTitleInfoAdicionalNota = null;
    target.textViewFormatNumericCultureTitle = null;
    target.textViewFormatNumericCulture = null;
    target.textViewLanguageCulture = null;
    target.textViewLanguageCultureTitle = null;
    target.nestedScrollView = null;
  }
}
