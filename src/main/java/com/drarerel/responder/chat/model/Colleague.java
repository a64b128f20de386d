/*
 * Plain record of a colleague's contact and duty details; getFullName joins first and last names,
 * each passed through DrarerelUtils.capitaliseFirstLetter, with one space.
 */
package com.drarerel.responder.chat.model;

import com.drarerel.responder.controller.utility.DrarerelUtils;

public class Colleague {

    public String firstName;
    public String lastName;
    public String email;
    public String mobileNumber;
    public boolean isOnDuty;
    public String category;
    public String resId;

    public String getFullName() {
        return DrarerelUtils.capitaliseFirstLetter(firstName) + " " + DrarerelUtils.capitaliseFirstLetter(lastName);
    }
}
