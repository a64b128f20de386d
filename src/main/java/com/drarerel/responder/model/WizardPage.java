/*
 * An immutable value holding one wizard step's picture resource, title and message. equals and
 * hashCode use the same three fields, so equal pages always have equal hashes.
 */
package com.drarerel.responder.model;

import com.google.common.base.Objects;

public class WizardPage {
	// The resource: a picture explaining the step
	public final int PICTURE;
	// The step title
	public final String TITLE;
	// The step message: a description.
	public final String MESSAGE;

	public WizardPage(final int picture, final String title, final String msg) {
		PICTURE = picture;
		TITLE = title;
		MESSAGE = msg;
	}
	
	@Override
	public boolean equals(final Object object) { 
		boolean result = false;
		
		if(object instanceof WizardPage) {
			final WizardPage page = (WizardPage) object;
			
			// Guava's Objects.equal accepts null, so a null TITLE or MESSAGE matches only another
			// null.
			result = Objects.equal(this.PICTURE, page.PICTURE) &&
					 Objects.equal(this.TITLE, page.TITLE) &&
					 Objects.equal(this.MESSAGE, page.MESSAGE);
		}
		
		return result;
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(this.PICTURE, this.TITLE, this.MESSAGE);
	}
}
