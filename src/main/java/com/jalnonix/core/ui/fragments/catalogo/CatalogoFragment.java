/*
 * Shows a two-tab catalogue screen. onCreateView inflates the layout, binds the pager and tab
 * strip through ButterKnife and calls setupTabs, which gives the pager an adapter with two
 * localized titles and links the tab strip to it. The adapter is kept in a field so a recreated
 * view reuses it. onResume flattens the toolbar when an action bar is present.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.v2msoft.jalnonix.beta.R;

import com.jalnonix.core.ui.fragments.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class CatalogoFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private CatalogoPagerAdapter pagerAdapter;


    /**
     * Setup viewpager content
     *
     */
    private void setupTabs() {
        String mTitles[] = {getString(R.string.menu_productos),
                getString(R.string.menu_regularizacion)};

        // Built once per fragment instance and reused when the view is recreated; the child
        // fragment manager makes the pages belong to this fragment.
        if (null == pagerAdapter) {
            pagerAdapter = new CatalogoPagerAdapter(getChildFragmentManager(), mTitles);
        }

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both pages alive, so switching tabs never
        // recreates one.
        viewPager.setOffscreenPageLimit(2);
        // Must follow setAdapter, because the tab strip builds its tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public CatalogoFragment() {
        // Required empty public constructor
    }

    public static CatalogoFragment newInstance() {
        CatalogoFragment fragment = new CatalogoFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);
        // Binding has to come before setupTabs, since viewPager and tabLayout stay null until it
        // runs.
        ButterKnife.bind(this, view);

        setupTabs();

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Remove the elevation of the toolbar
        if (null != actionBar) {
            actionBar.setElevation(0);
        }
    }
}
