/*
 * Serves the main screen's tab pager from a map of fragments keyed by MainActivity.SCREEN_MODE,
 * turning each page index into a mode with fromOrdinal. The page count is the map size, so the
 * keys need to cover ordinals 0 through size minus one.
 */
package norsaria.driver.mobileapp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

public class TabMainAdapter extends FragmentPagerAdapter
{
    int pageCount;
    HashMap fragments = null;
    private final FragmentManager fragmentManager;

    public TabMainAdapter(FragmentManager fm, HashMap<MainActivity.SCREEN_MODE, BaseFragment> arr_fragments)
    {
        // Only the visible page's fragment reaches RESUMED; off-screen pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        pageCount = arr_fragments.size();
        fragments = arr_fragments;
    }
    @Override
    public int getCount()
    {
        return pageCount;
    }

    public FragmentManager getFragmentManager()
    {
        return fragmentManager;
    }

    @Override
    public Fragment getItem(int position)
    {
        return (Fragment) fragments.get(MainActivity.SCREEN_MODE.Companion.fromOrdinal(position));
    }
}
