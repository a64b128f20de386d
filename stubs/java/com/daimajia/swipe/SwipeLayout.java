// Small replacement for com.daimajia.swipe, written from the app's callers: a sideways drag slides the surface (last child) left off the actions (first child).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true, rightSwipeEnabled = true, clickToClose;
    private boolean dragging;
    private float downX, downY, startOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    // Rows here open from the right edge only.
    public void setLeftSwipeEnabled(boolean enabled) {
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void open() {
        // Jumps straight to the open offset in one step, where the library's open() slides there
        // smoothly by default.
        slideTo(-actions().getWidth());
    }

    public void close() {
        slideTo(0);
    }

    /**
     * Any non-zero offset counts as open here, so a row caught mid-drag reads as open, unlike the
     * library, which reports only the fully open state as open.
     */
    public boolean isOpen() {
        return surface().getTranslationX() != 0;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View actions() {
        return getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actions().setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View actions = actions();
        int end = getWidth() - getPaddingRight();
        actions.layout(end - actions.getMeasuredWidth(), actions.getTop(), end, actions.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (track(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event) || swipeEnabled;
    }

    // True while the event belongs to a drag, or is a tap that closes the open row.
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && swipeEnabled && rightSwipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    startOffset = surface().getTranslationX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    slideTo(startOffset + dx);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        // Velocities are always 0 here, where the library passes the drag's real
                        // release velocity.
                        listener.onHandRelease(this, 0, 0);
                    }
                    if (surface().getTranslationX() < -actions().getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                if (clickToClose && isOpen() && event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() < getWidth() + surface().getTranslationX()) {
                    close();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    private void slideTo(float offset) {
        View surface = surface();
        int openOffset = -actions().getWidth();
        float old = surface.getTranslationX();
        offset = Math.max(openOffset, Math.min(0, offset));
        if (offset == old) {
            return;
        }
        List<SwipeListener> current = new ArrayList<>(listeners);
        for (SwipeListener listener : current) {
            if (old == 0) {
                listener.onStartOpen(this);
            } else if (old == openOffset) {
                listener.onStartClose(this);
            }
        }
        surface.setTranslationX(offset);
        actions().setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        for (SwipeListener listener : current) {
            listener.onUpdate(this, (int) offset, 0);
            if (offset == 0) {
                listener.onClose(this);
            } else if (offset == openOffset) {
                listener.onOpen(this);
            }
        }
    }
}
