/*
 * Serves a set of fragments to a ViewPager, with a title for each page kept at the same index in a
 * parallel list.
 */
package com.jaldalia.forexstrategies.code.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager mFragmentManager) {
        super(mFragmentManager);
    }

    /**
     * Inserts into both lists at the same index so pages and titles stay paired; a position past
     * the current size throws, as List.add does.
     */
    public void addFragment(int position, Fragment fragment, String title) {
        fragments.add(position, fragment);
        titles.add(position, title);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so its
        // pages are set up again after fragments are added.
        return POSITION_NONE;
    }


}
