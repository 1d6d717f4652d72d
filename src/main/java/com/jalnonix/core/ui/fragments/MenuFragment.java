package com.jalnonix.core.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * The left drawer's list of the app's sections. (Placeholder until the drawer joins.)
 */
public class MenuFragment extends Fragment {

    public void handleBackPressed() {
    }

    public void refreshSelection() {
    }
}
