/*
 * Pairs a standard attribute with a string value and a description, all fixed at construction.
 */
package com.ws.dmtf.mr;

/**
 * A value for a specific property from a message instance.
 * 
 *
 */
public class InstancePropertyValue {
	
	private final StandardElementAttribute mAttribute;
	private final String mDescription;
	private final String mValue;
	
	/**
	 * The value comes before the description here, but toString prints the value first as well.
	 */
	public InstancePropertyValue(StandardElementAttribute attribute, String value, String description){				
		mAttribute = attribute;
		mDescription = description;
		mValue = value;
	}

	public StandardElementAttribute getAttribute() {
		return mAttribute;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getValue() {
		return mValue;
	}	
	
	/**
	 * Prints three tab-indented lines, one each for the attribute, the value and the description.
	 */
	public String toString(){
		StringBuilder b = new StringBuilder();
		
		b.append("\t");
		b.append(mAttribute);
		b.append("\n\t");
		b.append(mValue);
		b.append("\n\t");
		b.append(mDescription);		
		b.append("\n");
		return b.toString();
	}
}
