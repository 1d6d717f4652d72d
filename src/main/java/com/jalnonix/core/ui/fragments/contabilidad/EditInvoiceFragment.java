package com.jalnonix.core.ui.fragments.contabilidad;

import androidx.fragment.app.Fragment;

/**
 * The invoice editor. (Placeholder until the editors join.)
 */
public class EditInvoiceFragment extends Fragment {

    public static EditInvoiceFragment newInstance(boolean isIssued) {
        return new EditInvoiceFragment();
    }

    public static EditInvoiceFragment newDetailInstance(boolean isIssued) {
        return new EditInvoiceFragment();
    }
}
