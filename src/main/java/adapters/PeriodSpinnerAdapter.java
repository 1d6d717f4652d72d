/*
 * Fills a spinner with period labels and maps between spinner positions and period keys. The
 * constructor builds the key list and adds one label per key in the same order, so position i of
 * the spinner is always keys.get(i). getPeriodKey turns a selection back into a key, and
 * getPeriodPosition finds the row for a stored key or full period. The closed view's text color
 * comes from setTextColor.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The periods shown in the toolbar's period spinner: the four quarters and, when asked, the whole
 * year. Each item is a period key ("T1".."T4", "ANUAL"); a full period is "<year>-<key>".
 */
public class PeriodSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Parallel to the adapter's items: the label at a position belongs to the key at the same
     * position.
     */
    private final List<String> keys;
    /**
     * Applied only to the closed spinner view in getView, not to drop-down rows.
     */
    private int textColor;

    /** periods: the keys to offer, or null for the quarters (plus the whole year when showCurrentYear). */
    public PeriodSpinnerAdapter(Context context, List<String> periods, boolean showCurrentYear) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A given list is used as it is, not copied; only the default list is a new one that can
        // take "ANUAL".
        keys = periods != null ? periods : new ArrayList<>(Arrays.asList("T1", "T2", "T3", "T4"));
        // "ANUAL" is only added to the default quarters, never to a caller's list.
        if (periods == null && showCurrentYear) keys.add("ANUAL");
        for (String key : keys) {
            // Quarter labels take the key without its first letter: "T3" gives "3" to the
            // periodo_trimestre format.
            add(key.equals("ANUAL") ? context.getString(R.string.periodo_anual)
                    : context.getString(R.string.periodo_trimestre, key.substring(1)));
        }
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTextColor(textColor);
        return view;
    }

    public String getPeriodKey(int position) {
        return keys.get(position);
    }

    /** The position of a key or a full period ("2024-T2"); the first item when it is not offered. */
    public int getPeriodPosition(String periodKey) {
        if (periodKey == null) return 0;
        // For "2024-T2" the '-' is at 4, so "T2" is looked up and gives 1; a bare "T2" has no '-',
        // indexOf gives -1 and the whole key is used; an unknown key gives -1, clamped to 0.
        return Math.max(0, keys.indexOf(periodKey.substring(periodKey.indexOf('-') + 1)));
    }
}
