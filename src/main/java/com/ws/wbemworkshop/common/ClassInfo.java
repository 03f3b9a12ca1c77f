/*
 * Pairs a namespace with an optional CIMClass; a null class marks a namespace node for the tree
 * model and renderer.
 */
package com.ws.wbemworkshop.common;

import javax.cim.CIMClass;

public class ClassInfo{
	private final String mNamespace;
	private final CIMClass mClass;
	public ClassInfo(String namespace, CIMClass clazz) {
		mNamespace = namespace;
		mClass = clazz;
	}
	public CIMClass getCIMClass() {
		return mClass;
	}
	public String getNamespace() {
		return mNamespace;
	}
}
