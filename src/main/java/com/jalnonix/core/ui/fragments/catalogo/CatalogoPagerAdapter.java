/*
 * Supplies the two catalogue pages to a ViewPager; the number of pages comes from the length of
 * the titles array.
 */
package com.jalnonix.core.ui.fragments.catalogo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.NewRegularizacionStockFragment;

/** The catalogue's pager adapter: page 0 the product form, page 1 the stock regularization, under the two titles given. */
public class CatalogoPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public CatalogoPagerAdapter(FragmentManager fm, String[] titles) {
        // With this behaviour only the page on screen reaches the resumed state; the others stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets a new regularization page, so a titles array longer than
        // two repeats that page.
        return position == 0 ? new DetailProductFragment() : NewRegularizacionStockFragment.newInstance();
    }

    @Override
    public int getCount() { return titles.length; }

    @Override
    public CharSequence getPageTitle(int position) { return titles[position]; }
}
