package com.ws.dmtf.cr;

/**
 * Status of a schema class. toString() is the name of the repository namespace that holds the
 * classes of that status and is also the status stored in a schema change request.
 */
public enum SchemaStatusEnum {
	Final("final"),
	Experimental("experimental");

	private final String mNamespace;

	private SchemaStatusEnum(String namespace) {
		mNamespace = namespace;
	}

	/**
	 * Returns the namespace name, e.g. "final".
	 */
	@Override
	public String toString() {
		return mNamespace;
	}
}
