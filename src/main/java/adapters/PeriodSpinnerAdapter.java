package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The quarters shown in the toolbar's period spinner. (Placeholder until the period job joins.)
 */
public class PeriodSpinnerAdapter extends ArrayAdapter<String> {

    public PeriodSpinnerAdapter(Context context, List<String> periods, boolean showCurrentYear) {
        super(context, android.R.layout.simple_spinner_item);
    }

    public void setTextColor(int color) {
    }

    public int getPeriodPosition(String periodKey) {
        return 0;
    }
}
