/*
 * Supplies one WizardFragment per WizardPage to the pager and watches page events to detect a drag
 * beyond the final page. When that happens it runs the supplied callback. The scroll-state handler
 * sets a flag, and the scroll handler reads it, so the flag is only raised by a drag that starts
 * while the last page is showing.
 */
package com.drarerel.responder.view.intros;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarerel.responder.model.WizardPage;
import com.drarerel.responder.view.fragment.WizardFragment;

import java.util.List;

public class WizardFragmentAdapter
        extends FragmentStatePagerAdapter
        implements ViewPager.OnPageChangeListener {

    private final List<WizardPage> pages;
    private final Runnable onSwipeLast;
    private final ViewPager container;
    /**
     * True only between the start of a drag begun on the last page and the next scroll-state
     * change.
     */
    private boolean lastPageChange;

    public WizardFragmentAdapter(FragmentManager fragmentManager, ViewPager container, List<WizardPage> pages, Runnable onSwipeLast) {
        super(fragmentManager);
        this.pages = pages;
        this.onSwipeLast = onSwipeLast;
        this.container = container;
    }

    @Override
    public Fragment getItem(int i) {
        WizardFragment fragment = new WizardFragment();
        fragment.setPage(pages.get(i));
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void onPageScrolled(int i, float scale, int scaleInPixel) {
        // With seven pages, this fires when the scrolled position is 6 while the drag flag is set;
        // dragging back toward page 5 reports position 5 and does nothing.
        if (i == getCount() - 1 && lastPageChange)
            onSwipeLast.run();
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Settling or idle states reset the flag to false.
        lastPageChange = container.getCurrentItem() == getCount() - 1 && ViewPager.SCROLL_STATE_DRAGGING == i;
    }
}
