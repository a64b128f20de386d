/*
 * Login providers, each holding the display string that toString returns instead of the constant
 * name; getEnumValue maps such strings back to constants.
 */
package com.drarerel.responder.model;

/**
 * Login Provider types
 */

public enum LoginProviders {
    none("none"),
    facebook("Facebook"),
    linkedIn("LinkedIn"),
    nhsLogin("NHSLogin"),
    azureAD("AzureAd"),
    googlePlus("GooglePlus");

    private final String provider;

    LoginProviders(String provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return provider;
    }

    /**
     * Matches case-sensitively against four display strings; null or any other input gives none.
     * valueOf needs constant names such as facebook.
     */
    public static LoginProviders getEnumValue(String stringValue) {
        if ("Facebook".equals(stringValue)) {
            return facebook;
        } else if ("GooglePlus".equals(stringValue)) {
            return googlePlus;
        } else if ("LinkedIn".equals(stringValue)) {
            return linkedIn;
        } else if ("NHSLogin".equals(stringValue)) {
            return nhsLogin;
        }
        return none;
    }
}
