/*
 * Binds the views of ViewDeliveryNoteActivity. The constructor looks up each view by id in the
 * given root and assigns it to the matching field of the target, and unbind sets every one of
 * those fields back to null. The constructor must run after the layout is inflated, since every
 * lookup is required, and unbind may run only once per binding. Fields and ids share names, so
 * renaming one means changing both its lookup line and its clear line here.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.v2msoft.jalnonix.beta.R;

/**
 * Fills the bound fields of ViewDeliveryNoteActivity from the inflated layout. unbind sets them back to null.
 */
public class ViewDeliveryNoteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also records whether the binding is still live.
   */
  private ViewDeliveryNoteActivity target;

  /**
   * Each findRequiredViewAsType call finds the view under source and casts it. If the id is
   * missing or the view has another type, it fails with an exception that cites the quoted field
   * description.
   */
  public ViewDeliveryNoteActivity_ViewBinding(ViewDeliveryNoteActivity target, View source) {
    // Kept so unbind can reach the same activity later.
    this.target = target;

    target.cardViewFicherosAdjuntos = Utils.findRequiredViewAsType(source, R.id.cardViewFicherosAdjuntos, "field 'cardViewFicherosAdjuntos'", CardView.class);
    // These fields and most below only need to be a TextView or a subclass of it to pass the cast.
    target.deliveryNoteDateTextView = Utils.findRequiredViewAsType(source, R.id.deliveryNoteDateTextView, "field 'deliveryNoteDateTextView'", TextView.class);
    target.deliveryNoteNumberTextView = Utils.findRequiredViewAsType(source, R.id.deliveryNoteNumberTextView, "field 'deliveryNoteNumberTextView'", TextView.class);
    // Bound as DeliveryNoteStatusView, the app's own view class, so the layout must use that class
    // at this id.
    target.deliveryNoteStatusView = Utils.findRequiredViewAsType(source, R.id.deliveryNoteStatusView, "field 'deliveryNoteStatusView'", DeliveryNoteStatusView.class);
    target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.entityNameTextView, "field 'entityNameTextView'", TextView.class);
    target.ficherosAdjuntosProgressBar = Utils.findRequiredViewAsType(source, R.id.ficherosAdjuntosProgressBar, "field 'ficherosAdjuntosProgressBar'", ProgressBar.class);
    // Typed as the general ViewGroup, so any container at this id passes the check.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", ViewGroup.class);
    // Like recyclerViewTags below, only checked as a RecyclerView; no adapter is set here.
    target.invoiceLinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.invoiceLinesRecyclerView, "field 'invoiceLinesRecyclerView'", RecyclerView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    // The androidx NestedScrollView class, not the platform ScrollView, must sit at this id.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.notesTextView, "field 'notesTextView'", TextView.class);
    target.notesTitleTextView = Utils.findRequiredViewAsType(source, R.id.notesTitleTextView, "field 'notesTitleTextView'", TextView.class);
    target.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    target.retentionTitleTextView = Utils.findRequiredViewAsType(source, R.id.retentionTitleTextView, "field 'retentionTitleTextView'", TextView.class);
    // Both speed dial views come from the leinardi speeddial library, and both must be present in
    // the layout.
    target.speedDialOverlayLayout = Utils.findRequiredViewAsType(source, R.id.speedDialOverlayLayout, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    target.speedDialView = Utils.findRequiredViewAsType(source, R.id.speedDialView, "field 'speedDialView'", SpeedDialView.class);
    // The TextViews from here down to textViewProvincia are each checked as TextView only.
    target.textNombreRazon = Utils.findRequiredViewAsType(source, R.id.textNombreRazon, "field 'textNombreRazon'", TextView.class);
    target.textViewCodigoPostal = Utils.findRequiredViewAsType(source, R.id.textViewCodigoPostal, "field 'textViewCodigoPostal'", TextView.class);
    target.textViewDireccion = Utils.findRequiredViewAsType(source, R.id.textViewDireccion, "field 'textViewDireccion'", TextView.class);
    // Title and value views are bound separately, e.g. textViewFormatNumericCultureTitle next to
    // textViewFormatNumericCulture, so either can be shown or changed on its own.
    target.textViewFormatNumericCulture = Utils.findRequiredViewAsType(source, R.id.textViewFormatNumericCulture, "field 'textViewFormatNumericCulture'", TextView.class);
    target.textViewFormatNumericCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewFormatNumericCultureTitle, "field 'textViewFormatNumericCultureTitle'", TextView.class);
    target.textViewInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewInfoAdicionalNota, "field 'textViewInfoAdicionalNota'", TextView.class);
    target.textViewLanguageCulture = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCulture, "field 'textViewLanguageCulture'", TextView.class);
    target.textViewLanguageCultureTitle = Utils.findRequiredViewAsType(source, R.id.textViewLanguageCultureTitle, "field 'textViewLanguageCultureTitle'", TextView.class);
    target.textViewNIF = Utils.findRequiredViewAsType(source, R.id.textViewNIF, "field 'textViewNIF'", TextView.class);
    target.textViewPais = Utils.findRequiredViewAsType(source, R.id.textViewPais, "field 'textViewPais'", TextView.class);
    target.textViewPoblacion = Utils.findRequiredViewAsType(source, R.id.textViewPoblacion, "field 'textViewPoblacion'", TextView.class);
    target.textViewProvincia = Utils.findRequiredViewAsType(source, R.id.textViewProvincia, "field 'textViewProvincia'", TextView.class);
    // Retention has a value view and two title views, retentionTitleTextView and
    // textViewTitleRetencion, each with its own id.
    target.textViewRetencion = Utils.findRequiredViewAsType(source, R.id.textViewRetencion, "field 'textViewRetencion'", TextView.class);
    target.textViewTitleInfoAdicionalNota = Utils.findRequiredViewAsType(source, R.id.textViewTitleInfoAdicionalNota, "field 'textViewTitleInfoAdicionalNota'", TextView.class);
    target.textViewTitleRetencion = Utils.findRequiredViewAsType(source, R.id.textViewTitleRetencion, "field 'textViewTitleRetencion'", TextView.class);
    target.textViewTitleTags = Utils.findRequiredViewAsType(source, R.id.textViewTitleTags, "field 'textViewTitleTags'", TextView.class);
    target.tituloIVATextView = Utils.findRequiredViewAsType(source, R.id.tituloIVATextView, "field 'tituloIVATextView'", TextView.class);
    // The androidx Toolbar class, not the platform one, must be used in the layout at this id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The four total fields keep their snake_case names, and the quoted strings repeat those names
    // exactly.
    target.total_iva = Utils.findRequiredViewAsType(source, R.id.total_iva, "field 'total_iva'", TextView.class);
    target.total_retencion = Utils.findRequiredViewAsType(source, R.id.total_retencion, "field 'total_retencion'", TextView.class);
    target.total_subtotal = Utils.findRequiredViewAsType(source, R.id.total_subtotal, "field 'total_subtotal'", TextView.class);
    target.total_total = Utils.findRequiredViewAsType(source, R.id.total_total, "field 'total_total'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be cleared after the binding itself is
    // marked cleared.
    ViewDeliveryNoteActivity target = this.target;
    // A second unbind finds null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected with the layout while the activity
    // object lives on. This list must mirror the constructor's assignments one by one.
    target.cardViewFicherosAdjuntos = null;
    target.deliveryNoteDateTextView = null;
    target.deliveryNoteNumberTextView = null;
    target.deliveryNoteStatusView = null;
    target.entityNameTextView = null;
    target.ficherosAdjuntosProgressBar = null;
    target.headerLayout = null;
    target.invoiceLinesRecyclerView = null;
    target.messageTextView = null;
    target.nestedScrollView = null;
    target.notesTextView = null;
    target.notesTitleTextView = null;
    target.recyclerViewTags = null;
    target.retentionTitleTextView = null;
    target.speedDialOverlayLayout = null;
    target.speedDialView = null;
    target.textNombreRazon = null;
    target.textViewCodigoPostal = null;
    target.textViewDireccion = null;
    target.textViewFormatNumericCulture = null;
    target.textViewFormatNumericCultureTitle = null;
    target.textViewInfoAdicionalNota = null;
    target.textViewLanguageCulture = null;
    target.textViewLanguageCultureTitle = null;
    target.textViewNIF = null;
    target.textViewPais = null;
    target.textViewPoblacion = null;
    target.textViewProvincia = null;
    target.textViewRetencion = null;
    target.textViewTitleInfoAdicionalNota = null;
    target.textViewTitleRetencion = null;
    target.textViewTitleTags = null;
    target.tituloIVATextView = null;
    target.toolbar = null;
    target.total_iva = null;
    target.total_retencion = null;
    target.total_subtotal = null;
    // Last of the cleared fields; any field added to the constructor needs a matching null here.
    target.total_total = null;
  }
}
