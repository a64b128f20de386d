/*
 * Chat member identity; getFullName joins first and last names with one space, without changing
 * case.
 */
package com.drarerel.responder.chat.model;

public class Identity {
    public String email;
    public String firstName;
    public String lastName;
    public String image;

    public String getFullName() {
        return firstName + " " + lastName;
    }
}
