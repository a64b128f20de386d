/*
 * A WebView that takes focus when touched and reports itself as a text editor, so input fields in
 * the page can receive keyboard input.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Requesting focus on press and release lets an input field tapped inside the page
                // receive key events; the event still goes on to WebView's own handling below.
                if (!hasFocus()) {
                    requestFocus();
                }

                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method manager treat this view as a text editor.
        return true;
    }
}
