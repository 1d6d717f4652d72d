/*
 * Shows an estimate's status as a coloured label; setEstimate picks the text through labelOf and
 * the background colour from the same status.
 */
package com.jalnonix.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalnonix.core.api.models.estimate.Estimate;
import com.v2msoft.jalnonix.beta.R;

/** The estimate's status as a coloured label. */
public class EstimateStatusView extends AppCompatTextView {

    public EstimateStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEstimate(Estimate estimate) {
        // A null status is shown as Pendiente, which also keeps labelOf from switching on null.
        Estimate.EstimateStatus s = estimate.getStatus() == null ? Estimate.EstimateStatus.Pendiente : estimate.getStatus();
        setText(labelOf(s));
        int color;
        switch (s) {
            // Aceptado, Facturado and Albaranado are green and only Rechazado is red; Pendiente,
            // Parcial and ParcialAlbaranado fall to orange.
            case Aceptado: case Facturado: case Albaranado: color = R.color.number_green; break;
            case Rechazado: color = R.color.number_red; break;
            default: color = R.color.number_orange;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public static int labelOf(Estimate.EstimateStatus s) {
        // Each listed status has its own label and anything unlisted shows as pending. Callers
        // must pass a non-null status.
        switch (s) {
            case Aceptado: return R.string.Estado_aceptado;
            case Rechazado: return R.string.Estado_rechazado;
            case Facturado: return R.string.Estado_facturado;
            case Parcial: return R.string.Estado_parcial;
            case Albaranado: return R.string.Estado_albaranado;
            case ParcialAlbaranado: return R.string.Estado_parcial_albaranado;
            default: return R.string.Estado_pendiente;
        }
    }
}
