package com.jalnonix.core.ui.fragments.contabilidad;

import androidx.fragment.app.Fragment;

/**
 * The expense editor. (Placeholder until the editors join.)
 */
public class ContabilidadEditExpenseFragment extends Fragment {

    public static ContabilidadEditExpenseFragment newInstance(boolean edit) {
        return new ContabilidadEditExpenseFragment();
    }
}
