/*
 * Pager adapter backed by two parallel lists held by reference: the fragments supply the pages and
 * the count, and the titles supply the tab labels at the same positions.
 */
package com.landalia.loveletterqrcode.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tab screens' pager adapter: the same fragment instances every time, each with its title.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private final List<String> titleList;

    public TabsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when its fragment is not already in the
        // manager, and then gets this prebuilt instance.
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list throws IndexOutOfBoundsException here.
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
