/*
 * Feeds a view pager from a fixed, ordered set of tabs, each pairing a fragment with a title and
 * an icon resource. The pager position is used directly as the index into that list for the
 * fragment, title and icon lookups.
 */
package com.drarerel.common.infrastructure.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    protected final List<Tab> tabs;

    public TabFragmentAdapter(FragmentManager fragmentManager, Tab... tabs) {
        super(fragmentManager);
        // Arrays.asList gives a fixed-size list over the varargs array, so tabs cannot be added or
        // removed after construction.
        this.tabs = Arrays.asList(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).Fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).Title;
    }

    @Override
    public int getIconResId(int index) {
        return tabs.get(index).IconId;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Immutable holder for one tab's fragment, title and icon id, which the adapter reads by
     * position.
     */
    public static class Tab {
        public final Fragment Fragment;
        public final int IconId;
        public final String Title;

        public Tab(Fragment fragment, String title, int iconId) {
            Fragment = fragment;
            IconId = iconId;
            Title = title;
        }

        public static Tab from(Fragment fragment, String title, int iconId) {
            return new Tab(fragment, title, iconId);
        }

    }

}
