package com.ws.wbemworkshop.changerequest.views;

import javax.cim.CIMQualifier;

/**
 * WBEM Workshop model component for WBEM elements.
 */
public interface WWComponent {

	
	/**
	 * Receives a new array holding the whole list after each add, delete or modify.
	 */
	void updateQualifiers(CIMQualifier<?>[] qualifiers);
	
}
