/*
 * Lists every delivery note status with its label for a single-choice list. Each row is an Item
 * whose toString gives the text, and getStatus gives back the chosen status.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.ui.views.DeliveryNoteStatusView;

/** The delivery note statuses to pick from, one row each. */
public class DeliveryNotesStatusAdapter extends ArrayAdapter<DeliveryNotesStatusAdapter.Item> {

    /**
     * ArrayAdapter writes toString into the row, so the label here is what is shown.
     */
    public static class Item {
        private final DeliveryNote.DeliveryNoteStatus status;
        private final String label;

        Item(DeliveryNote.DeliveryNoteStatus status, String label) {
            this.status = status;
            this.label = label;
        }

        public DeliveryNote.DeliveryNoteStatus getStatus() { return status; }

        @Override
        public String toString() { return label; }
    }

    public DeliveryNotesStatusAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        // Rows follow the enum's declaration order.
        for (DeliveryNote.DeliveryNoteStatus s : DeliveryNote.DeliveryNoteStatus.values()) {
            // The label resource comes from DeliveryNoteStatusView, so list and status view use
            // the same text.
            add(new Item(s, context.getString(DeliveryNoteStatusView.labelOf(s))));
        }
    }
}
