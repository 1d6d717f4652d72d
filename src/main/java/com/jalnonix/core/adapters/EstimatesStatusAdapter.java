/*
 * Lists every estimate status with its label and checks the row of the given current status. Each
 * row is an Item whose toString gives the text; getView sets the check mark on every bind, and
 * getEstimateStatus gives back the chosen status.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.ui.views.EstimateStatusView;

/** The estimate statuses to pick from, the current one checked. */
public class EstimatesStatusAdapter extends ArrayAdapter<EstimatesStatusAdapter.Item> {
    /**
     * Fixed when the adapter is built; a null current status leaves every row unchecked.
     */
    private final Estimate.EstimateStatus current;

    public static class Item {
        private final Estimate.EstimateStatus status;
        private final String label;

        Item(Estimate.EstimateStatus status, String label) {
            this.status = status;
            this.label = label;
        }

        public Estimate.EstimateStatus getEstimateStatus() { return status; }

        @Override
        public String toString() { return label; }
    }

    public EstimatesStatusAdapter(Context context, Estimate.EstimateStatus current) {
        // This layout's root is a CheckedTextView, which getView casts to.
        super(context, android.R.layout.simple_list_item_checked);
        this.current = current;
        for (Estimate.EstimateStatus s : Estimate.EstimateStatus.values()) {
            // Labels come from EstimateStatusView, in the enum's declaration order.
            add(new Item(s, context.getString(EstimateStatusView.labelOf(s))));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView v = (CheckedTextView) super.getView(position, convertView, parent);
        // Set on every bind, checked or not, since recycled rows keep the previous check state.
        v.setChecked(getItem(position).status == current);
        return v;
    }
}
