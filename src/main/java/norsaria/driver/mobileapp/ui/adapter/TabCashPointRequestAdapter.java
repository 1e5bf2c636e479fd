/*
 * Serves a two-tab pager for the cash point screen. Page 0 is the request fragment and page 1 the
 * list fragment, each looked up by mode in the map the activity passes in. The page count is the
 * map's size, taken once in the constructor.
 */
package norsaria.driver.mobileapp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

import norsaria.driver.mobileapp.ui.CashPointRequestActivity;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

public class TabCashPointRequestAdapter extends FragmentPagerAdapter
{
    int pageCount;
    HashMap fragments = null;

    public TabCashPointRequestAdapter(FragmentManager fm, HashMap<CashPointRequestActivity.SCREEN_MODE, BaseFragment> arr_fragments)
    {
        super(fm);
        // Counted once here; entries added to the map later do not change the page count.
        pageCount = arr_fragments.size();
        fragments = arr_fragments;
    }
    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch(position)
        {
            case 0:
                return (Fragment) fragments.get(CashPointRequestActivity.SCREEN_MODE.CASH_POINT_REUQSET);
            case 1:
                return (Fragment) fragments.get(CashPointRequestActivity.SCREEN_MODE.CASH_POINT_LIST);
            default:
                return (Fragment) fragments.get(MainActivity.SCREEN_MODE.NONE);
        }
    }
}
