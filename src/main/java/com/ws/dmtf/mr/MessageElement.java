package com.ws.dmtf.mr;

/**
 * An abstract message element.
 * 
 *
 */
public abstract class MessageElement {		
	
	/**
	 * Subclasses must return the type matching their class, since Message casts on it.
	 */
	public abstract MessageElementType getElementType();
	public abstract String toString();	
}
