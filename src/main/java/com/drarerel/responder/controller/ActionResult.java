/*
 * Holds whether a server action succeeded and its error message; the lone working and on duty
 * tasks return it.
 */
package com.drarerel.responder.controller;

public class ActionResult {
	public boolean isSuccess;
	
	public String errorMessage;

    public ActionResult() {
    }

    public ActionResult(boolean isSuccess, String errorMessage) {
        super();
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }
	
}
