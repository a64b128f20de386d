/*
 * Click listener that focuses the clicked view and switches between forcing the soft keyboard up
 * and hiding it. isVisible records only its own switches, not the keyboard's real state.
 */
package com.drarerel.responder.view.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ShowHideKeyboardOnClickListener implements View.OnClickListener {

	volatile boolean isVisible;

	@Override
	public void onClick(View v) {
		v.requestFocus();
		v.requestFocusFromTouch();

		InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			if (isVisible) {
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}

			isVisible = !isVisible;
		}
	}
};
