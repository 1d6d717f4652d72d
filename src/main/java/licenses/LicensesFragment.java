/*
 * Shows a fixed screen listing the licences of the bundled libraries; all its content comes from
 * the fragment_licenses layout.
 */
package licenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnonix.core.ui.fragments.BaseFragment;
import com.v2msoft.jalnonix.beta.R;

/**
 * The open-source licences of the libraries the app ships.
 */
public class LicensesFragment extends BaseFragment {

    public static LicensesFragment newInstance() {
        return new LicensesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in rootView like the other BaseFragment screens, then returned as the fragment's
        // view.
        rootView = inflater.inflate(R.layout.fragment_licenses, container, false);
        return rootView;
    }
}
