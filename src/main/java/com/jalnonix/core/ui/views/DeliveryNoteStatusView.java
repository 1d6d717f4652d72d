/*
 * Shows a delivery note's status as a label whose background colour marks whether the note is
 * fully invoiced; setDeliveryNote picks the text through labelOf and the colour from the same
 * status.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.v2msoft.jalnonix.beta.R;

/** The delivery note's status as a coloured label. */
public class DeliveryNoteStatusView extends AppCompatTextView {

    public DeliveryNoteStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeliveryNote(DeliveryNote deliveryNote) {
        // A null status is shown as Pendiente, which also keeps labelOf from switching on null.
        DeliveryNote.DeliveryNoteStatus s = deliveryNote.getStatus() == null ? DeliveryNote.DeliveryNoteStatus.Pendiente : deliveryNote.getStatus();
        setText(labelOf(s));
        // Only Facturado is green; Parcial and Pendiente both get orange.
        int color = s == DeliveryNote.DeliveryNoteStatus.Facturado ? R.color.number_green : R.color.number_orange;
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public static int labelOf(DeliveryNote.DeliveryNoteStatus s) {
        // Any status other than Facturado or Parcial falls to the pending label. s must not be
        // null, because switching on a null enum throws.
        switch (s) {
            case Facturado: return R.string.Estado_facturado;
            case Parcial: return R.string.Estado_parcial;
            default: return R.string.Estado_pendiente;
        }
    }
}
