/*
 * Offers three language codes, stores the tapped one through the application and then pops the
 * back stack.
 */
package com.jalnonix.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.v2msoft.jalnonix.beta.R;

/**
 * Picks the app's language (Catalan, Spanish or English), kept by the application; back to the
 * previous screen once picked.
 */
public class ChangeLanguageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_language, container, false);
        pick(R.id.language_ca, "ca");
        pick(R.id.language_es, "es");
        pick(R.id.language_en, "en");
        return rootView;
    }

    /**
     * Binds one view id to one code; each listener keeps its own code.
     */
    private void pick(int id, final String code) {
        rootView.findViewById(id).setOnClickListener(v -> {
            app.setLanguage(code);
            // Going back depends on this fragment having been added with a back-stack entry, as
            // replaceFragment does.
            getParentFragmentManager().popBackStack();
        });
    }
}
