package com.drarerel.responder.model;

/**
 * Each constant's toString returns its ROLE_ string, not the constant name.
 */
public enum Role {
	none("ROLE_None"),
	setup("ROLE_Setup"),
	alerter("ROLE_Alerter"),
	responder("ROLE_Responder"),
	organisation("ROLE_Org"), 
	admin("ROLE_Admin");

	private final String role;

	Role(String role) {
		this.role = role;
	}

	public String toString() {
		return role;
	}

	/**
	 * Get the Role matching the given role string
	 * @param role the role string
	 * @return the Role value, or none if nothing matches
	 */
	public static Role getEnumValue(String role) {
		// Matches the ROLE_ strings exactly and case-sensitively; null, unknown strings and
		// "ROLE_None" all give none.
		if (alerter.toString().equals(role)) {
			return alerter;
		} else if (responder.toString().equals(role)) {
			return responder;
		} else if (setup.toString().equals(role)) {
			return setup;
		}
		else if (organisation.toString().equals(role)){
			return organisation;
		} else if (admin.toString().equals(role)) {
			return admin;
		}
		return none;
	}
}
