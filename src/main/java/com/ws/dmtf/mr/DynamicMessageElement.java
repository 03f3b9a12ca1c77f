/*
 * Describes a message element whose text is filled in at run time: its name, description, CIM data
 * type, optional source property and possible values, and array and expected flags. All values are
 * fixed by a constructor. Message.getJavaString uses isExpected to decide whether the element gets
 * a numbered placeholder.
 */
package com.ws.dmtf.mr;

import com.ws.dmtf.DataType;

import java.util.Arrays;

/**
 * A dynamic or repeated dynamic message element.
 * 
 *
 */
public class DynamicMessageElement extends MessageElement{
	private final String mDescription;
	private final String[] mPossibleValue;
	private final String mName;
	private final String mSourceProperty;
	private final DataType mCIMDataType;
	private final boolean mIsArray;
	private final boolean mExpectedInMessage;
	
	/**
	 * Defaults to no source property, no possible values, not an array and not expected. Under
	 * these defaults Message.getJavaString emits nothing for this element.
	 */
	public DynamicMessageElement(String name, String description, DataType type){
		this(name, description, type, null, null, false, false);
	}
	
	/**
	 * Both flags come last, with array before expected. Swapping them still compiles.
	 */
	public DynamicMessageElement(String name, String description, DataType type, String sourceProperty, String[] possibleValue,
			boolean array, boolean expected){
		mName = name;
		mDescription = description;
		mCIMDataType = type;
		mIsArray = array;
		mExpectedInMessage = expected;
		mPossibleValue = possibleValue;
		mSourceProperty = sourceProperty;
	}
	
	public String getName(){
		return mName;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	public DataType getDataType(){
		return mCIMDataType;
	}
	
	/**
	 * Returns the array that was passed to the constructor, so changes made by a caller also
	 * appear in this element. It is null when none was given.
	 */
	public String[] getPossibleValue(){
		return mPossibleValue;
	}
	
	public String getSourceProperty(){
		return mSourceProperty;
	}
	
	public boolean isArray(){
		return mIsArray;
	}
	
	public boolean isExpected(){
		return mExpectedInMessage;
	}
	
	public String toString(){
		StringBuilder b = new StringBuilder();
		
		b.append(mName);
		b.append("\n");
		b.append(mDescription);
		b.append("\n");
		b.append(mCIMDataType);
		// Marks array elements by appending "[]" after the data type, for example "string[]".
		if(mIsArray)b.append("[]");
		b.append("\n");
		b.append("Expected in message: ");
		b.append(mExpectedInMessage);
		// The source property and the possible-values list are printed only when they are
		// non-null.
		if(null != mSourceProperty){
			b.append(mSourceProperty);
			b.append("\n");
		}
		if(null != mPossibleValue){
			b.append(Arrays.toString(mPossibleValue));
			b.append("\n");
		}
		return b.toString();
	}

	/**
	 * Returns DYNAMIC for every instance of this class.
	 */
	@Override
	public MessageElementType getElementType() {
		return MessageElementType.DYNAMIC;
	}
}
