package com.ws.dmtf.profile;

/**
 * Whether a profile stands alone or is scoped by another profile.
 */
public enum ProfileType {

	/**
	 * A profile that stands alone.
	 */
	AUTONOMOUS,
	/**
	 * A profile scoped by an autonomous profile.
	 */
	COMPONENT
}
