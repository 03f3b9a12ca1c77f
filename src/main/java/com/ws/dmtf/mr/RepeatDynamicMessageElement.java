package com.ws.dmtf.mr;

/**
 * A message element that repeats the dynamic element of the same name.
 */
public class RepeatDynamicMessageElement extends MessageElement {

	private final String mName;

	/**
	 * Creates an element repeating a dynamic element.
	 * 
	 * @param name the NAME of the dynamic element that is repeated
	 */
	public RepeatDynamicMessageElement(String name) {
		mName = name;
	}

	/**
	 * Returns the name of the dynamic element that is repeated.
	 */
	public String getName() {
		return mName;
	}

	@Override
	public MessageElementType getElementType() {
		return MessageElementType.REPEAT_DYNAMIC;
	}

	@Override
	public String toString() {
		return "Repeat " + mName;
	}
}
