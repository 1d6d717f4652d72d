/*
 * Base for drawer screens: setupDrawer wires the toolbar, the drawer toggle and the menu fragment,
 * and the show methods swap fragments in content_frame. A root screen clears the back stack first,
 * while other screens stack on top. The back-stack listener switches the toolbar between the
 * drawer icon and an up arrow. While the account is blocked, only DomainDisabledFragment can
 * become the root.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import account.DomainDisabledFragment;

import com.jalnonix.core.ui.fragments.MenuFragment;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.chat.ChatFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.jalnonix.core.ui.fragments.workhours.WorkHoursFragment;
import com.v2msoft.jalnonix.beta.R;

/**
 * Base of the screens with the left drawer: the toolbar and its drawer toggle, the menu fragment
 * and the navigation of the content frame.
 */
public abstract class BaseDrawerActivity extends BaseActivity {

    /** Lets a fragment veto back presses while it is shown. */
    public interface BackInterceptor {
        boolean canGoBack();
    }

    protected ActionBarDrawerToggle drawerToggle;
    protected MenuFragment menuFragment;
    /**
     * Only one interceptor is held; a new call replaces it, and null clears it.
     */
    protected BackInterceptor backInterceptor;

    public void setOnBackPressedListener(BackInterceptor interceptor) {
        backInterceptor = interceptor;
    }

    protected void setupDrawer(Toolbar toolbar, final DrawerLayout drawerLayout) {
        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.abrir_menu, R.string.cerrar_menu);
        // ActionBarDrawerToggle calls this listener only while the drawer indicator is off, which
        // is while the back stack is not empty. The arrow therefore goes back instead of opening
        // the drawer.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerBackPressed(drawerLayout);
            }
        });
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        // syncState makes the icon match whether the drawer is already open, e.g. after a restore.
        drawerToggle.syncState();
        // With a back stack the toolbar shows the up arrow, which goes back through onDrawerBackPressed.
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                drawerToggle.setDrawerIndicatorEnabled(getSupportFragmentManager().getBackStackEntryCount() == 0));
        // Looking up by tag reuses a menu fragment the fragment manager restored, so a
        // configuration change adds no second copy.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("FRAGMENT_SLIDING_MENU");
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            // commitNow adds the fragment at once, so menuFragment is attached by the time
            // setupDrawer returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, menuFragment, "FRAGMENT_SLIDING_MENU")
                    .commitNow();
        }
    }

    /** The toolbar's up arrow: closes the open drawer, or goes up as the home item does. */
    protected void onDrawerBackPressed(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            // A synthetic home item reuses whatever onOptionsItemSelected does for the home
            // button.
            onOptionsItemSelected(new ActionMenuItem(this, 0, android.R.id.home, 0, 0, null));
        }
    }

    /** Shows a fragment as the root of the content, with an empty back stack. */
    public void showRootFragment(Fragment fragment, String tag) {
        // While the account is blocked, any other fragment is dropped without feedback.
        if (application.isAccountBlocked() && !(fragment instanceof DomainDisabledFragment)) return;
        // Emptying the back stack first makes the new fragment the root; the pop and the replace
        // are queued and run in that order.
        resetNavigation();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .commit();
        // This is skipped if setupDrawer has not set menuFragment yet.
        if (menuFragment != null) menuFragment.refreshSelection();
    }

    /** Shows a fragment over the current one; back returns to it. */
    public void showFragment(Fragment fragment, String tag) {
        // The tag also serves as the back-stack entry name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void resetNavigation() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the stack empty.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showDefaultScreen() {
        showRootFragment(CatalogoFragment.newInstance(), "CatalogoFragment");
    }

    public void openDisk(boolean fromNotification) {
        showRootFragment(new UploadedListFragment(), "FRAGMENT_DISK");
    }

    public void openChat() {
        showRootFragment(new ChatFragment(), "FRAGMENT_CHAT");
    }

    public void openWorkHours() {
        showRootFragment(new WorkHoursFragment(), "FRAGMENT_WORK_HOURS");
    }
}
