/*
 * Shared stateless key listener. Enter hides the soft keyboard for the view's window and the event
 * is consumed; every other key returns false and goes on to the view.
 */
package com.drarerel.responder.view.common;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardOnEnterListener implements View.OnKeyListener {
	final public static View.OnKeyListener LISTENER = new HideKeyboardOnEnterListener();

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			final InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputManager != null) {
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			return true;
		}

		return false;
	}
}
