package com.drarerel.common.infrastructure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that only its controls move (the tab strip or the wizard's next and back buttons):
 * swipes go to the page's own views, so a wizard step cannot be skipped and a map can be panned.
 */
public class TabControlViewPager extends ViewPager {

    public TabControlViewPager(Context context) {
        super(context);
    }

    public TabControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
