/*
 * Four constants passed to ContactSelector.popUp to name where colleagues come from.
 */
package com.drarerel.common.infrastructure.view.streaming;

public enum ColleagueSource {
    DrareRelFromStreamingPage,
    DrareRelFromCommsPage,
    ContactsEmail,
    ContactsPhonenumber
}
