package com.ws.dmtf.profile;

import java.io.Serializable;

/**
 * The instances that reference the tested instance in a role, given by the result class and the
 * role of the tested instance.
 */
public class ReferencedElement implements Serializable {

	private static final long serialVersionUID = 6330411069417932806L;

	private final String mResultClass;

	private final String mRole;

	/**
	 * Creates a referenced element.
	 * 
	 * @param resultClass
	 *            the class of the referencing instances
	 * @param role
	 *            the role of the tested instance
	 */
	public ReferencedElement(String resultClass, String role) {
		mResultClass = resultClass;
		mRole = role;
	}

	/**
	 * Returns the class of the referencing instances.
	 * 
	 * @return the result class
	 */
	public String getResultClass() {
		return mResultClass;
	}

	/**
	 * Returns the role of the tested instance.
	 * 
	 * @return the role
	 */
	public String getRole() {
		return mRole;
	}
}
