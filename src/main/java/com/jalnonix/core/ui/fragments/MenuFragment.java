/*
 * Builds the section list in onCreateView, keeping labels and tags in two lists with matching
 * positions, and turns a tap into a call on the BaseDrawerActivity host. The checked row is never
 * stored: markSection reads the tag of the fragment in the content frame and checks the row with
 * that tag. The host is expected to call refreshSelection after changing the content, and
 * handleBackPressed when back is pressed with nothing on the stack.
 */
package com.jalnonix.core.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.user.Permissions;
import com.jalnonix.core.ui.activities.BaseDrawerActivity;
import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.v2msoft.jalnonix.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The left drawer's list of the app's sections; the picked one is shown as the root of the content.
 * Each section is known by the tag of its root fragment (settings, an activity, has none).
 */
public class MenuFragment extends Fragment {

    public static final String TAG_CATALOGUE = CatalogoFragment.class.getSimpleName();

    /**
     * Matches the adapter's labels position for position: row n has tag tags.get(n), and the
     * settings row holds null.
     */
    private final List<String> tags = new ArrayList<>();
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        List<String> labels = new ArrayList<>();
        add(labels, R.string.menu_catalogo, TAG_CATALOGUE);
        add(labels, R.string.menu_disco_virtual, "FRAGMENT_DISK");
        add(labels, R.string.menu_chat, "FRAGMENT_CHAT");
        Permissions permissions = JalnonixApplication.getInstance().getSession().getPermissions();
        // The work hours row exists only with this permission, so the positions after it shift.
        // Code must look sections up by tag, never by a fixed position.
        if (permissions != null && permissions.isCompanyUserWorkHoursRegister()) {
            add(labels, R.string.menu_horas, "FRAGMENT_WORK_HOURS");
        }
        add(labels, R.string.menu_ajustes, null);
        list = view.findViewById(R.id.list_sections);
        // The activated item layout is what makes setItemChecked show as a highlighted row.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_activated_1, labels));
        list.setOnItemClickListener((parent, v, position, id) -> open(tags.get(position)));
        markSection();
        return view;
    }

    /** At start the content frame is filled after this view is made. */
    @Override
    public void onStart() {
        super.onStart();
        markSection();
    }

    private void add(List<String> labels, int label, String tag) {
        labels.add(getString(label));
        tags.add(tag);
    }

    private void open(String tag) {
        BaseDrawerActivity host = (BaseDrawerActivity) requireActivity();
        ((DrawerLayout) host.findViewById(R.id.drawer_layout)).closeDrawers();
        // The drawer is closed before navigating. A null tag opens settings as a separate
        // activity, and any tag not named here, the catalogue tag included, shows the catalogue as
        // the root fragment.
        if (tag == null) {
            startActivity(new Intent(host, ConfigurationActivity.class));
        } else if (tag.equals("FRAGMENT_DISK")) {
            host.openDisk(false);
        } else if (tag.equals("FRAGMENT_CHAT")) {
            host.openChat();
        } else if (tag.equals("FRAGMENT_WORK_HOURS")) {
            host.openWorkHours();
        } else {
            host.showRootFragment(CatalogoFragment.newInstance(), TAG_CATALOGUE);
        }
    }

    /** The tag of the fragment shown in the content frame. */
    private String currentTag() {
        FragmentManager fm = getParentFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.content_frame);
        return shown == null ? null : shown.getTag();
    }

    /** Back with an empty stack: from another section to the default one; from it (or a blocked account) it leaves. */
    public void handleBackPressed() {
        // Runs committed but still pending transactions first, so the tag read next belongs to the
        // fragment actually shown.
        getParentFragmentManager().executePendingTransactions();
        String tag = currentTag();
        // A fragment whose tag is not a menu tag, or no fragment at all, also ends the activity.
        if (tag != null && !tag.equals(TAG_CATALOGUE) && tags.contains(tag)) {
            ((BaseDrawerActivity) requireActivity()).showDefaultScreen();
        } else {
            requireActivity().finish();
        }
    }

    /** Marks the section shown in the content frame. */
    public void refreshSelection() {
        // If this is called before onCreateView has run, the list does not exist yet and nothing
        // is marked.
        if (list == null) return;
        getParentFragmentManager().executePendingTransactions();
        markSection();
    }

    private void markSection() {
        list.clearChoices();
        String tag = currentTag();
        // The null check matters because indexOf(null) would match the settings row, whose tag is
        // null. A tag that is not in the list gives -1 and leaves every row unchecked.
        int position = tag == null ? -1 : tags.indexOf(tag);
        if (position >= 0) list.setItemChecked(position, true);
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
    }
}
