/*
 * A text view that keeps its touch gestures from being taken over by its parent, for example a
 * scrolling container around the text.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewHelper extends AppCompatTextView {

    public TextViewHelper(Context context) {
        super(context);
    }

    public TextViewHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Blocking the parent from intercepting between press and release lets this view receive
        // the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            getParent().requestDisallowInterceptTouchEvent(true);

        if (event.getAction() == MotionEvent.ACTION_UP)
            getParent().requestDisallowInterceptTouchEvent(false);

        return super.onTouchEvent(event);
    }
}
