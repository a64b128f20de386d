// Small replacement for com.viewpagerindicator, written from the app's callers: a pager adapter that gives each tab an icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
