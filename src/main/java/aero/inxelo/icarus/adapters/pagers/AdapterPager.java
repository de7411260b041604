package aero.inxelo.icarus.adapters.pagers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages in the order addFragment was called, each with the title its tab shows.
 * getItem returns the very instance that was added, so a caller can reach its views.
 */
public class AdapterPager extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();

    public AdapterPager(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    /**
     * Every page counts as changed, so notifyDataSetChanged detaches and re-attaches the same
     * instances and their onViewCreated reads the newly loaded data again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
