/*
 * Fragment base that fills shared references in onAttach: the application singleton, the
 * application context and, when the host is an AppCompatActivity, its action bar. The helpers
 * forward to the host only while the fragment is attached, and otherwise do nothing or return
 * null.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.BaseActivity;
import com.v2msoft.jalnonix.beta.R;

import dialogs.DialogHelper;

/**
 * Base of the app's fragments (shown embedded or as a dialog): the application, the host's action
 * bar, the root view and helpers that work while the fragment is attached.
 */
public class BaseFragment extends DialogFragment {

    protected View rootView;
    protected JalnonixApplication app;
    protected ActionBar actionBar;
    protected Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = JalnonixApplication.getInstance();
        appContext = context.getApplicationContext();
        // With any other kind of host the action bar stays null, and hasActionBar reports false.
        if (context instanceof AppCompatActivity) {
            actionBar = ((AppCompatActivity) context).getSupportActionBar();
        }
    }

    public Context getAppContext() {
        // Returns null once detached, even though appContext keeps its last value.
        return getContext() == null ? null : appContext;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public String getStringRes(int id) {
        return JalnonixApplication.getInstance().getString(id);
    }

    public boolean hasActionBar() {
        return actionBar != null;
    }

    /** Shows another fragment in place of this one, with a way back. */
    public void replaceFragment(Fragment fragment, String tag) {
        // getId() is the container this fragment sits in, so the new fragment takes its place
        // there. The same tag names both the new fragment and its back-stack entry.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void showProgress(boolean show) {
        // With a host that is not a BaseActivity, or no host at all, this does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(show);
        }
    }

    public void showAlert(String title, String message) {
        DialogHelper.showDialog(title, message, getString(R.string.Aceptar), null, getActivity());
    }
}
